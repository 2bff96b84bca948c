/*
 * Copies identifier, name and option pairs from a stored connection, reducing its driver object to
 * just the driver's name.
 */
package com.pb.spectrum.platform.server.config.rest.common.datasource.database;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.rest.managers.datasource.DatasourceConfigurationJAXRSService.ConnectionOption;

/**
 * Makes the REST form of a stored database connection.
 */
public class DBConnectionFactory {

    public DBConnection createConnection(DataSourceConnection dataSourceConnection) {
        DBConnection connection = new DBConnection();
        connection.setConnectionId(dataSourceConnection.getId());
        connection.setName(dataSourceConnection.getName());
        // The stored connection must have a driver, since its name is read here.
        connection.setDataSourceDriverName(dataSourceConnection.getDriver().getName());
        // Options keep the stored map's insertion order; permissions stay empty until
        // SecurableUtil sets them.
        dataSourceConnection.getOptions().forEach((name, value) -> connection.getConnectionOptions().add(new ConnectionOption(name, value)));
        return connection;
    }
}
