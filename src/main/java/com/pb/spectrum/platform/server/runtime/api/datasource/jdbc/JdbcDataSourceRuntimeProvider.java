package com.pb.spectrum.platform.server.runtime.api.datasource.jdbc;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;

/**
 * Opens database connections with their drivers.
 */
public interface JdbcDataSourceRuntimeProvider {

    /**
     * Opens the connection and closes it again; any failure is a {@link DataSourceRuntimeException}.
     */
    void testConnection(DataSourceConnection connection) throws DataSourceRuntimeException;
}
