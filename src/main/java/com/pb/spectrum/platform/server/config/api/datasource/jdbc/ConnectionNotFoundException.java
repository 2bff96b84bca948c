/*
 * Raised when no stored database connection has the identifier given to an update.
 */
package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

public class ConnectionNotFoundException extends DataSourceConfigurationException {

    public ConnectionNotFoundException(String message) {
        super(message);
    }
}
