/*
 * Exposes REST endpoints under /datasources that list, read, create, update, import, delete and
 * test database connections, file server connections and JDBC drivers. Each handler copies the
 * request bean (DBConnection, FSConnection, Driver or the nested helper classes) into the
 * configuration model, calls one of the two configuration managers or runtime providers, and turns
 * each exception type it catches into an HTTP status with a plain-text body. Read and list
 * handlers pass their results to securableUtil.setPermissions before returning them. Driver file
 * locations are stored with a "file:" prefix and handed back as the path part of that URL, so a
 * value written by createDriver reads back unchanged in listDrivers and getDriver.
 */
package com.pb.spectrum.platform.server.config.rest.managers.datasource;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.api.security.Securable;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.ConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriverParameter;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriverURL;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConfigurationException;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.JdbcDataSourceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.DriverNotFoundException;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.DriverReferenceException;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.DuplicateNameException;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.ReadOnlyAutoDeployedException;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.ReadOnlyException;
import com.pb.spectrum.platform.server.config.core.fileserver.FileServerConfigurationManager;
import com.pb.spectrum.platform.server.config.rest.common.SpectrumWebApplicationException;
import com.pb.spectrum.platform.server.config.rest.common.datasource.database.DBConnection;
import com.pb.spectrum.platform.server.config.rest.common.datasource.database.DBConnectionFactory;
import com.pb.spectrum.platform.server.config.rest.common.datasource.fileserver.FSConnection;
import com.pb.spectrum.platform.server.config.rest.common.datasource.fileserver.FSConnectionFactory;
import com.pb.spectrum.platform.server.config.rest.managers.SecurableUtil;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceRuntimeException;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.JdbcDataSourceRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.fileserver.FileServerRuntimeProvider;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.acls.model.ObjectIdentity;

/**
 * The class-level path prefixes every method path below, so listDrivers answers GET
 * /datasources/drivers and removeDatabaseConnection answers DELETE
 * /datasources/connections/databases/{name}.
 */
@Path("/datasources")
@Manager
public class DatasourceConfigurationJAXRSService {

    /**
     * Only listConnections and the database-connection handlers other than
     * testDatabaseConnectionByName log before rethrowing; the file server and driver handlers map
     * their errors to statuses without logging.
     */
    private static final Logger log = LoggerFactory.getLogger(DatasourceConfigurationJAXRSService.class);
    /**
     * Every handler uses these collaborators without a null check, so each one must be assigned
     * through its setter before requests are served; an unset one surfaces as a
     * NullPointerException that most handlers report as 500.
     */
    private FileServerConfigurationManager fileServerConfigurationManager;
    private FileServerRuntimeProvider fileServerRuntimeProvider;
    private JdbcDataSourceConfigurationManager dataSourceConfigurationManager;
    private JdbcDataSourceRuntimeProvider jdbcDataSourceRuntimeProvider;
    private DBConnectionFactory dbConnectionFactory;
    private FSConnectionFactory fsConnectionFactory;
    private SecurableUtil securableUtil;

    /**
     * Builds the exception a handler throws: the original exception is kept as the cause, and the
     * response carries the given status with the exception's message as a text/plain body.
     */
    private WebApplicationException createWebApplicationExceptionWithTextTypeResponse(Exception e, Response.Status responseStatus) {
        return new WebApplicationException(e,
                Response.status(responseStatus).entity(e.getMessage()).type(MediaType.TEXT_PLAIN).build());
    }

    /**
     * Variant for errors the handler detects itself: the same text becomes both the exception
     * message and the text/plain response body, so the client sees exactly msg.
     */
    private WebApplicationException createWebApplicationExceptionWithTextTypeResponse(String msg, Response.Status responseStatus) {
        return new WebApplicationException(msg,
                Response.status(responseStatus).entity(msg).type(MediaType.TEXT_PLAIN).build());
    }

    /**
     * The class has no constructor that takes its collaborators; these setters are the only place
     * each field is assigned.
     */
    public void setFileServerConfigurationManager(FileServerConfigurationManager fileServerConfigurationManager) {
        this.fileServerConfigurationManager = fileServerConfigurationManager;
    }

    public void setFileServerRuntimeProvider(FileServerRuntimeProvider runtimeProvider) {
        this.fileServerRuntimeProvider = runtimeProvider;
    }

    public void setDataSourceConfigurationManager(JdbcDataSourceConfigurationManager dataSourceConfigurationManager) {
        this.dataSourceConfigurationManager = dataSourceConfigurationManager;
    }

    public void setDataSourceRuntimeProvider(JdbcDataSourceRuntimeProvider jdbcDataSourceRuntimeProvider) {
        this.jdbcDataSourceRuntimeProvider = jdbcDataSourceRuntimeProvider;
    }

    public void setDBConnectionFactory(DBConnectionFactory factory) {
        this.dbConnectionFactory = factory;
    }

    public void setFSConnectionFactory(FSConnectionFactory factory) {
        this.fsConnectionFactory = factory;
    }

    public void setSecurableUtil(SecurableUtil util) {
        this.securableUtil = util;
    }

    /**
     * Merges both kinds of connection into one list of ResourceConnection entries, each tagged
     * with its ConnectionType and a "Resource Connection.<kind>" type string like the one
     * Driver.getType returns. With two file servers and one database connection the result has
     * three entries, the file servers at positions 0 and 1. Only FileServerConfigurationException
     * is mapped here; any other exception leaves the method unconverted.
     */
    @Path("/connections")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Collection<ResourceConnection> listConnections(){
        try {
            Collection<ResourceConnection> resourceConnections = new ArrayList<>();

            //File Server Connections goes first
 			resourceConnections.addAll(fileServerConfigurationManager.getAllFileServerConnections().stream().map(fileServerConnection -> new ResourceConnection(fileServerConnection.getId(), fileServerConnection.getName(), ConnectionType.FileServer, "Resource Connection.File Server Connection")).collect(Collectors.toList()));

            //DB Connections later
            resourceConnections.addAll(dataSourceConfigurationManager.listConnections().stream().map(dataSourceConnection -> new ResourceConnection(dataSourceConnection.getId(), dataSourceConnection.getName(), ConnectionType.Database, "Resource Connection.Data Source")).collect(Collectors.toList()));

            // Called once on the whole merged collection, after both kinds are added, so file
            // server and database entries go through the same permission step.
            securableUtil.setPermissions(resourceConnections);

            return resourceConnections;

        }catch (FileServerConfigurationException e) {
            log.error("Error get Connections", e);
            // This is the only handler that reports through SpectrumWebApplicationException,
            // passing the error message together with a fixed key string instead of building a
            // status response.
            throw new SpectrumWebApplicationException(e.getMessage(), "pb.datasources.connections.error");
        }

    }

    @Path("/connections/test")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response testConnection(ResourceConnection connection){
        ConnectionType connectionType = connection.getConnectionType();

        if(connectionType == ConnectionType.Database) {
            // Calling the GET handler directly also runs its permission step and its exception
            // mapping, so the WebApplicationException it throws passes straight out of this
            // method.
            DBConnection dbConnection = getDatabaseConnection(connection.getName());
            return testDatabaseConnection(dbConnection);
        }else if(connectionType == ConnectionType.FileServer) {
            FSConnection fsConnection = getFileServerConnection(connection.getName());
            return testFileServersConnection(fsConnection);
        }else{
            // Any type that is neither Database nor FileServer ends here, including a missing one:
            // a body without a type yields the message "Invalid connection type null" with status
            // 500.
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Invalid connection type " + connectionType).type(MediaType.TEXT_PLAIN).build());
        }
    }

    @Path("/connections/databases")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Collection<DBConnection> listDatabaseConnections() {
        try {
            List<DBConnection> connections = new ArrayList<>();
            List<DataSourceConnection> dataSourceConnections = dataSourceConfigurationManager.listConnections();
            for (DataSourceConnection dataSourceConnection : dataSourceConnections) {
                DBConnection connection = dbConnectionFactory.createConnection(dataSourceConnection);
                connections.add(connection);

            }

            // Set permissions before returning
            securableUtil.setPermissions(connections);

            return connections;
        } catch (AccessDeniedException ade) {
            log.error("Error listDatabaseConnections", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error listDatabaseConnections", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/databases/{name}")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public DBConnection getDatabaseConnection(@PathParam("name") String name) {
        try {
            DataSourceConnection dataSourceConnection = dataSourceConfigurationManager.getConnectionByName(name);
            if (dataSourceConnection == null) {
                throw new ConnectionNotFoundException("A connection with name '"+name+"' could not be found");
            }
            DBConnection connection = dbConnectionFactory.createConnection(dataSourceConnection);

            securableUtil.setPermissions(connection);
            return connection;
        } catch (ConnectionNotFoundException cnf) {
            log.error("Error getDatabaseConnection", cnf);
            throw createWebApplicationExceptionWithTextTypeResponse(cnf, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            log.error("Error getDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error getDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/databases")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response createDatabaseConnection(DBConnection connection) {
        try {
        	// The null test comes first so trim is never called on null; an empty name is left
        	// alone. For example "  Sales  " becomes "Sales", while "   " trims to the empty
        	// string and is passed on as such.
        	if(connection.getName()!= null && connection.getName().length()>0){
        		connection.setName(connection.getName().trim());
        	}
        	DataSourceDriver dataSourceDriver = dataSourceConfigurationManager.getDriverByName(connection.getDataSourceDriverName());
            // The missing driver is raised as DataSourceConfigurationException so the matching
            // catch maps it to 400 BAD_REQUEST.
            if (dataSourceDriver == null) {
                throw new DataSourceConfigurationException("Unable to find data source driver: "+connection.getDataSourceDriverName());
            }
            // The two-argument constructor is used here, so any connectionId in the body is not
            // carried over; update and import pass an id explicitly.
            DataSourceConnection dataSourceConnection = new DataSourceConnection(connection.getName(), dataSourceDriver);
            for (ConnectionOption option : connection.getConnectionOptions()) {
                // Each option is handed to addOption in the order it appears in the request body.
                dataSourceConnection.addOption(option.getName(), option.getValue());
            }
            dataSourceConfigurationManager.createConnection(dataSourceConnection);
            return Response.ok().build();
        } catch (DuplicateNameException e) {
            log.error("Error createDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (DataSourceConfigurationException e) {
            log.error("Error createDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            log.error("Error createDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error createDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/databases/{name}")
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public Response updateDatabaseConnection(@PathParam("name") String name, DBConnection connection) {
        try {
        	if(connection.getName()!= null && connection.getName().length()>0){
        		connection.setName(connection.getName().trim());
        	}
        	DataSourceDriver dataSourceDriver = dataSourceConfigurationManager.getDriverByName(connection.getDataSourceDriverName());
            if (dataSourceDriver == null) {
                throw new DataSourceConfigurationException("Unable to find data source driver: "+connection.getDataSourceDriverName());
            }
            DataSourceConnection dataSourceConnection = new DataSourceConnection(connection.getConnectionId(), connection.getName(), dataSourceDriver);
            for (ConnectionOption option : connection.getConnectionOptions()) {
                dataSourceConnection.addOption(option.getName(), option.getValue());
            }
            dataSourceConfigurationManager.updateConnection(dataSourceConnection);
            return Response.ok().build();
        } catch (DuplicateNameException e) {
            log.error("Error updateDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (DataSourceConfigurationException e) {
            log.error("Error updateDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            log.error("Error updateDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error updateDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/databases/import/{overwrite}")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)
    public Response importConnection(@PathParam("overwrite") boolean overwrite, DBConnection connection) {
        try {
        	if(connection.getName()!= null && connection.getName().length()>0){
        		connection.setName(connection.getName().trim());
        	}

        	// The lookup uses the already trimmed name, so a body naming " Sales " matches a
        	// stored connection named "Sales".
        	DataSourceConnection oldDataSourceConnection = dataSourceConfigurationManager.getConnectionByName(connection.getName());
        	String connectionId = null;
        	if (oldDataSourceConnection != null) {
        		connectionId = oldDataSourceConnection.getId();
        	}		     	    
        	// With overwrite=false and a match, DuplicateNameException is thrown before the driver
        	// is even looked up, so the reply is 409 even when the driver name is also unknown.
        	if(!overwrite && oldDataSourceConnection !=null){
        		throw new DuplicateNameException("Connection named ["+connection.getName()+"] already exists");
        	}

        	// With overwrite=true and a match, the driver is still checked here; an unknown driver
        	// gives 400 and the stored connection is left untouched.
        	DataSourceDriver dataSourceDriver = dataSourceConfigurationManager.getDriverByName(connection.getDataSourceDriverName());
        	if (dataSourceDriver == null) {
        		throw new DataSourceConfigurationException("Unable to find data source driver: "+connection.getDataSourceDriverName());
        	}
        	/*If connection name is found,it will update else new connection */
        	DataSourceConnection dataSourceConnection;
        	// A stored id that is empty counts as no id, so such a match is created as a new
        	// connection rather than updated.
        	if(connectionId != null && !connectionId.isEmpty()){ 
        		dataSourceConnection = new DataSourceConnection(connectionId, connection.getName(), dataSourceDriver);
        	}else{
        		dataSourceConnection = new DataSourceConnection(connection.getName(), dataSourceDriver);
        	}
        	for (ConnectionOption option : connection.getConnectionOptions()) {
        		dataSourceConnection.addOption(option.getName(), option.getValue());
        	}

        	// The same test is repeated so the create-or-update choice always agrees with the
        	// constructor chosen above: an id-bearing object goes to updateConnection, an id-less
        	// one to createConnection.
        	if(connectionId != null && !connectionId.isEmpty()){ 
        		dataSourceConfigurationManager.updateConnection(dataSourceConnection);
        	}else{
        		dataSourceConfigurationManager.createConnection(dataSourceConnection);
        	}
        	return Response.ok().build();
        } catch (DuplicateNameException e) {
            log.error("Error importDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (DataSourceConfigurationException e) {
            log.error("Error importDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            log.error("Error importDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error importDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }


    @Path("/connections/databases/{name}")
    @DELETE
    public Response removeDatabaseConnection(@PathParam("name") String name) {
        try {
            DataSourceConnection connection = dataSourceConfigurationManager.getConnectionByName(name);
            if (connection == null) {
            	// The exception is thrown inside the try, so it reaches the
            	// WebApplicationException catch below.
            	throw createWebApplicationExceptionWithTextTypeResponse("A connection with name '"+name+"' cannot be found", Response.Status.NOT_FOUND);
            }
            dataSourceConfigurationManager.deleteConnection(name);
            return Response.ok().build();
        } catch (WebApplicationException e) {
            log.error("Error removeDatabaseConnection", e);
            throw e;
        }catch (AccessDeniedException ade) {
            log.error("Error removeDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error removeDatabaseConnection", e);
        	throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/databases/test")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response testDatabaseConnection(DBConnection connection) {
        try {
            DataSourceDriver dataSourceDriver = dataSourceConfigurationManager.getDriverByName(connection.getDataSourceDriverName());
            // The three-argument constructor is used so connectionId and name from the body go
            // along with the test.
            DataSourceConnection dataSourceConnection = new DataSourceConnection(connection.getConnectionId(), connection.getName(), dataSourceDriver);
            for (ConnectionOption option : connection.getConnectionOptions()) {
                dataSourceConnection.addOption(option.getName(), option.getValue());
            }
            jdbcDataSourceRuntimeProvider.testConnection(dataSourceConnection);
            return Response.ok().build();
        } catch (DataSourceConfigurationException | DataSourceRuntimeException e) {
            log.error("Error testDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            log.error("Error testDatabaseConnection", ade);
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            log.error("Error testDatabaseConnection", e);
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Produces(MediaType.TEXT_PLAIN)
    @GET
    @Path("/connections/databases/test/{name}")
    public Response testDatabaseConnectionByName(@PathParam("name") String connectionName) {
        try {
            DataSourceConnection dataSourceConnection = dataSourceConfigurationManager.getConnectionByName(connectionName);
            jdbcDataSourceRuntimeProvider.testConnection(dataSourceConnection);
            return Response.ok("Connection Successful").build();
        } catch (DataSourceConfigurationException | DataSourceRuntimeException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Collection<FSConnection> listFileServerConnections() {
        try {
            List<FSConnection> connections = new ArrayList<>();
            List<FileServerConnection> fileServerConnections = fileServerConfigurationManager.getAllFileServerConnections();
            for (FileServerConnection fileServerConnection : fileServerConnections) {
                FSConnection connection = fsConnectionFactory.createConnection(fileServerConnection);
                connections.add(connection);
            }
            securableUtil.setPermissions(connections);
            return connections;
        }  catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        }  catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers/{name}")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public FSConnection getFileServerConnection(@PathParam("name") String name) {
        try {
            FileServerConnection fileServerConnection = fileServerConfigurationManager.getFileServerConnection(name);
            FSConnection connection = fsConnectionFactory.createConnection(fileServerConnection);
            securableUtil.setPermissions(connection);
            return connection;
        } catch (FileServerConnectionNotFoundException cnf) {
            throw createWebApplicationExceptionWithTextTypeResponse(cnf, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response createFileServerConnection(FSConnection connection) {
        try {
            FileServerConnection fileServerConnection = new FileServerConnection(connection.getConnectionId(), connection.getName(), connection.getUrl());
            fileServerConfigurationManager.addFileServerConnection(fileServerConnection);
            return Response.ok().build();
        } catch (com.pb.spectrum.platform.server.config.core.fileserver.impl.DuplicateNameException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers/{name}")
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public Response updateFileServerConnection(@PathParam("name") String name, FSConnection connection) {
        try {
            FileServerConnection fileServerConnection = new FileServerConnection(connection.getConnectionId(), connection.getName(), connection.getUrl());
            fileServerConfigurationManager.updateFileServerConnection(fileServerConnection);
            return Response.ok().build();
        } catch (com.pb.spectrum.platform.server.config.core.fileserver.impl.DuplicateNameException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers/{name}")
    @DELETE
    public Response removeFileServerConnection(@PathParam("name") String name) {
        try {
            FileServerConnection fileServerConnection = fileServerConfigurationManager.getFileServerConnection(name);
            fileServerConfigurationManager.deleteFileServerConnection(fileServerConnection);
            return Response.ok().build();
        } catch (FileServerConnectionNotFoundException cnf) {
            // A missing connection counts as success, so deleting the same name twice answers 200
            // both times; this differs from removeDatabaseConnection, which answers 404.
            return Response.ok().build();
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/connections/fileservers/test")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response testFileServersConnection(FSConnection connection) {
        try {
            fileServerRuntimeProvider.testConnection(connection.getUrl());
            return Response.ok().build();
        } catch (IOException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/drivers")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Collection<Driver> listDrivers() {
        try {
            Collection<DataSourceDriver> dataSourceDrivers = dataSourceConfigurationManager.listDataSourceDrivers();
            Collection<Driver> drivers = new ArrayList<>();
            for (DataSourceDriver dataSourceDriver: dataSourceDrivers) {

                List<DriverParameter> parameters = new ArrayList<>();
                for (DataSourceDriverParameter driverParam: dataSourceDriver.getParameters()){
                    // Each parameter keeps only its name and token.
                    parameters.add(new DriverParameter(driverParam.getName(), driverParam.getToken()));
                }

                List<String> urls = new ArrayList<>();  //TODO: decide which of these need to be urls or names?
                for (DataSourceDriverURL driverURL: dataSourceDriver.getDriverURLs()){
                    // The stored value is parsed as a URL and only its path is returned, so
                    // "file:lib/a.jar", as written by createDriver from "lib/a.jar", reads back as
                    // "lib/a.jar". A value that does not parse throws MalformedURLException, which
                    // the generic catch turns into 500 for the whole list.
                    URL url = new URL(driverURL.getURL());
                    urls.add(url.getPath());
                }

                // Copies every field the Driver bean holds, including the read-only and
                // auto-deployed flags and the auto-deployed name, which createDriver and
                // importDriver do not take from a request.
                Driver driver = new Driver(dataSourceDriver.getId(), dataSourceDriver.getName(), dataSourceDriver.getAutoDeployedName(), dataSourceDriver.getJdbcDriverClassName(), dataSourceDriver.getConnectionStringTemplate(),
                        dataSourceDriver.isReadOnly(), dataSourceDriver.isAutoDeployed(), parameters, urls, dataSourceDriver.getStoredProcedureClassName());

                drivers.add(driver);
            }
            securableUtil.setPermissions(drivers);
            return drivers;

        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @GET
    @Path("/drivers/{name}")
    @Produces(MediaType.APPLICATION_JSON)
    public Driver getDriver(@PathParam("name") String name) {
        try {
            DataSourceDriver dataSourceDriver = dataSourceConfigurationManager.getDriverByName(name);
            if (dataSourceDriver == null) {
                throw new DriverNotFoundException("A driver with name '"+name+"' could not be found");
            }

            List<DriverParameter> parameters = new ArrayList<>();
            for (DataSourceDriverParameter driverParam: dataSourceDriver.getParameters()){
                parameters.add(new DriverParameter(driverParam.getName(), driverParam.getToken()));
            }

            List<String> urls = new ArrayList<>();  //TODO: decide which of these need to be urls or names?
            for (DataSourceDriverURL driverURL: dataSourceDriver.getDriverURLs()){
                URL url = new URL(driverURL.getURL());
                urls.add(url.getPath());
            }

            Driver driver = new Driver(dataSourceDriver.getId(), dataSourceDriver.getName(), dataSourceDriver.getAutoDeployedName(), dataSourceDriver.getJdbcDriverClassName(), dataSourceDriver.getConnectionStringTemplate(),
                    dataSourceDriver.isReadOnly(), dataSourceDriver.isAutoDeployed(), parameters, urls, dataSourceDriver.getStoredProcedureClassName());

            securableUtil.setPermissions(driver);

            return driver;

        } catch (DriverNotFoundException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/drivers")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)
    public Response createDriver(Driver driver) {
        try {
            //Drivers are stored with an ID. Generate one if we didn't get the id.
            String driverId = driver.getDriverId();

            // For example a body with driverId "" or no driverId at all gets an id such as a fresh
            // UUID string, while a body that sends an id keeps it unchanged.
            if (driverId == null || driverId.isEmpty()) {
                driverId = UUID.randomUUID().toString();
            }

            List<DataSourceDriverURL> driverURLs = new ArrayList<>();
            for (String url: driver.getDriverURLs()){
                // All file names are checked before createDriver runs, so one null or empty entry
                // rejects the whole request with 406 and nothing is stored.
                validateDriverName(url);
                // The prefix is added to whatever the client sent: "lib/a.jar" is stored as
                // "file:lib/a.jar", which listDrivers turns back into "lib/a.jar" through
                // URL.getPath.
                driverURLs.add(new DataSourceDriverURL("file:" + url)); //TODO: is this the resource part of the URL or the whole thing?
            }
            List<DataSourceDriverParameter> driverParameters = new ArrayList<>();
            for (DriverParameter parameter: driver.getParameters()){
                driverParameters.add(new DataSourceDriverParameter(parameter.getName(), parameter.getToken()));
            }
            // This constructor takes no auto-deployed flag or auto-deployed name, so a new driver
            // is built without the values the client may have sent for them.
            DataSourceDriver dataSourceDriver = new DataSourceDriver(driverId, driver.getName(), driver.getJdbcDriverClassName(), driver.getConnectionStringTemplate(),
                    driver.isReadOnly(), driverParameters, driverURLs);
            dataSourceConfigurationManager.createDriver(dataSourceDriver);

            return Response.ok().build();

        } catch (DuplicateNameException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (DataSourceConfigurationException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (IllegalArgumentException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_ACCEPTABLE);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/drivers/{name}")
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)
    public Response updateDriver(@PathParam("name") String name, Driver driver) {
        try {
            List<DataSourceDriverURL> driverURLs = new ArrayList<>();
            for (String url: driver.getDriverURLs()){
                // Validation and the "file:" prefix work exactly as in createDriver.
                validateDriverName(url);
                driverURLs.add(new DataSourceDriverURL("file:" + url)); //TODO: is this the resource part of the URL or the whole thing?
            }
            List<DataSourceDriverParameter> driverParameters = new ArrayList<>();
            for (DriverParameter parameter: driver.getParameters()){
                driverParameters.add(new DataSourceDriverParameter(parameter.getName(), parameter.getToken()));
            }
            DataSourceDriver dataSourceDriver = new DataSourceDriver(driver.getDriverId(), driver.getName(), driver.getJdbcDriverClassName(), driver.getConnectionStringTemplate(),
                    driver.isReadOnly(), driverParameters, driverURLs, driver.isAutoDeployed(), driver.getAutoDeployedName());
            dataSourceConfigurationManager.updateDriver(dataSourceDriver);

            return Response.ok().build();

        } catch (ReadOnlyException e) {
            // ReadOnlyException and DriverNotFoundException are listed ahead of
            // DataSourceConfigurationException so each gets its own status instead of the generic
            // 400.
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.METHOD_NOT_ALLOWED);
        }catch (DriverNotFoundException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (DataSourceConfigurationException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (IllegalArgumentException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_ACCEPTABLE);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    @Path("/drivers/import/{overwrite}")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)
    public Response importDriver(@PathParam("overwrite") boolean overwrite, Driver driver) {
        try {

            /*Look up the driver by name to find out if it needs an update or a create */
            String driverId = driver.getDriverId();
            DataSourceDriver oldDataSourceDriver = dataSourceConfigurationManager.getDriverByName(driver.getName());
            if (oldDataSourceDriver != null) {
                // The stored driver's id replaces whatever id the body carried, so an import can
                // never move a name onto a different id.
                driverId = oldDataSourceDriver.getId();
            }
            // This check runs before any file name is validated, so an existing name with
            // overwrite=false gives 409 even when the URL list would have been rejected.
            if(!overwrite && oldDataSourceDriver !=null){
                throw new DuplicateNameException("Driver named ["+driver.getName()+"] already exists");
            }

            // Reached with no id only when the name is new and the body sent none; a matched
            // driver always has its stored id here unless that id is itself empty.
            if (driverId == null || driverId.isEmpty()) {
                driverId = UUID.randomUUID().toString();
            }

            List<DataSourceDriverURL> driverURLs = new ArrayList<>();
            for (String url: driver.getDriverURLs()){
                validateDriverName(url);
                driverURLs.add(new DataSourceDriverURL("file:" + url)); //TODO: is this the resource part of the URL or the whole thing?
            }
            List<DataSourceDriverParameter> driverParameters = new ArrayList<>();
            for (DriverParameter parameter: driver.getParameters()){
                driverParameters.add(new DataSourceDriverParameter(parameter.getName(), parameter.getToken()));
            }

            /*If Driver name is found,it will update and sets with old ID.If not,will insert new record*/
            DataSourceDriver dataSourceDriver = new DataSourceDriver(driverId, driver.getName(), driver.getJdbcDriverClassName(), driver.getConnectionStringTemplate(),
                    driver.isReadOnly(), driverParameters, driverURLs);
            // The choice follows the earlier lookup rather than the id, so a new driver whose body
            // carried an id is still created, not updated. The constructor used above carries no
            // auto-deployed values, in either branch.
            if (oldDataSourceDriver == null) {
                dataSourceConfigurationManager.createDriver(dataSourceDriver);
            } else {
                dataSourceConfigurationManager.updateDriver(dataSourceDriver);
            }

            return Response.ok().build();

        } catch (ReadOnlyException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.METHOD_NOT_ALLOWED);
        } catch (DuplicateNameException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (DriverNotFoundException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (DataSourceConfigurationException e){
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.BAD_REQUEST);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (IllegalArgumentException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_ACCEPTABLE);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Checks only for null and the empty string; a name made of spaces passes. The
     * IllegalArgumentException it throws is what the driver handlers map to 406 NOT_ACCEPTABLE.
     */
    private void validateDriverName(String url) throws IllegalArgumentException{
        if(url==null){
            throw new IllegalArgumentException("Data source driver driver file name cannot be null");
        }else if( url.length()==0){
            throw new IllegalArgumentException("Data source driver driver file name cannot be empty");
        }
    }

    @Path("/drivers/{name}")
    @DELETE
    @Produces(MediaType.TEXT_PLAIN)
    public Response removeDriver(@PathParam("name") String name) {
        try {
            dataSourceConfigurationManager.deleteDriver(name);
            return Response.ok().build();
        } catch (DriverNotFoundException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.NOT_FOUND);
        } catch (ReadOnlyException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.METHOD_NOT_ALLOWED);
        } catch (ReadOnlyAutoDeployedException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.PRECONDITION_FAILED);
        } catch (DriverReferenceException e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.CONFLICT);
        } catch (AccessDeniedException ade) {
            throw createWebApplicationExceptionWithTextTypeResponse(ade, Response.Status.FORBIDDEN);
        } catch (Exception e) {
            throw createWebApplicationExceptionWithTextTypeResponse(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Request and response bean for a driver. As a Securable and an ObjectIdentity it is what the
     * driver handlers pass to securableUtil.setPermissions, with the driver's name as its
     * identifier.
     */
    static public class Driver extends Securable implements ObjectIdentity {
        private String driverId;
        private String name;
        private String autoDeployedName;
        private String jdbcDriverClassName;
        private String connectionStringTemplate;
        private boolean readOnly;
        private boolean autoDeployed;
        /**
         * Both lists start empty, so a Driver made with the no-argument constructor and never
         * given lists is iterated as empty by createDriver, updateDriver and importDriver.
         */
        private List<DriverParameter> parameters = new ArrayList<>();
        private List<String> driverURLs = new ArrayList<>(); //TODO: decide which of these need to be urls or names?
        private String storedProcedureClassName;

        /**
         * Bean binders need this no-argument constructor to build an instance from a request body
         * before calling the setters.
         */
        public Driver() {
        	this.autoDeployed = false;
        }

        /**
         * The given lists are stored as they are, not copied, so later changes to them by the
         * caller show in this bean.
         */
        public Driver(String driverId, String name, String autoDeployedName, String jdbcDriverClassName, String connectionStringTemplate,
                      boolean readOnly, boolean autoDeployed, List<DriverParameter> parameters, List<String> driverURLs, String storedProcedureClassName) {
            this.driverId = driverId;
            this.name = name;
            this.autoDeployedName = autoDeployedName;
            this.jdbcDriverClassName = jdbcDriverClassName;
            this.connectionStringTemplate = connectionStringTemplate;
            this.readOnly = readOnly;
            this.autoDeployed = autoDeployed;
            this.parameters = parameters;
            this.driverURLs = driverURLs;
            this.storedProcedureClassName = storedProcedureClassName;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJdbcDriverClassName() {
            return jdbcDriverClassName;
        }

        public void setJdbcDriverClassName(String jdbcDriverClassName) {
            this.jdbcDriverClassName = jdbcDriverClassName;
        }

        public String getConnectionStringTemplate() {
            return connectionStringTemplate;
        }

        public void setConnectionStringTemplate(String connectionStringTemplate) {
            this.connectionStringTemplate = connectionStringTemplate;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        public List<DriverParameter> getParameters() {
            return parameters;
        }

        public void setParameters(List<DriverParameter> parameters) {
            this.parameters = parameters;
        }

        public List<String> getDriverURLs() {
            return driverURLs;
        }

        public void setDriverURLs(List<String> driverURLs) {
            this.driverURLs = driverURLs;
        }

        public String getStoredProcedureClassName() {
            return storedProcedureClassName;
        }

        public void setStoredProcedureClassName(String storedProcedureClassName) {
            this.storedProcedureClassName = storedProcedureClassName;
        }

        @XmlTransient
        @Override
        public Serializable getIdentifier() {
            return this.name;
        }

        /**
         * A fixed type string for every driver, in the same "Resource Connection.<kind>" form as
         * the strings listConnections gives its entries.
         */
        @XmlTransient
        @Override
        public String getType() {
            return "Resource Connection.Jdbc Driver";
        }

        public String getAutoDeployedName() {
            return autoDeployedName;
        }

        public void setAutoDeployedName(String autoDeployedName) {
            this.autoDeployedName = autoDeployedName;
        }

        public boolean isAutoDeployed() {
            return autoDeployed;
        }

        public void setAutoDeployed(boolean autoDeployed) {
            this.autoDeployed = autoDeployed;
        }
    }

    /**
     * Name and token pair for one driver parameter, copied one-to-one to and from
     * DataSourceDriverParameter in the driver handlers. The fields are public and also reachable
     * through the accessors.
     */
    static public class DriverParameter{
        public String name;
        public String token;

        public DriverParameter(){}

        public DriverParameter(String name, String token){
            this.name = name;
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * One name and value pair of a database connection; the connection handlers pass each pair to
     * DataSourceConnection.addOption in list order. The no-argument constructor is
     * package-private, so outside code must use the two-argument one.
     */
    static public class ConnectionOption {
        private String name;
        private String value;

        ConnectionOption(){}
        public ConnectionOption(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
