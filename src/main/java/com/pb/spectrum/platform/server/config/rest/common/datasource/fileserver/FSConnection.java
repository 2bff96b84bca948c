/*
 * REST form of a file server connection, with its identifier, name and URL, which SecurableUtil
 * can fill with permissions through the ObjectIdentity methods below.
 */
package com.pb.spectrum.platform.server.config.rest.common.datasource.fileserver;

import com.pb.spectrum.api.security.Securable;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import org.springframework.security.acls.model.ObjectIdentity;

public class FSConnection extends Securable implements ObjectIdentity {
    private String connectionId;
    private String name;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @XmlTransient
    @Override
    public Serializable getIdentifier() {
        // Permission checks key on the name, so renaming gives a different identity.
        return this.name;
    }

    @XmlTransient
    @Override
    public String getType() {
        // Its type string differs from the database one, telling the evaluator which kind it is.
        return "Resource Connection.File Server Connection";
    }
}
