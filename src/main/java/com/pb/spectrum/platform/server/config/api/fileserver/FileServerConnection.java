package com.pb.spectrum.platform.server.config.api.fileserver;

/**
 * A named connection to a file server, given by its URL.
 */
public class FileServerConnection {
    private final String id;
    private final String name;
    private final String url;

    public FileServerConnection(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
