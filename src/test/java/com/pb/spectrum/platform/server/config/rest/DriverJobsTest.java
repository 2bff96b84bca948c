/*
 * Covers JDBC drivers through the REST endpoints: JSON read back, creation order, rename by
 * driverId, import with and without overwrite, delete, and the status each rule answers with.
 * Other tests reach drivers by name in the path, and updates match them by the driverId in the
 * body. Guarded deletes are also checked: a driver in use, an autoDeployed driver and a readOnly
 * one each answer a different status.
 */
package com.pb.spectrum.platform.server.config.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class DriverJobsTest extends ServerTestSupport {

    @Test
    void postedDriverIsReadBackAsJson() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/drivers/h2.jar");
        JsonNode driver = get("/drivers/H2");
        assertEquals("org.h2.Driver", driver.get("jdbcDriverClassName").asText());
        assertEquals("/drivers/h2.jar", driver.get("driverURLs").get(0).asText());
        assertEquals("${db}", driver.get("parameters").get(0).get("token").asText());
        // The permissions come back in this fixed order, which the test checks by comparing the
        // whole array as text.
        assertEquals("[\"READ\",\"WRITE\",\"CREATE\",\"DELETE\",\"ADMINISTRATION\"]", driver.get("permissions").toString());
        // Internal fields must stay out of the JSON; the message shows the whole driver when one
        // leaks.
        assertFalse(driver.has("identifier") || driver.has("type"), driver.toString());
    }

    @Test
    void listDriversInCreationOrder() throws Exception {
        // B before A, read back as B then A, shows creation order and not order by name.
        createDriver("B", "b.Driver", "jdbc:b", "/b.jar");
        createDriver("A", "a.Driver", "jdbc:a", "/a.jar");
        JsonNode drivers = get("/drivers");
        assertEquals(2, drivers.size());
        assertEquals("B", drivers.get(0).get("name").asText());
        assertEquals("A", drivers.get(1).get("name").asText());
    }

    @Test
    void updateDriver() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/h2.jar");
        String id = get("/drivers/H2").get("driverId").asText();
        // Renames H2 to H2 new; the space is encoded as %20 in the next path.
        call(200, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'H2 new','jdbcDriverClassName':'org.h2.Driver','driverURLs':['/new.jar']}");
        assertEquals("/new.jar", get("/drivers/H2%20new").get("driverURLs").get(0).asText());
        call(404, "GET", "/drivers/H2", null);
    }

    @Test
    void importDriverCreatesThenOverwritesOnlyWhenAsked() throws Exception {
        // import/false creates the driver or answers 409 when the name exists; import/true
        // replaces the URLs and keeps the same driverId.
        String driver = "{'name':'H2','jdbcDriverClassName':'org.h2.Driver','driverURLs':['/h2.jar']}";
        call(200, "POST", "/drivers/import/false", driver);
        String id = get("/drivers/H2").get("driverId").asText();
        call(409, "POST", "/drivers/import/false", driver);
        call(200, "POST", "/drivers/import/true", driver.replace("h2.jar", "h2-new.jar"));
        JsonNode imported = get("/drivers/H2");
        assertEquals(id, imported.get("driverId").asText());
        assertEquals("/h2-new.jar", imported.get("driverURLs").get(0).asText());
    }

    @Test
    void removeDriver() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/h2.jar");
        call(200, "DELETE", "/drivers/H2", null);
        call(404, "GET", "/drivers/H2", null);
    }

    @Test
    void driverRulesAnswerWithTheirStatus() throws Exception {
        createDriver("H2", "org.h2.Driver", "jdbc:h2:mem:${db}", "/h2.jar");
        createDriver("Other", "o.Driver", "jdbc:o", "/o.jar");
        call(409, "POST", "/drivers", "{'name':'H2','driverURLs':['/x.jar']}");
        // A driver whose only URL is empty answers 406.
        call(406, "POST", "/drivers", "{'name':'Empty','driverURLs':['']}");
        String id = get("/drivers/H2").get("driverId").asText();
        // An unknown driverId on update answers 404 here, while the same case for a database
        // connection answers 400.
        call(404, "PUT", "/drivers/H2", "{'driverId':'unknown','name':'H2'}");
        // updateDriver has no catch of its own for a duplicate name: it answers as any configuration error
        call(400, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'Other'}");
        call(404, "DELETE", "/drivers/Missing", null);

        // Once a stored connection uses Other, deleting that driver answers 409.
        createConnection("sales", "Other", "sales");
        call(409, "DELETE", "/drivers/Other", null);

        // An autoDeployed driver cannot be deleted and answers 412, yet it can still be updated,
        // as the next PUT shows.
        call(200, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'H2','autoDeployed':true}");
        call(412, "DELETE", "/drivers/H2", null);
        // Once readOnly is set, both delete and any further update answer 405.
        call(200, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'H2','readOnly':true}");
        call(405, "DELETE", "/drivers/H2", null);
        call(405, "PUT", "/drivers/H2", "{'driverId':'" + id + "','name':'H2'}");
    }
}
