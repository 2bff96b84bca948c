package com.pb.spectrum.platform.server.config.rest.common;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * A server error answered as plain text, keeping the key of its message.
 */
public class SpectrumWebApplicationException extends WebApplicationException {

    private final String key;

    public SpectrumWebApplicationException(String message, String key) {
        super(message, Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(message).type(MediaType.TEXT_PLAIN).build());
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
