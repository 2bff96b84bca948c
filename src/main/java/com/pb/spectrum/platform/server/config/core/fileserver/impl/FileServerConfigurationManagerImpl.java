/*
 * Stores file server connections in one list, matching by name for lookup and add and by
 * identifier for update, and keeps names unique. Add stores a copy with an identifier filled in,
 * while update stores the caller's object itself. A lookup by name raises a not-found error rather
 * than returning null.
 */
package com.pb.spectrum.platform.server.config.core.fileserver.impl;

import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConfigurationException;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.core.fileserver.FileServerConfigurationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Keeps the file server connections in memory, in the order they were added, for the life of the server.
 */
public class FileServerConfigurationManagerImpl implements FileServerConfigurationManager {

    private final List<FileServerConnection> connections = new ArrayList<>();

    @Override
    public List<FileServerConnection> getAllFileServerConnections() {
        return new ArrayList<>(connections);
    }

    @Override
    public FileServerConnection getFileServerConnection(String name) throws FileServerConnectionNotFoundException {
        FileServerConnection connection = findByName(name);
        if (connection == null) {
            throw new FileServerConnectionNotFoundException("A file server connection with name '" + name + "' could not be found");
        }
        return connection;
    }

    @Override
    public void addFileServerConnection(FileServerConnection connection) throws FileServerConfigurationException {
        if (findByName(connection.getName()) != null) {
            throw new DuplicateNameException("A file server connection named '" + connection.getName() + "' already exists");
        }
        // A null or empty identifier gets a random UUID, which only the stored copy carries; the
        // caller's object keeps its missing identifier.
        String id = connection.getId() == null || connection.getId().isEmpty() ? UUID.randomUUID().toString() : connection.getId();
        connections.add(new FileServerConnection(id, connection.getName(), connection.getUrl()));
    }

    @Override
    public void updateFileServerConnection(FileServerConnection connection) throws FileServerConfigurationException {
        // The slot is found by identifier, so a rename keeps the list position.
        int index = connections.stream().map(FileServerConnection::getId).toList().indexOf(connection.getId());
        if (index < 0) {
            throw new FileServerConnectionNotFoundException("A file server connection with id '" + connection.getId() + "' could not be found");
        }
        FileServerConnection named = findByName(connection.getName());
        // A match on the record's own identifier is allowed, so an unchanged name passes.
        if (named != null && !named.getId().equals(connection.getId())) {
            throw new DuplicateNameException("A file server connection named '" + connection.getName() + "' already exists");
        }
        connections.set(index, connection);
    }

    @Override
    public void deleteFileServerConnection(FileServerConnection connection) {
        // FileServerConnection does not override equals, so only the stored instance itself, as
        // returned by the getters, is removed; an equal-looking object removes nothing, and
        // nothing is reported.
        connections.remove(connection);
    }

    private FileServerConnection findByName(String name) {
        // Exact, null-tolerant comparison that returns the first match, or null.
        return connections.stream().filter(connection -> Objects.equals(connection.getName(), name)).findFirst().orElse(null);
    }
}
