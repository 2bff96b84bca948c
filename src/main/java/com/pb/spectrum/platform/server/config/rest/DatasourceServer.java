/*
 * Builds one JAX-RS service instance and gives it in-memory configuration managers, runtime
 * providers, REST factories and a permission helper. It then serves that instance over the JDK
 * HTTP server through Jersey with Jackson. Each call to start makes fresh managers, so two servers
 * share no configuration, and configuration lasts only as long as the process.
 */
package com.pb.spectrum.platform.server.config.rest;

import com.pb.spectrum.platform.server.config.core.datasource.jdbc.impl.JdbcDataSourceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.fileserver.impl.FileServerConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.rest.common.datasource.database.DBConnectionFactory;
import com.pb.spectrum.platform.server.config.rest.common.datasource.fileserver.FSConnectionFactory;
import com.pb.spectrum.platform.server.config.rest.managers.SecurableUtil;
import com.pb.spectrum.platform.server.config.rest.managers.datasource.DatasourceConfigurationJAXRSService;
import com.pb.spectrum.platform.server.runtime.core.datasource.jdbc.impl.JdbcDataSourceRuntimeProviderImpl;
import com.pb.spectrum.platform.server.runtime.core.fileserver.impl.FileServerRuntimeProviderImpl;
import com.pb.spectrum.platform.server.security.GrantAllPermissionEvaluator;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the data source configuration service at http://localhost:PORT/ (PORT from the first argument, 8080 by default).
 */
public class DatasourceServer {

    private static final Logger log = LoggerFactory.getLogger(DatasourceServer.class);

    public static void main(String[] args) throws InterruptedException {
        // A first argument that is not an integer makes parseInt throw NumberFormatException
        // before anything is served.
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // Logs the port actually bound, so with port 0 it shows the one the system picked.
        log.info("Serving /datasources at http://localhost:{}/", server.getAddress().getPort());
        // Waiting for the current thread to end never returns, which keeps main from returning
        // while the server handles requests.
        Thread.currentThread().join();
    }

    /**
     * Wires the service with its managers and providers and serves it on the port (0 takes a free one).
     */
    public static HttpServer start(int port) {
        SecurableUtil securableUtil = new SecurableUtil();
        // The evaluator decides which permission names SecurableUtil puts on each object returned.
        securableUtil.setPermissionEvaluator(new GrantAllPermissionEvaluator());

        DatasourceConfigurationJAXRSService service = new DatasourceConfigurationJAXRSService();
        // These managers hold all stored configuration in memory for as long as this service
        // instance lives.
        service.setDataSourceConfigurationManager(new JdbcDataSourceConfigurationManagerImpl());
        service.setDataSourceRuntimeProvider(new JdbcDataSourceRuntimeProviderImpl());
        service.setFileServerConfigurationManager(new FileServerConfigurationManagerImpl());
        service.setFileServerRuntimeProvider(new FileServerRuntimeProviderImpl());
        service.setDBConnectionFactory(new DBConnectionFactory());
        service.setFSConnectionFactory(new FSConnectionFactory());
        service.setSecurableUtil(securableUtil);

        // Registering the instance rather than the class makes every request use this one wired
        // object; JacksonFeature adds JSON reading and writing.
        ResourceConfig config = new ResourceConfig().register(service).register(JacksonFeature.class);
        // The returned server is already started.
        return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
    }
}
