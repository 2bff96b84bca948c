/*
 * Names a connection of either kind by identifier, name and ConnectionType, and as an
 * ObjectIdentity lets SecurableUtil fill its permissions. Unlike DBConnection and FSConnection,
 * its permission type string is passed in rather than fixed.
 */
package com.pb.spectrum.platform.server.config.rest.managers.datasource;

import com.pb.spectrum.api.security.Securable;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import org.springframework.security.acls.model.ObjectIdentity;

public class ResourceConnection extends Securable implements ObjectIdentity {
    private String id;
    private String name;
    private ConnectionType connectionType;
    /**
     * Type string handed to the permission evaluator; there is no setter, so only the constructor
     * sets it.
     */
    private String type;

    /**
     * Leaves all fields null, for binding libraries that create instances before setting fields.
     */
    public ResourceConnection() {
    }

    public ResourceConnection(String id, String name, ConnectionType connectionType, String type) {
        this.id = id;
        this.name = name;
        this.connectionType = connectionType;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    @XmlTransient
    @Override
    public Serializable getIdentifier() {
        return this.name;
    }

    @XmlTransient
    @Override
    public String getType() {
        return type;
    }
}
