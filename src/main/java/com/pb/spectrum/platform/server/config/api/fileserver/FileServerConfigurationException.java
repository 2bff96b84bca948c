/*
 * Checked base type of the file server configuration errors here.
 */
package com.pb.spectrum.platform.server.config.api.fileserver;

public class FileServerConfigurationException extends Exception {

    public FileServerConfigurationException(String message) {
        super(message);
    }
}
