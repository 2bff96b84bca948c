package com.pb.spectrum.platform.server.runtime.api.fileserver;

import java.io.IOException;

/**
 * Reaches file servers by their URLs.
 */
public interface FileServerRuntimeProvider {

    void testConnection(String url) throws IOException;
}
