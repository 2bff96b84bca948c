/*
 * REST form of a stored database connection, naming its driver by name and carrying its options as
 * a list. As a Securable and ObjectIdentity, it can have permissions filled in by SecurableUtil,
 * which passes the identifier and type below to the evaluator.
 */
package com.pb.spectrum.platform.server.config.rest.common.datasource.database;

import com.pb.spectrum.api.security.Securable;
import com.pb.spectrum.platform.server.config.rest.managers.datasource.DatasourceConfigurationJAXRSService.ConnectionOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.springframework.security.acls.model.ObjectIdentity;

public class DBConnection extends Securable implements ObjectIdentity {
    private String connectionId;
    private String name;
    /**
     * Holds the driver's name, not its identifier, as DBConnectionFactory fills it.
     */
    private String dataSourceDriverName;
    private List<ConnectionOption> connectionOptions = new ArrayList<>();

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataSourceDriverName() {
        return dataSourceDriverName;
    }

    public void setDataSourceDriverName(String dataSourceDriverName) {
        this.dataSourceDriverName = dataSourceDriverName;
    }

    public List<ConnectionOption> getConnectionOptions() {
        return connectionOptions;
    }

    public void setConnectionOptions(List<ConnectionOption> connectionOptions) {
        this.connectionOptions = connectionOptions;
    }

    @XmlTransient
    @Override
    public Serializable getIdentifier() {
        // Permissions are keyed by connection name, not connectionId, so a renamed connection is
        // checked as a different object.
        return this.name;
    }

    @XmlTransient
    @Override
    public String getType() {
        // Fixed type string passed to the evaluator with the name; file server connections pass a
        // different one.
        return "Resource Connection.Data Source";
    }
}
