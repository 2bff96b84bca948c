/*
 * Gives the REST tests a fresh DatasourceServer for each test, started before it and stopped
 * after. It also offers helpers that send JSON to paths under /datasources, assert the status and
 * return the body. Drivers and connections are created here with fixed shapes that the subclasses
 * build on.
 */
package com.pb.spectrum.platform.server.config.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the server as main does, on a free port, and talks JSON to it; JSON may be written with ' for ".
 */
abstract class ServerTestSupport {

    /**
     * One client per test instance serves every call that test makes.
     */
    private final HttpClient client = HttpClient.newHttpClient();
    private HttpServer server;

    @BeforeEach
    void startServer() {
        // Port 0 lets the system choose a free port; call reads the real port back from the server
        // address.
        server = DatasourceServer.start(0);
    }

    @AfterEach
    void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still open.
        server.stop(0);
    }

    /** Sends and checks the status; answers the body. */
    String call(int status, String method, String path, String json) throws Exception {
        // Every ' becomes ", so a JSON value can never hold a literal apostrophe; a null body
        // sends no body at all.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + "/datasources" + path))
                .header("Content-Type", "application/json")
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json.replace('\'', '"')))
                .build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        // A wrong status fails the test with the response body as its message, which shows the
        // server's reason.
        assertEquals(status, response.statusCode(), response.body());
        return response.body();
    }

    JsonNode get(String path) throws Exception {
        // Parses the body only after asserting 200, so a failed read stops the test before any
        // JSON is parsed.
        return new ObjectMapper().readTree(call(200, "GET", path, null));
    }

    void createDriver(String name, String className, String template, String jar) throws Exception {
        // Each driver gets exactly one parameter, db with the token ${db}, and one driver URL.
        call(200, "POST", "/drivers", "{'name':'" + name + "','jdbcDriverClassName':'" + className + "','connectionStringTemplate':'" + template
                + "','parameters':[{'name':'db','token':'${db}'}],'driverURLs':['" + jar + "']}");
    }

    void createConnection(String name, String driverName, String db) throws Exception {
        // Each connection sets db to the given value and user to sa, with no password option.
        call(200, "POST", "/connections/databases", "{'name':'" + name + "','dataSourceDriverName':'" + driverName
                + "','connectionOptions':[{'name':'db','value':'" + db + "'},{'name':'user','value':'sa'}]}");
    }
}
