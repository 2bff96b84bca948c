/*
 * Raised when no stored driver has the identifier given to an update or the name given to a
 * delete.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;

public class DriverNotFoundException extends DataSourceConfigurationException {

    public DriverNotFoundException(String message) {
        super(message);
    }
}
