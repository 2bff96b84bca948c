package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

/**
 * A parameter of a driver: the connection option of this name replaces the token in the connection string template.
 */
public class DataSourceDriverParameter {
    private final String name;
    private final String token;

    public DataSourceDriverParameter(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
