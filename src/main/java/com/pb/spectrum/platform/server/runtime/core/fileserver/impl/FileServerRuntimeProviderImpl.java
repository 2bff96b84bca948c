/*
 * Checks a file server connection by opening a stream on the URL and closing it unread.
 */
package com.pb.spectrum.platform.server.runtime.core.fileserver.impl;

import com.pb.spectrum.platform.server.runtime.api.fileserver.FileServerRuntimeProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileServerRuntimeProviderImpl implements FileServerRuntimeProvider {

    @Override
    public void testConnection(String url) throws IOException {
        // A malformed URL fails here as well, because MalformedURLException is an IOException.
        try (InputStream ignored = new URL(url).openStream()) {
            // reaching the resource is the test
        }
    }
}
