// Stand-in for the app's remote servers (beacon SDK backend, in-app SDK API, graph API, distance-model download).
// Listens on this machine's loopback at 443 (HTTPS) and 80 (HTTP); the host names the code calls are pointed here
// by the JVM hosts file named in -Djdk.net.hosts.file (written by start()). Records each request and answers what
// a run set with answer(prefix, status, body), else 200 "{}".
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {
    /** Host names the code calls; all resolve to loopback. */
    public static final String[] HOSTS = {"localhost", "graph.example", "backend.example", "visits.example",
            "inapp.example", "us-central1-analytics.functions.example", "s3.amazonaws.com"};
    private static final String KEY = "server.LocalServer.running";
    private static LocalServer instance;

    /** One received request. path holds path and query. */
    public static final class Request {
        public final String method, host, path, body;

        Request(String method, String host, String path, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final HttpsServer https;

    /** The running server of this JVM, started on first call. */
    public static synchronized LocalServer start() throws Exception {
        if (instance == null) instance = new LocalServer();
        return instance;
    }

    private LocalServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null) {
            File file = new File(hostsFile);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), (loopback.getHostAddress() + " " + String.join(" ", HOSTS) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // A server left by another class loader (a second Robolectric sandbox) holds the ports: stop it.
        Object old = System.getProperties().get(KEY);
        if (old instanceof HttpServer[]) for (HttpServer s : (HttpServer[]) old) s.stop(0);
        SSLContext tls = tls();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.start();
        }
        System.getProperties().put(KEY, new HttpServer[] {http, https});
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** A self-signed certificate for HOSTS (made with the JDK's keytool), used as server key and client trust. */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("localserver", ".p12");
        store.delete();
        store.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=dns:").append(HOSTS[0]);
        for (int i = 1; i < HOSTS.length; i++) san.append(",dns:").append(HOSTS[i]);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                "-alias", "local", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", san.toString()).redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + new String(log, StandardCharsets.UTF_8));
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("local", keys.getCertificate("local"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trust);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    /** Answers requests whose path+query starts with prefix (longest prefix wins). */
    public void answer(String pathPrefix, int status, String body) {
        answers.put(pathPrefix, new Object[] {status, body});
    }

    /** Forgets recorded requests and given answers. */
    public synchronized void reset() {
        requests.clear();
        answers.clear();
    }

    /** Copy of the requests received so far. */
    public synchronized List<Request> received() {
        return new ArrayList<>(requests);
    }

    /** Waits up to millis for a request whose path starts with pathPrefix; null when none came. */
    public synchronized Request await(String pathPrefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (Request r : requests) if (r.path.startsWith(pathPrefix)) return r;
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawQuery() != null) path += "?" + exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), path, body));
            notifyAll();
        }
        Object[] answer = {200, "{}"};
        int best = -1;
        for (Map.Entry<String, Object[]> e : answers.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                best = e.getKey().length();
                answer = e.getValue();
            }
        }
        byte[] out = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean empty = out.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders((Integer) answer[0], empty ? -1 : out.length);
        if (!empty) exchange.getResponseBody().write(out);
        exchange.close();
    }
}
