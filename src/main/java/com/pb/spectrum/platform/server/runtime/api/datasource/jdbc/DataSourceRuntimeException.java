/*
 * Carries a failure from a test connection, keeping the original as its cause.
 */
package com.pb.spectrum.platform.server.runtime.api.datasource.jdbc;

public class DataSourceRuntimeException extends Exception {

    public DataSourceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
