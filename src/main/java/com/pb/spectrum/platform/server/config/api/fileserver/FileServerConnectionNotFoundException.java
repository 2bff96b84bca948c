/*
 * Raised when no stored file server connection matches a lookup name or an update identifier.
 */
package com.pb.spectrum.platform.server.config.api.fileserver;

public class FileServerConnectionNotFoundException extends FileServerConfigurationException {

    public FileServerConnectionNotFoundException(String message) {
        super(message);
    }
}
