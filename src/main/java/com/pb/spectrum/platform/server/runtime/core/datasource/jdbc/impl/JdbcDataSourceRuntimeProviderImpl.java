/*
 * Turns a stored connection into a live JDBC connection and closes it at once. Options fill the
 * driver's URL template or travel as properties, and the driver class comes from a class loader
 * over the driver's files. Exceptions and linkage errors all become a DataSourceRuntimeException.
 */
package com.pb.spectrum.platform.server.runtime.core.datasource.jdbc.impl;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriverParameter;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriverURL;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceRuntimeException;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.JdbcDataSourceRuntimeProvider;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Loads a connection's driver from the driver's files, fills the connection string from the options and connects.
 */
public class JdbcDataSourceRuntimeProviderImpl implements JdbcDataSourceRuntimeProvider {

    @Override
    public void testConnection(DataSourceConnection connection) throws DataSourceRuntimeException {
        try {
            DataSourceDriver dataSourceDriver = connection.getDriver();
            Properties properties = new Properties();
            // A null option value makes this Hashtable-based put throw, which is reported like any
            // other failure.
            properties.putAll(connection.getOptions());
            String url = dataSourceDriver.getConnectionStringTemplate();
            for (DataSourceDriverParameter parameter : dataSourceDriver.getParameters()) {
                String value = (String) properties.remove(parameter.getName());
                if (value != null) {
                    url = url.replace(parameter.getToken(), value);
                }
            }
            List<URL> urls = new ArrayList<>();
            for (DataSourceDriverURL driverURL : dataSourceDriver.getDriverURLs()) {
                urls.add(new URL(driverURL.getURL()));
            }
            // With the platform loader as parent, application classes are not visible, so the
            // driver must come from the listed files; the loader is closed after use.
            try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
                Driver driver = (Driver) Class.forName(dataSourceDriver.getJdbcDriverClassName(), true, loader).getDeclaredConstructor().newInstance();
                try (Connection opened = driver.connect(url, properties)) {
                    // Under the JDBC contract, connect returns null for a URL the driver does not
                    // handle, and that case is turned into an error here.
                    if (opened == null) {
                        throw new SQLException("The driver " + dataSourceDriver.getJdbcDriverClassName() + " does not accept the URL " + url);
                    }
                }
            }
        } catch (Exception | LinkageError e) {
            throw new DataSourceRuntimeException(e.getMessage(), e);
        }
    }
}
