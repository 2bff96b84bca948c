/*
 * Covers stored database connections through the REST endpoints: create, read, list, rename,
 * import, delete, and the status each rule answers with. Every test runs against a fresh server
 * that holds one H2 driver. Connections are named in the path, and updates also carry the
 * generated connectionId in the body. Option lists come back in the order sent, and the list keeps
 * creation order.
 */
package com.pb.spectrum.platform.server.config.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseConnectionJobsTest extends ServerTestSupport {

    @BeforeEach
    void createDriver() throws Exception {
        // No test here opens a connection, so the jar path is only stored and never read.
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/h2.jar");
    }

    @Test
    void createAndGetConnection() throws Exception {
        // The name is sent with spaces around it but read back as sales, so the name is trimmed on
        // create.
        call(200, "POST", "/connections/databases", "{'name':' sales ','dataSourceDriverName':'H2','connectionOptions':[{'name':'db','value':'s'},{'name':'user','value':'sa'}]}");
        JsonNode connection = get("/connections/databases/sales");
        assertEquals("H2", connection.get("dataSourceDriverName").asText());
        assertEquals("[{\"name\":\"db\",\"value\":\"s\"},{\"name\":\"user\",\"value\":\"sa\"}]", connection.get("connectionOptions").toString());
        // The five permissions are the full set that DriverJobsTest reads back for a driver.
        assertEquals(5, connection.get("permissions").size());
    }

    @Test
    void listConnectionsInCreationOrder() throws Exception {
        // Creating b before a and getting b first shows the list is in creation order, not sorted
        // by name.
        createConnection("b", "H2", "b");
        createConnection("a", "H2", "a");
        JsonNode connections = get("/connections/databases");
        assertEquals(2, connections.size());
        assertEquals("b", connections.get(0).get("name").asText());
        assertEquals("a", connections.get(1).get("name").asText());
    }

    @Test
    void updateConnection() throws Exception {
        createConnection("sales", "H2", "sales");
        String id = get("/connections/databases/sales").get("connectionId").asText();
        // The path names the old connection and the body carries its id and the new name, so this
        // renames it; the old name then answers 404.
        call(200, "PUT", "/connections/databases/sales", "{'connectionId':'" + id + "','name':'orders','dataSourceDriverName':'H2','connectionOptions':[{'name':'db','value':'orders'}]}");
        assertEquals("orders", get("/connections/databases/orders").get("connectionOptions").get(0).get("value").asText());
        call(404, "GET", "/connections/databases/sales", null);
    }

    @Test
    void importConnectionCreatesThenOverwritesOnlyWhenAsked() throws Exception {
        String connection = "{'name':'sales','dataSourceDriverName':'H2','connectionOptions':[{'name':'db','value':'one'}]}";
        // import/false creates a connection when the name is new and answers 409 when it exists;
        // import/true overwrites and keeps the first connectionId.
        call(200, "POST", "/connections/databases/import/false", connection);
        String id = get("/connections/databases/sales").get("connectionId").asText();
        call(409, "POST", "/connections/databases/import/false", connection);
        call(200, "POST", "/connections/databases/import/true", connection.replace("one", "two"));
        JsonNode imported = get("/connections/databases/sales");
        assertEquals(id, imported.get("connectionId").asText());
        assertEquals("two", imported.get("connectionOptions").get(0).get("value").asText());
    }

    @Test
    void removeConnection() throws Exception {
        createConnection("sales", "H2", "sales");
        call(200, "DELETE", "/connections/databases/sales", null);
        // A second delete answers 404, while deleting a missing file server answers 200.
        call(404, "DELETE", "/connections/databases/sales", null);
        assertEquals(0, get("/connections/databases").size());
    }

    @Test
    void connectionRulesAnswerWithTheirStatus() throws Exception {
        createConnection("sales", "H2", "sales");
        createConnection("orders", "H2", "orders");
        // A taken name answers 409 and an unknown driver answers 400, both on create and on
        // import; an unknown connectionId on update answers 400, and renaming onto a taken name
        // answers 409.
        call(409, "POST", "/connections/databases", "{'name':'sales','dataSourceDriverName':'H2'}");
        call(400, "POST", "/connections/databases", "{'name':'x','dataSourceDriverName':'Unknown'}");
        call(400, "POST", "/connections/databases/import/true", "{'name':'x','dataSourceDriverName':'Unknown'}");
        call(404, "GET", "/connections/databases/missing", null);
        call(400, "PUT", "/connections/databases/x", "{'connectionId':'unknown','name':'x','dataSourceDriverName':'H2'}");
        String id = get("/connections/databases/sales").get("connectionId").asText();
        call(409, "PUT", "/connections/databases/sales", "{'connectionId':'" + id + "','name':'orders','dataSourceDriverName':'H2'}");
    }
}
