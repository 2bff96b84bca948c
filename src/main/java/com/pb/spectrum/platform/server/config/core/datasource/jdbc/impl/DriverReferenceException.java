/*
 * Raised when a driver cannot be deleted because a stored connection still refers to its
 * identifier.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;

public class DriverReferenceException extends DataSourceConfigurationException {

    public DriverReferenceException(String message) {
        super(message);
    }
}
