// Stand-in for the servers the code names (config, news, recommendations, push, ...), which cannot
// be reached here: one local server that answers from files and records what it receives.
//
// Start it (once per JVM; a later start() switches the folder) from a test or the run:
//     StandInServer server = StandInServer.start(new File("src/test/resources/standin"));
// It listens on 127.0.0.1 (a free port) as an HTTP proxy and sets the JVM settings that send every
// request of the code there, without touching the code's URLs:
//     http.proxyHost / http.proxyPort, https.proxyHost / https.proxyPort  -> this server
//     javax.net.ssl.trustStore (+ Type PKCS12, Password)                  -> a trust store with
//         this server's own certificate authority
// so anything using the JVM's default proxy selector and trust store (OkHttp, Retrofit,
// HttpURLConnection) reaches it. Set them before the code builds its HTTP client (a client keeps
// the trust store it was built with). For https the client opens a tunnel (CONNECT host:443); the
// server then speaks TLS with a certificate for that host, signed by its own authority (both made
// in memory when needed; under Robolectric the TLS provider is Conscrypt, which is fine).
//
// Answers, first match wins (any method):
//   1. answer(url, code, body): a test's answer for "scheme://host/path?query", or for the same
//      url without its query (then any query);
//   2. the file <folder>/<host>/<path>?<query> if it exists, else <folder>/<host>/<path>
//      (a path ending in "/" reads "index.html" in that folder);
//   3. else 404.
// Content-Type follows the file extension (.json, .html, .js, .txt, .png; else octet-stream).
// Every request is recorded (method, url, host, path with query, headers, body): requests(),
// awaitRequest(pathPart, timeoutMs), clearRequests(). stop() closes it and restores the settings.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {

    private static final String[] SETTINGS = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType",
            "javax.net.ssl.trustStorePassword"};
    private static final String PASSWORD = "standin";
    private static StandInServer instance;

    /** One received request. */
    public static final class Recorded {
        public final String method;
        public final String url;
        public final String host;
        /** Path with its query, e.g. "/v1/api/newage?x=1". */
        public final String path;
        public final Map<String, String> headers;
        public final byte[] body;

        Recorded(String method, String url, String host, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.url = url;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String bodyString() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + url;
        }
    }

    private static final class Answer {
        final int code;
        final byte[] body;

        Answer(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private final ServerSocket serverSocket;
    private final File workDir;
    private final Properties savedSettings = new Properties();
    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<String, Answer> answers = new HashMap<>();
    private final Map<String, SSLContext> tlsByHost = new HashMap<>();
    private final KeyPair caKeys;
    private final KeyPair leafKeys;
    private final Certificate caCert;
    private volatile File folder;
    private volatile boolean running = true;

    private StandInServer(File folder) throws IOException {
        this.folder = folder;
        workDir = Files.createTempDirectory("standin").toFile();
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            // One authority per JVM: each Robolectric sandbox loads this class (and starts a server)
            // anew, but the JDK's default HTTPS socket factory is built once per JVM with the
            // trust store of the first; the authority is kept in a system property (PKCS12, base64).
            KeyStore ca = KeyStore.getInstance("PKCS12");
            String shared = System.getProperty("standin.ca");
            if (shared == null) {
                KeyPair keys = generator.generateKeyPair();
                ca.load(null, null);
                ca.setKeyEntry("ca", keys.getPrivate(), PASSWORD.toCharArray(), new Certificate[]{
                        Certificates.issue("Stand-in server CA", keys.getPublic(), "Stand-in server CA", keys.getPrivate(), null)});
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ca.store(out, PASSWORD.toCharArray());
                System.setProperty("standin.ca", java.util.Base64.getEncoder().encodeToString(out.toByteArray()));
            } else {
                ca.load(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(shared)), PASSWORD.toCharArray());
            }
            caCert = ca.getCertificate("ca");
            caKeys = new KeyPair(caCert.getPublicKey(), (java.security.PrivateKey) ca.getKey("ca", PASSWORD.toCharArray()));
            leafKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        try (OutputStream out = Files.newOutputStream(new File(workDir, "trust.p12").toPath())) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin-ca", caCert);
            trust.store(out, PASSWORD.toCharArray());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server (or reuses the running one) serving files from folder. */
    public static synchronized StandInServer start(File folder) throws IOException {
        if (instance == null) {
            instance = new StandInServer(folder);
        }
        instance.folder = folder;
        instance.applySettings();
        return instance;
    }

    /** The running server, or null. */
    public static synchronized StandInServer get() {
        return instance;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    /** Answers url ("scheme://host/path" with or without "?query") with code and body. */
    public synchronized void answer(String url, int code, String body) {
        answers.put(url, new Answer(code, body.getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized List<Recorded> requests() {
        return new ArrayList<>(recorded);
    }

    public synchronized void clearRequests() {
        // Test answers are dropped here as well, so later requests fall back to files or 404.
        recorded.clear();
        answers.clear();
    }

    /** Waits up to timeoutMs for a request whose url contains pathPart; null if none came. */
    public synchronized Recorded awaitRequest(String pathPart, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Recorded r : recorded) {
                if (r.url.contains(pathPart)) {
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            // wait releases the monitor so serve can record; its notifyAll wakes this loop, which
            // then rescans the whole list.
            wait(left);
        }
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        instance.running = false;
        try {
            instance.serverSocket.close();
        } catch (IOException ignored) {
        }
        for (String key : SETTINGS) {
            String old = instance.savedSettings.getProperty(key);
            if (old == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, old);
            }
        }
        instance = null;
    }

    private void applySettings() {
        // Only the first apply saves the old values, so a second start does not save this server's
        // own settings as the ones stop restores.
        if (savedSettings.isEmpty()) {
            for (String key : SETTINGS) {
                String old = System.getProperty(key);
                if (old != null) {
                    savedSettings.setProperty(key, old);
                }
            }
        }
        String port = String.valueOf(getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", file("trust.p12"));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> handle(socket), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            // Any method other than CONNECT is taken as plain HTTP; a CONNECT is answered here and
            // never forwarded, so no request reaches the real host.
            if ("CONNECT".equals(parts[0])) {
                readHeaders(in);
                // The port after the last colon is dropped, so a tunnel to api.test:8443 gets the
                // same certificate and answers as api.test:443.
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) tlsFor(host).getSocketFactory().createSocket(s, host, s.getPort(), false);
                tls.setUseClientMode(false);
                try (SSLSocket t = tls) {
                    InputStream tin = t.getInputStream();
                    String line = readLine(tin);
                    if (line != null) {
                        // Only the first request inside a tunnel is served before the TLS socket
                        // closes, so each further request needs a new tunnel.
                        serve(line, tin, t.getOutputStream(), "https", host);
                    }
                }
            } else {
                serve(requestLine, in, s.getOutputStream(), "http", null);
            }
        } catch (Exception ignored) {
            // the client went away or refused the handshake
        }
    }

    private void serve(String requestLine, InputStream in, OutputStream out, String scheme, String tunnelHost)
            throws IOException {
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String target = parts[1];
        Map<String, String> headers = readHeaders(in);
        String host = tunnelHost;
        String path = target;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI uri = URI.create(target);
            host = uri.getHost();
            path = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        }
        if (host == null) {
            // The Host header's port is stripped, e.g. "api.test:8080" becomes "api.test", so
            // answers and folders are keyed by host name alone.
            host = headers.getOrDefault("host", "localhost").replaceFirst(":\\d+$", "");
        }
        if (path.isEmpty()) {
            path = "/";
        }
        byte[] body = readBody(in, headers);
        String url = scheme + "://" + host + path;
        Recorded request = new Recorded(method, url, host, path, Collections.unmodifiableMap(headers), body);
        Answer answer;
        synchronized (this) {
            recorded.add(request);
            notifyAll();
            answer = answers.get(url);
            if (answer == null && url.contains("?")) {
                answer = answers.get(url.substring(0, url.indexOf('?')));
            }
        }
        String type = "application/json";
        if (answer == null) {
            File file = fileFor(host, path);
            if (file != null) {
                answer = new Answer(200, Files.readAllBytes(file.toPath()));
                type = contentType(file.getName());
            } else {
                answer = new Answer(404, new byte[0]);
                type = "text/plain";
            }
        }
        String head = "HTTP/1.1 " + answer.code + (answer.code == 200 ? " OK" : " Stand-in") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + answer.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        // A HEAD request still gets the full Content-Length but no body.
        if (!"HEAD".equals(method)) {
            out.write(answer.body);
        }
        out.flush();
    }

    private File fileFor(String host, String path) {
        File root = folder;
        if (root == null) {
            return null;
        }
        String query = null;
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        if (path.endsWith("/")) {
            path += "index.html";
        }
        File hostDir = new File(root, host);
        if (query != null) {
            File withQuery = new File(hostDir, path + "?" + query);
            if (withQuery.isFile() && inside(hostDir, withQuery)) {
                return withQuery;
            }
        }
        File plain = new File(hostDir, path);
        // A file whose canonical path does not lie below the host folder, e.g. one reached through
        // "/../", is not served, and the request gets 404.
        return plain.isFile() && inside(hostDir, plain) ? plain : null;
    }

    private static boolean inside(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        // Matching is by substring, not suffix, so "a.json.txt" is sent as JSON; ".json" is tested
        // before ".js" for the same reason.
        if (n.contains(".json")) return "application/json";
        if (n.contains(".html")) return "text/html; charset=utf-8";
        if (n.contains(".js")) return "application/javascript";
        if (n.contains(".txt")) return "text/plain; charset=utf-8";
        if (n.contains(".png")) return "image/png";
        return "application/octet-stream";
    }

    private synchronized SSLContext tlsFor(String host) throws Exception {
        SSLContext context = tlsByHost.get(host);
        if (context != null) {
            return context;
        }
        // Each host gets one cached context, and all leaf certificates share leafKeys, differing
        // only in name.
        Certificate leaf = Certificates.issue(host, leafKeys.getPublic(), "Stand-in server CA",
                caKeys.getPrivate(), host);
        KeyStore one = KeyStore.getInstance("PKCS12");
        one.load(null, null);
        one.setKeyEntry("leaf", leafKeys.getPrivate(), PASSWORD.toCharArray(), new Certificate[]{leaf, caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(one, PASSWORD.toCharArray());
        context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tlsByHost.put(host, context);
        return context;
    }

    private String file(String name) {
        return new File(workDir, name).getAbsolutePath();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        // End of stream with nothing read gives null, while a last line without a newline is still
        // returned.
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                // A missing size line ends the body as if a zero-size chunk had come, and any
                // extensions after ';' are ignored.
                int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readHeaders(in);
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        // With neither chunked encoding nor Content-Length, the body is empty; nothing is read
        // until the connection closes.
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /** Just enough X.509 (DER) to issue EC certificates signed with SHA256withECDSA. */
    static final class Certificates {
        private static final String ECDSA_SHA256 = "1.2.840.10045.4.3.2";
        private static final java.util.concurrent.atomic.AtomicLong serial =
                new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis() * 1000);

        /** A certificate for cn; a CA certificate when dnsName is null, else one for that host. */
        static Certificate issue(String cn, java.security.PublicKey key, String issuer,
                java.security.PrivateKey issuerKey, String dnsName) throws GeneralSecurityException {
            long now = System.currentTimeMillis();
            byte[] extension = dnsName == null
                    ? seq(oid("2.5.29.19"), tlv(0x01, new byte[]{(byte) 0xFF}), tlv(0x04, seq(tlv(0x01, new byte[]{(byte) 0xFF}))))
                    : seq(oid("2.5.29.17"), tlv(0x04, seq(tlv(0x82, dnsName.getBytes(StandardCharsets.US_ASCII)))));
            byte[] tbs = seq(
                    tlv(0xA0, tlv(0x02, new byte[]{2})),
                    tlv(0x02, java.math.BigInteger.valueOf(serial.incrementAndGet()).toByteArray()),
                    seq(oid(ECDSA_SHA256)),
                    name(issuer),
                    seq(time(now - 86_400_000L), time(now + 3650L * 86_400_000L)),
                    name(cn),
                    key.getEncoded(),
                    tlv(0xA3, seq(extension)));
            java.security.Signature signer = java.security.Signature.getInstance("SHA256withECDSA");
            signer.initSign(issuerKey);
            signer.update(tbs);
            byte[] signature = signer.sign();
            byte[] bits = new byte[signature.length + 1];
            System.arraycopy(signature, 0, bits, 1, signature.length);
            byte[] der = seq(tbs, seq(oid(ECDSA_SHA256)), tlv(0x03, bits));
            return java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(der));
        }

        private static byte[] name(String cn) {
            return seq(tlv(0x31, seq(oid("2.5.4.3"), tlv(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
        }

        private static byte[] time(long millis) {
            java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"), Locale.ROOT);
            utc.setTimeInMillis(millis);
            boolean generalized = utc.get(java.util.Calendar.YEAR) >= 2050;
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                    generalized ? "yyyyMMddHHmmss'Z'" : "yyMMddHHmmss'Z'", Locale.ROOT);
            format.setTimeZone(utc.getTimeZone());
            return tlv(generalized ? 0x18 : 0x17, format.format(new java.util.Date(millis)).getBytes(StandardCharsets.US_ASCII));
        }

        private static byte[] oid(String dotted) {
            String[] parts = dotted.split("\\.");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
            for (int i = 2; i < parts.length; i++) {
                long value = Long.parseLong(parts[i]);
                int shift = 63 - Long.numberOfLeadingZeros(value | 1);
                for (int s = shift / 7 * 7; s > 0; s -= 7) {
                    out.write((int) ((value >> s) & 0x7F) | 0x80);
                }
                out.write((int) (value & 0x7F));
            }
            return tlv(0x06, out.toByteArray());
        }

        private static byte[] seq(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                out.write(part, 0, part.length);
            }
            return tlv(0x30, out.toByteArray());
        }

        private static byte[] tlv(int tag, byte[] content) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            int length = content.length;
            if (length < 0x80) {
                out.write(length);
            } else if (length < 0x100) {
                out.write(0x81);
                out.write(length);
            } else {
                out.write(0x82);
                out.write(length >> 8);
                out.write(length & 0xFF);
            }
            out.write(content, 0, content.length);
            return out.toByteArray();
        }
    }
}
