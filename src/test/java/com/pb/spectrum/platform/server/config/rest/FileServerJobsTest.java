/*
 * Covers file server connections through the REST endpoints. Each test starts with two servers,
 * ftp and share, created in that order. The tests check read, list order, rename by connectionId,
 * delete, and the combined /connections list that also holds database connections. Deleting a
 * missing file server still answers 200, unlike drivers and database connections.
 */
package com.pb.spectrum.platform.server.config.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileServerJobsTest extends ServerTestSupport {

    @BeforeEach
    void createFileServers() throws Exception {
        call(200, "POST", "/connections/fileservers", "{'name':'ftp','url':'ftp://files.example/'}");
        call(200, "POST", "/connections/fileservers", "{'name':'share','url':'file:/srv/share/'}");
    }

    @Test
    void createAndGetFileServer() throws Exception {
        JsonNode connection = get("/connections/fileservers/ftp");
        assertEquals("ftp://files.example/", connection.get("url").asText());
        // 36 characters is the length of a UUID written as 32 hex digits with four hyphens.
        assertEquals(36, connection.get("connectionId").asText().length());
        assertEquals(5, connection.get("permissions").size());
    }

    @Test
    void listFileServersInOrderAdded() throws Exception {
        JsonNode connections = get("/connections/fileservers");
        assertEquals(2, connections.size());
        assertEquals("ftp", connections.get(0).get("name").asText());
        assertEquals("share", connections.get(1).get("name").asText());
    }

    @Test
    void renameFileServer() throws Exception {
        String id = get("/connections/fileservers/ftp").get("connectionId").asText();
        call(200, "PUT", "/connections/fileservers/ftp", "{'connectionId':'" + id + "','name':'archive','url':'ftp://archive.example/'}");
        assertEquals("ftp://archive.example/", get("/connections/fileservers/archive").get("url").asText());
        call(404, "GET", "/connections/fileservers/ftp", null);
    }

    @Test
    void removeFileServerEvenWhenMissing() throws Exception {
        call(200, "DELETE", "/connections/fileservers/ftp", null);
        // The second delete of the same name also answers 200, and only share is left.
        call(200, "DELETE", "/connections/fileservers/ftp", null);
        assertEquals(1, get("/connections/fileservers").size());
    }

    @Test
    void listAllConnectionsFileServersFirst() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/h2.jar");
        createConnection("sales", "H2", "sales");
        JsonNode connections = get("/connections");
        // The combined list puts file servers before databases, and each entry is tagged with its
        // connectionType.
        assertEquals("[ftp, share, sales]", connections.findValuesAsText("name").toString());
        assertEquals("[FileServer, FileServer, Database]", connections.findValuesAsText("connectionType").toString());
        // In the combined list a connection's id field holds the same value as connectionId from
        // its own endpoint.
        assertEquals(get("/connections/databases/sales").get("connectionId"), connections.get(2).get("id"));
        assertEquals(5, connections.get(2).get("permissions").size());
    }

    @Test
    void fileServerRulesAnswerWithTheirStatus() throws Exception {
        call(404, "GET", "/connections/fileservers/missing", null);
        call(409, "POST", "/connections/fileservers", "{'name':'ftp','url':'ftp://other.example/'}");
        String id = get("/connections/fileservers/ftp").get("connectionId").asText();
        // Renaming ftp onto the existing name share answers 409, as a duplicate create does.
        call(409, "PUT", "/connections/fileservers/ftp", "{'connectionId':'" + id + "','name':'share','url':'file:/x/'}");
    }
}
