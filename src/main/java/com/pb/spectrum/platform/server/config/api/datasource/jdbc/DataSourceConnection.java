/*
 * Holds one named database connection: its driver object and an ordered map of option values,
 * which the runtime provider splits into URL parts and connection properties.
 */
package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A named database connection: a driver and the options that fill its connection string or go to it as properties.
 */
public class DataSourceConnection {
    private final String id;
    private final String name;
    /**
     * Not final, so the manager can point it at a replacement driver with the same identifier.
     */
    private DataSourceDriver driver;
    /**
     * Keeps insertion order; adding an existing name replaces its value in place.
     */
    private final Map<String, String> options = new LinkedHashMap<>();

    public DataSourceConnection(String name, DataSourceDriver driver) {
        // Each connection made this way gets a new random UUID identifier.
        this(UUID.randomUUID().toString(), name, driver);
    }

    public DataSourceConnection(String id, String name, DataSourceDriver driver) {
        this.id = id;
        this.name = name;
        this.driver = driver;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DataSourceDriver getDriver() {
        return driver;
    }

    public void setDriver(DataSourceDriver driver) {
        this.driver = driver;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void addOption(String name, String value) {
        options.put(name, value);
    }
}
