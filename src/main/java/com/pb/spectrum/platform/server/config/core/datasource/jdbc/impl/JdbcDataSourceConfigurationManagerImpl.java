/*
 * Holds drivers and connections in two lists and keeps names unique within each. It matches
 * records by name for lookup, create and delete, and by identifier for update. Connections hold
 * their driver object, so updating a driver re-points every connection that uses its identifier,
 * and a driver cannot be deleted while any connection uses it. Read-only and auto-deployed flags
 * are read from the stored driver, not from the argument.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.ConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.JdbcDataSourceConfigurationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the drivers and connections in memory, in the order of their creation, for the life of the server.
 */
public class JdbcDataSourceConfigurationManagerImpl implements JdbcDataSourceConfigurationManager {

    /**
     * Entries stay in creation order; an update replaces an entry in place, so its position is
     * kept.
     */
    private final List<DataSourceDriver> drivers = new ArrayList<>();
    private final List<DataSourceConnection> connections = new ArrayList<>();

    @Override
    public List<DataSourceConnection> listConnections() {
        // Returns a shallow copy: callers can't change membership or order, but the elements are
        // the stored objects.
        return new ArrayList<>(connections);
    }

    @Override
    public DataSourceConnection getConnectionByName(String name) {
        // A linear scan returns the first match; Objects.equals lets a null name match a
        // connection whose name is null. Create and update keep names unique, so at most one entry
        // matches.
        return connections.stream().filter(connection -> Objects.equals(connection.getName(), name)).findFirst().orElse(null);
    }

    @Override
    public void createConnection(DataSourceConnection connection) throws DataSourceConfigurationException {
        // Names are compared exactly, so 'Sales' and 'sales' can both exist.
        if (getConnectionByName(connection.getName()) != null) {
            throw new DuplicateNameException("A connection named '" + connection.getName() + "' already exists");
        }
        connections.add(connection);
    }

    @Override
    public void updateConnection(DataSourceConnection connection) throws DataSourceConfigurationException {
        // The slot is found by identifier, so a rename keeps its position: with [id1 'sales', id2
        // 'hr'], updating id2 to 'staff' replaces index 1.
        int index = connections.stream().map(DataSourceConnection::getId).toList().indexOf(connection.getId());
        if (index < 0) {
            throw new ConnectionNotFoundException("A connection with id '" + connection.getId() + "' could not be found");
        }
        DataSourceConnection named = getConnectionByName(connection.getName());
        // A name held by the same identifier is the record itself and is allowed; in the list
        // above, updating id2 to 'sales' fails.
        if (named != null && !named.getId().equals(connection.getId())) {
            throw new DuplicateNameException("A connection named '" + connection.getName() + "' already exists");
        }
        connections.set(index, connection);
    }

    @Override
    public void deleteConnection(String name) {
        // A name with no match passes null to remove, which changes nothing because create never
        // stores null.
        connections.remove(getConnectionByName(name));
    }

    @Override
    public List<DataSourceDriver> listDataSourceDrivers() {
        return new ArrayList<>(drivers);
    }

    @Override
    public DataSourceDriver getDriverByName(String name) {
        return drivers.stream().filter(driver -> Objects.equals(driver.getName(), name)).findFirst().orElse(null);
    }

    @Override
    public void createDriver(DataSourceDriver driver) throws DataSourceConfigurationException {
        if (getDriverByName(driver.getName()) != null) {
            throw new DuplicateNameException("A driver named '" + driver.getName() + "' already exists");
        }
        drivers.add(driver);
    }

    @Override
    public void updateDriver(DataSourceDriver driver) throws DataSourceConfigurationException {
        int index = drivers.stream().map(DataSourceDriver::getId).toList().indexOf(driver.getId());
        if (index < 0) {
            throw new DriverNotFoundException("A driver with id '" + driver.getId() + "' could not be found");
        }
        // Read-only is checked on the stored driver, so the flag on the incoming object cannot
        // lift it.
        if (drivers.get(index).isReadOnly()) {
            throw new ReadOnlyException("The driver '" + drivers.get(index).getName() + "' is read-only");
        }
        DataSourceDriver named = getDriverByName(driver.getName());
        if (named != null && !named.getId().equals(driver.getId())) {
            throw new DuplicateNameException("A driver named '" + driver.getName() + "' already exists");
        }
        drivers.set(index, driver);
        // Connections keep their own driver reference. Without this step they would keep the old
        // template, parameters and files when tested, and the old name when listed.
        connections.stream().filter(connection -> connection.getDriver().getId().equals(driver.getId())).forEach(connection -> connection.setDriver(driver));
    }

    @Override
    public void deleteDriver(String name) throws DataSourceConfigurationException {
        DataSourceDriver driver = getDriverByName(name);
        if (driver == null) {
            throw new DriverNotFoundException("A driver with name '" + name + "' could not be found");
        }
        // The checks run in this order, so a driver that is both auto-deployed and read-only
        // reports the auto-deployed error.
        if (driver.isAutoDeployed()) {
            throw new ReadOnlyAutoDeployedException("The driver '" + name + "' was deployed automatically and cannot be removed");
        }
        if (driver.isReadOnly()) {
            throw new ReadOnlyException("The driver '" + name + "' is read-only");
        }
        // Only the first connection found that uses the driver is reported, and nothing is
        // removed.
        for (DataSourceConnection connection : connections) {
            if (driver.getId().equals(connection.getDriver().getId())) {
                throw new DriverReferenceException("The driver '" + name + "' is used by the connection '" + connection.getName() + "'");
            }
        }
        drivers.remove(driver);
    }
}
