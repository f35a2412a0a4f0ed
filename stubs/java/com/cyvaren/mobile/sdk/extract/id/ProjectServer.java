// Stand-in for the project server that ServerProjectProvider calls (not available here): serves the
// folders under stubs/data/project-server (<project>/<version>/project and
// <project>/<version>/variants/<variant>) as ZIP bundles on 127.0.0.1.
// Run: java -cp target/classes com.cyvaren.mobile.sdk.extract.id.ProjectServer <port> [data folder]
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ProjectServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data/project-server"));
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        File project = new File(data, String.valueOf(query.get("project")));
        if (!project.isDirectory()) {
            send(exchange, 404, json("Unknown project " + query.get("project")));
        } else if (path.equals("/GetHighestVersion")) {
            String highest = null;
            for (String version : project.list()) {
                highest = highest == null || BundleCacheProvider.compareVersions(version, highest) > 0 ? version : highest;
            }
            send(exchange, 200, ("\"" + highest + "\"").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/getProject") || path.equals("/getVariant")) {
            String part = path.equals("/getProject") ? "project" : "variants/" + query.get("variant");
            File folder = new File(new File(project, String.valueOf(query.get("version"))), part);
            if (folder.isDirectory()) {
                send(exchange, 200, zip(folder));
            } else {
                send(exchange, 404, json("No " + part + " in version " + query.get("version")));
            }
        } else {
            send(exchange, 404, json("Unknown call " + path));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static byte[] json(String message) {
        return ("{\"message\":\"" + message.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    // The whole body is built first, so the answer carries its real Content-Length.
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
