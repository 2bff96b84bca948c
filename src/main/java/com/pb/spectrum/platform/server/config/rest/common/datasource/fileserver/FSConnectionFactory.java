/*
 * Copies identifier, name and URL one field at a time into a new REST object; its permission list
 * stays empty until SecurableUtil sets it.
 */
package com.pb.spectrum.platform.server.config.rest.common.datasource.fileserver;

import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;

/**
 * Makes the REST form of a stored file server connection.
 */
public class FSConnectionFactory {

    public FSConnection createConnection(FileServerConnection fileServerConnection) {
        FSConnection connection = new FSConnection();
        connection.setConnectionId(fileServerConnection.getId());
        connection.setName(fileServerConnection.getName());
        connection.setUrl(fileServerConnection.getUrl());
        return connection;
    }
}
