/*
 * Raised when updating or deleting a driver whose stored copy is flagged read-only.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;

public class ReadOnlyException extends DataSourceConfigurationException {

    public ReadOnlyException(String message) {
        super(message);
    }
}
