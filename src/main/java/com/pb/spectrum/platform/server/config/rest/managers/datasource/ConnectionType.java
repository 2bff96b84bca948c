/*
 * Tells whether a resource connection is a database or file server one.
 */
package com.pb.spectrum.platform.server.config.rest.managers.datasource;

public enum ConnectionType {
    Database,
    FileServer
}
