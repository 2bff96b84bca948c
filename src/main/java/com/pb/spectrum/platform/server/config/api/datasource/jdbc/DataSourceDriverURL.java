package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

/**
 * The URL of a file that holds a driver's classes.
 */
public class DataSourceDriverURL {
    private final String url;

    public DataSourceDriverURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
