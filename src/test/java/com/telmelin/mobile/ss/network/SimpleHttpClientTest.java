/*
 * Starts an HTTP server on a free loopback port whose handler records the Content-Type of each
 * request, then sends two POSTs through SimpleHttpClient: one with no headers and one naming its
 * own type. The recorded list must hold the JSON type first and the given type second, so the
 * order of the two calls matters.
 */
package com.telmelin.mobile.ss.network;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SimpleHttpClientTest {

    @Test
    public void aPostWithoutAContentTypeSendsJsonAndAGivenTypeIsKept() throws Exception {
        List<String> types = new ArrayList<>();
        // Port 0 lets the system choose a free port, which getAddress().getPort() reads back when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            types.add(exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            new SimpleHttpClient().doPost(url, "{}".getBytes());
            new SimpleHttpClient().doPost(url, new byte[1], Collections.singletonMap("Content-Type", "application/ocsp-request"));
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList(HttpContentType.JSON.getType(), "application/ocsp-request"), types);
    }
}
