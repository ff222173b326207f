/* Stand-in for an enclosure's management processor (a device); not the product's code. */
package com.hp.mx.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A small HTTP server on loopback that answers /xmlData?item=All with the file all.xml and
 * /xmlData?item=icmb&addr=N with icmb-N.xml from its reply folder; anything else is 404.
 * Standalone: java ... com.hp.mx.example.IloStandIn PORT FOLDER.
 */
public class IloStandIn {
    private HttpServer server;

    public IloStandIn(int port, final File replies) throws IOException {
        // The server listens only on the loopback address, so only processes on this machine can
        // reach it, whereas a real enclosure's management processor is reached over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/xmlData", exchange -> reply(exchange, replies));
        server.start();
    }

    private static void reply(HttpExchange exchange, File replies) throws IOException {
        String item = null;
        String addr = "";
        String query = exchange.getRequestURI().getQuery();
        for (String parameter : (query == null ? "" : query).split("&")) {
            if (parameter.startsWith("item="))
                item = parameter.substring(5);
            else if (parameter.startsWith("addr="))
                addr = parameter.substring(5);
        }
        File file = null;
        if ("All".equalsIgnoreCase(item))
            file = new File(replies, "all.xml");
        else if ("icmb".equalsIgnoreCase(item) && addr.matches("\\d+"))
            file = new File(replies, "icmb-" + addr + ".xml");
        byte[] body = (file != null && file.isFile()) ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new IloStandIn(Integer.parseInt(args[0]), new File(args[1]));
    }
}
