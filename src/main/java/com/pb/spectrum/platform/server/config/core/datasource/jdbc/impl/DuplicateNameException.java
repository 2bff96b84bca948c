/*
 * Raised when creating or renaming a driver or connection would give two of one kind the same
 * name.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;

public class DuplicateNameException extends DataSourceConfigurationException {

    public DuplicateNameException(String message) {
        super(message);
    }
}
