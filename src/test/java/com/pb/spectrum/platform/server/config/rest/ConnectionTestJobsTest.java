/*
 * Runs the connection-test endpoints against real targets: a database file in a temporary folder
 * and a file server URL that is the folder itself. Each test gets a fresh folder, so each starts
 * with no H2 database file. A test that connects answers 200. A failed one answers 404, and its
 * body carries the cause from H2, the driver class or the connection string.
 */
package com.pb.spectrum.platform.server.config.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Connects for real: H2's jar from the test classpath is the driver file, a temporary folder the file server.
 */
class ConnectionTestJobsTest extends ServerTestSupport {

    /**
     * The location that loaded org.h2.Driver, either a jar or a classes folder, is given to the
     * server as the driver's single URL.
     */
    private static final String H2_JAR = org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();

    @TempDir
    Path folder;

    @BeforeEach
    void createH2DriverAndConnection() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:${db}", H2_JAR);
        // The db option is a file path, so the H2 database lives inside the temporary folder;
        // createConnection only stores the connection and does not connect.
        createConnection("sales", "H2", folder.resolve("sales").toString());
        // The file server URL is the folder's file: URI, which openStream can read.
        call(200, "POST", "/connections/fileservers", "{'name':'files','url':'" + folder.toUri() + "'}");
    }

    /**
     * Builds a complete connection in JSON for the test endpoint, which tests it without storing
     * it.
     */
    private String connectionWithPassword(String password) {
        return "{'name':'sales','dataSourceDriverName':'H2','connectionOptions':[{'name':'db','value':'" + folder.resolve("sales")
                + "'},{'name':'user','value':'sa'},{'name':'password','value':'" + password + "'}]}";
    }

    @Test
    void testDatabaseConnectionConnectsOrAnswersTheDriversMessage() throws Exception {
        // The first connection creates the H2 database file with password secret, so H2 then
        // refuses the next call that sends another password.
        call(200, "POST", "/connections/databases/test", connectionWithPassword("secret"));
        assertTrue(call(404, "POST", "/connections/databases/test", connectionWithPassword("wrong")).contains("Wrong user name or password"));
    }

    @Test
    void testStoredDatabaseConnectionByName() throws Exception {
        // Testing by name uses the stored connection and answers with this exact text.
        assertEquals("Connection Successful", call(200, "GET", "/connections/databases/test/sales", null));
    }

    @Test
    void testFileServerConnection() throws Exception {
        call(200, "POST", "/connections/fileservers/test", "{'name':'files','url':'" + folder.toUri() + "'}");
    }

    @Test
    void testResourceConnectionOfEachType() throws Exception {
        call(200, "POST", "/connections/test", "{'name':'sales','connectionType':'Database'}");
        call(200, "POST", "/connections/test", "{'name':'files','connectionType':'FileServer'}");
    }

    @Test
    void failedConnectionsAnswerNotFoundWithTheReason() throws Exception {
        // Each of the two drivers is broken in one way: one has an unknown class, the other a URL
        // prefix H2 does not accept.
        createDriver("Wrong class", "org.h2.NoSuchDriver", "jdbc:h2:${db}", H2_JAR);
        createDriver("Wrong URL", "org.h2.Driver", "jdbc:other:${db}", H2_JAR);
        createConnection("wrong class", "Wrong class", "x");
        createConnection("wrong url", "Wrong URL", "x");
        assertTrue(call(404, "GET", "/connections/databases/test/wrong%20class", null).contains("org.h2.NoSuchDriver"));
        // jdbc:other:x is the template jdbc:other:${db} with the db option x put in place of the
        // token.
        assertTrue(call(404, "GET", "/connections/databases/test/wrong%20url", null).contains("jdbc:other:x"));
        // Points at a folder that does not exist; the test endpoint needs no name.
        call(404, "POST", "/connections/fileservers/test", "{'url':'" + folder.resolve("missing").toUri() + "'}");
    }

    @Test
    void storedConnectionUsesItsDriverAsUpdated() throws Exception {
        // The update sends back the driver's own id, because the server finds the driver to update
        // by driverId.
        String id = get("/drivers/H2").get("driverId").asText();
        call(200, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'H2','jdbcDriverClassName':'org.h2.NoSuchDriver','connectionStringTemplate':'jdbc:h2:${db}',"
                + "'parameters':[{'name':'db','token':'${db}'}],'driverURLs':['" + H2_JAR + "']}");
        // The stored connection now fails, so the driver is looked up at test time and not when
        // the connection was saved.
        call(404, "GET", "/connections/databases/test/sales", null);
    }
}
