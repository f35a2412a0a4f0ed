// Stand-in for the capture server (not available here) that CaptureServer and AdvancedSettingsService
// talk to: users (users.properties), document types (document-types/<name>.json) and advanced settings
// (advanced-settings.properties) come from a data folder; each job's pages and field values are
// written to <jobs folder>/<job name>/. Listens on 127.0.0.1; the last path segment names the service.
// Run: java -cp target/classes com.cyvaren.mobile.sdk.logistics.CaptureServerHost <port> [data folder] [jobs folder]
package com.cyvaren.mobile.sdk.logistics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureServerHost {
    private static final Pattern SETTING_KEY = Pattern.compile("<advancedSettingsKey[^>]*>(.*?)</advancedSettingsKey>");
    private static final Pattern SETTING_NAMESPACE =
            Pattern.compile("<advancedSettingsNamespace[^>]*>(.*?)</advancedSettingsNamespace>");

    private final File data;
    private final File jobs;
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // session -> user
    private int jobCount;

    private CaptureServerHost(File data, File jobs) {
        this.data = data;
        this.jobs = jobs;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data/capture-server"),
                new File(args.length > 2 ? args[2] : "target/capture-server-jobs"));
    }

    public static HttpServer start(int port, File data, File jobs) throws IOException {
        final CaptureServerHost host = new CaptureServerHost(data, jobs);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                host.answer(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Session")));
        if (service.equals("GetAdvancedSettingsService")) {
            advancedSetting(exchange, new String(body, StandardCharsets.UTF_8));
        } else if (service.equals("Login") || service.equals("LoginAnonymously")) {
            Map<String, String> credentials = form(new String(body, StandardCharsets.UTF_8));
            String name = service.equals("Login") ? credentials.get("username") : "anonymous";
            String password = load(new File(data, "users.properties")).getProperty(String.valueOf(name));
            if (password == null || (service.equals("Login") && !password.equals(credentials.get("password")))) {
                send(exchange, 401, "Invalid user name or password");
            } else {
                String session = UUID.randomUUID().toString();
                sessions.put(session, name);
                exchange.getResponseHeaders().add("Session", session);
                send(exchange, 200, String.join("\n", typeNames()));
            }
        } else if (user == null) {
            send(exchange, service.equals("RegisterDevice") ? 403 : 401,
                    service.equals("RegisterDevice") ? "Registration requires authentication" : "Not logged in");
        } else if (service.equals("RegisterDevice")) {
            send(exchange, 200, "");
        } else if (service.equals("Logout")) {
            sessions.remove(exchange.getRequestHeaders().getFirst("Session"));
            send(exchange, 200, "");
        } else if (service.equals("GetDocumentType")) {
            File type = new File(new File(data, "document-types"), query.get("name") + ".json");
            if (typeNames().contains(query.get("name"))) {
                send(exchange, 200, new String(Files.readAllBytes(type.toPath()), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "No document type " + query.get("name"));
            }
        } else if (service.equals("StartJob")) {
            send(exchange, 200, startJob());
        } else if (service.equals("SendImage") || service.equals("SendFields")) {
            File job = new File(jobs, String.valueOf(query.get("job")));
            if (!job.getName().matches("job-\\d+") || !job.isDirectory()) {
                send(exchange, 404, "No job " + query.get("job"));
                return;
            }
            String name = service.equals("SendFields") ? "fields.properties"
                    : "page-" + Integer.parseInt(query.get("page")) + "." + query.get("ext").replaceAll("\\W", "");
            Files.write(new File(job, name).toPath(), body);
            if ("true".equals(query.get("last"))) {
                Files.write(new File(job, "complete").toPath(), user.getBytes(StandardCharsets.UTF_8));
            }
            send(exchange, 200, "");
        } else {
            send(exchange, 404, "Unknown service " + service);
        }
    }

    /** Each job gets the next free number; its folder holds what is submitted under it. */
    private synchronized String startJob() {
        File job;
        do {
            job = new File(jobs, "job-" + (++jobCount));
        } while (job.exists());
        job.mkdirs();
        return job.getName();
    }

    private List<String> typeNames() {
        List<String> names = new ArrayList<>();
        String[] files = new File(data, "document-types").list();
        for (String file : files == null ? new String[0] : files) {
            if (file.endsWith(".json")) {
                names.add(file.substring(0, file.length() - ".json".length()));
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Settings are looked up as namespace.key. A namespace the data file does not name is refused
     * with 403, as a server without the service does; an unknown key answers without a value.
     */
    private void advancedSetting(HttpExchange exchange, String request) throws IOException {
        Matcher key = SETTING_KEY.matcher(request);
        Matcher namespace = SETTING_NAMESPACE.matcher(request);
        Properties settings = load(new File(data, "advanced-settings.properties"));
        String prefix = namespace.find() ? namespace.group(1) + "." : "?";
        boolean known = false;
        for (String name : settings.stringPropertyNames()) {
            known |= name.startsWith(prefix);
        }
        if (!known) {
            send(exchange, 403, "Namespace not served");
            return;
        }
        String value = key.find() ? settings.getProperty(prefix + key.group(1)) : null;
        String result = value == null ? "<ns:return/>" : "<ns:return><advancedSettingsValue>" + value
                + "</advancedSettingsValue></ns:return>";
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:getAdvancedSettingsResponse xmlns:ns=\"http://getadvancedsettings.wsc.des.cyvaren.com\">"
                + result + "</ns:getAdvancedSettingsResponse></soapenv:Body></soapenv:Envelope>");
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
