/*
 * Raised when deleting a driver flagged as auto-deployed; this check runs before the read-only
 * one.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;

public class ReadOnlyAutoDeployedException extends DataSourceConfigurationException {

    public ReadOnlyAutoDeployedException(String message) {
        super(message);
    }
}
