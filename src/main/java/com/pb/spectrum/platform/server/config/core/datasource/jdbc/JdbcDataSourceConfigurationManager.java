/*
 * Declares listing, lookup by name, creation, update and deletion for JDBC drivers and for
 * database connections, kept as two separate collections. Of the two removals, only driver
 * deletion can raise a configuration error.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;

import java.util.List;

/**
 * Keeps the JDBC drivers and the database connections of the server. A lookup by name answers null when there is none.
 */
public interface JdbcDataSourceConfigurationManager {

    List<DataSourceConnection> listConnections();

    DataSourceConnection getConnectionByName(String name) throws DataSourceConfigurationException;

    void createConnection(DataSourceConnection connection) throws DataSourceConfigurationException;

    void updateConnection(DataSourceConnection connection) throws DataSourceConfigurationException;

    /**
     * Declares no checked error, so removing an unknown name has no failure to report.
     */
    void deleteConnection(String name);

    List<DataSourceDriver> listDataSourceDrivers();

    DataSourceDriver getDriverByName(String name) throws DataSourceConfigurationException;

    void createDriver(DataSourceDriver driver) throws DataSourceConfigurationException;

    void updateDriver(DataSourceDriver driver) throws DataSourceConfigurationException;

    /**
     * Can fail because the implementation refuses drivers that are read-only, auto-deployed or
     * still used.
     */
    void deleteDriver(String name) throws DataSourceConfigurationException;
}
