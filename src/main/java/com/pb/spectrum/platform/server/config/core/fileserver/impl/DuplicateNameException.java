/*
 * Raised when adding or renaming a file server connection would reuse another connection's name.
 */
package com.pb.spectrum.platform.server.config.core.fileserver.impl;

import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConfigurationException;

public class DuplicateNameException extends FileServerConfigurationException {

    public DuplicateNameException(String message) {
        super(message);
    }
}
