/*
 * Declares listing, lookup by name, adding, updating and deleting of file server connections.
 * Deletion takes the connection object rather than a name and declares no checked error.
 */
package com.pb.spectrum.platform.server.config.core.fileserver;

import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConfigurationException;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;

import java.util.List;

/**
 * Keeps the file server connections of the server.
 */
public interface FileServerConfigurationManager {

    List<FileServerConnection> getAllFileServerConnections() throws FileServerConfigurationException;

    /**
     * The implementation raises a not-found error here instead of returning null.
     */
    FileServerConnection getFileServerConnection(String name) throws FileServerConfigurationException;

    void addFileServerConnection(FileServerConnection connection) throws FileServerConfigurationException;

    void updateFileServerConnection(FileServerConnection connection) throws FileServerConfigurationException;

    void deleteFileServerConnection(FileServerConnection connection);
}
