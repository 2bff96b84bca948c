/*
 * Describes a JDBC driver: the class to load, the files that hold it, a connection string
 * template, and parameters that map connection options onto tokens in that template. The lists are
 * stored as passed, so later changes the caller makes to them show through here.
 */
package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

import java.util.List;

public class DataSourceDriver {
    /**
     * Updates and connection references match drivers by this identifier, not by name.
     */
    private final String id;
    private final String name;
    private final String jdbcDriverClassName;
    /**
     * When a connection is tested, every occurrence of each parameter's token in it is replaced by
     * that option's value.
     */
    private final String connectionStringTemplate;
    /**
     * When set, the manager refuses both updates and deletion of the stored driver.
     */
    private final boolean readOnly;
    private final List<DataSourceDriverParameter> parameters;
    private final List<DataSourceDriverURL> driverURLs;
    /**
     * When set, the manager refuses deletion, and it checks this before readOnly.
     */
    private final boolean autoDeployed;
    private final String autoDeployedName;
    private String storedProcedureClassName;

    /**
     * Builds a driver that is not auto-deployed and has no auto-deployed name.
     */
    public DataSourceDriver(String id, String name, String jdbcDriverClassName, String connectionStringTemplate, boolean readOnly,
                            List<DataSourceDriverParameter> parameters, List<DataSourceDriverURL> driverURLs) {
        this(id, name, jdbcDriverClassName, connectionStringTemplate, readOnly, parameters, driverURLs, false, null);
    }

    public DataSourceDriver(String id, String name, String jdbcDriverClassName, String connectionStringTemplate, boolean readOnly,
                            List<DataSourceDriverParameter> parameters, List<DataSourceDriverURL> driverURLs,
                            boolean autoDeployed, String autoDeployedName) {
        this.id = id;
        this.name = name;
        this.jdbcDriverClassName = jdbcDriverClassName;
        this.connectionStringTemplate = connectionStringTemplate;
        this.readOnly = readOnly;
        this.parameters = parameters;
        this.driverURLs = driverURLs;
        this.autoDeployed = autoDeployed;
        this.autoDeployedName = autoDeployedName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJdbcDriverClassName() {
        return jdbcDriverClassName;
    }

    public String getConnectionStringTemplate() {
        return connectionStringTemplate;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public List<DataSourceDriverParameter> getParameters() {
        return parameters;
    }

    public List<DataSourceDriverURL> getDriverURLs() {
        return driverURLs;
    }

    public boolean isAutoDeployed() {
        return autoDeployed;
    }

    public String getAutoDeployedName() {
        return autoDeployedName;
    }

    public String getStoredProcedureClassName() {
        return storedProcedureClassName;
    }
}
