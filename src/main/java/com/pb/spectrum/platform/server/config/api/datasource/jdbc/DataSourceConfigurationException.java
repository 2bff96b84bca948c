/*
 * Checked base type of the driver and connection configuration errors here.
 */
package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

public class DataSourceConfigurationException extends Exception {

    public DataSourceConfigurationException(String message) {
        super(message);
    }
}
