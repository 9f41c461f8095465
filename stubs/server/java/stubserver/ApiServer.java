// The project's stand-in for the app's REST server (api.example), its country lookup (geo.example)
// and its picture host (images.example): a JDK HttpServer on 127.0.0.1 that the app reaches through
// the JVM proxy setting (http.proxyHost/http.proxyPort), so each request line carries the full URL.
// The API is HTTPS: https.proxyHost/https.proxyPort lead to a CONNECT tunnel into an HttpsServer with
// the same handler, whose certificate (made by keytool at start) the JVM trusts through
// javax.net.ssl.trustStore. The data and the rules are in State.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final String API = "/index.php/api/";
    private static final String GEO = "/index.php/app/getcountry";

    public static final String STORE_PASSWORD = "stubapi";

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpsServer secure;
    private ServerSocket tunnel;
    private File trustStore;

    private ApiServer(HttpServer server, ExecutorService pool, State state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            }
        });
        final ApiServer api = new ApiServer(server, pool, new State());
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.handle(exchange);
            }
        };
        server.createContext("/", handler);
        server.setExecutor(pool);
        api.secure(handler);
        // started from a daemon thread, so the servers' own threads are daemons too and never keep a test JVM alive
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
                api.secure.start();
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        api.tunnel();
                    }
                });
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The port of the CONNECT tunnel to the HTTPS server: the JVM's https.proxyPort. */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The PKCS12 file with the server's certificate: the JVM's javax.net.ssl.trustStore. */
    public File getTrustStore() {
        return trustStore;
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub API server on 127.0.0.1:" + api.getPort() + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + api.getPort() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + api.getTunnelPort()
                + " -Djavax.net.ssl.trustStore=" + api.getTrustStore() + " -Djavax.net.ssl.trustStorePassword="
                + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12)");
        Thread.currentThread().join();
    }

    /** Makes a certificate for api.example with the JDK's keytool and an HttpsServer that uses it. */
    private void secure(HttpHandler handler) throws IOException {
        trustStore = File.createTempFile("stub-api", ".p12");
        trustStore.delete();
        trustStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub-api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=api.example", "-ext", "SAN=dns:api.example",
                "-storetype", "PKCS12", "-keystore", trustStore.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore)) {
                store.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        secure.createContext("/", handler);
        secure.setExecutor(pool);
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    }

    /** Answers each CONNECT with 200, then passes the bytes both ways between the client and the HTTPS server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) throw new IOException("closed before the CONNECT header ended");
                    head.append((char) c);
                }
                final Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                pipe(client, target);
                pipe(target, client);
            } catch (IOException e) {
                if (!tunnel.isClosed()) System.err.println("[stub-api] tunnel: " + e);
            }
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] b = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // the other side closed
                }
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "stub-api-tunnel");
        t.setDaemon(true);
        t.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        boolean images = host.equals("images.example");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Object answer;
            if (!images && path.startsWith(API)) {
                answer = api(ex, path.substring(API.length()), body);
            } else if (!images && path.equals(GEO)) {
                answer = state.country(ex.getRemoteAddress().getAddress());
            } else {
                answer = state.image(path);
                if (answer == null) throw new State.Fail(404, "Not found: " + host + path);
            }
            if (answer instanceof State.Upload) {
                type = ((State.Upload) answer).type;
                out = ((State.Upload) answer).bytes;
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (State.Fail f) {
            status = f.status;
            out = gson.toJson(State.msg(f.status, 0, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof com.google.gson.JsonParseException ? 400 : 500;
            out = gson.toJson(State.msg(status, 0, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        System.err.println("[stub-api] " + ex.getRequestMethod() + (ex instanceof HttpsExchange ? " https://" : " http://") + host + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object api(HttpExchange ex, String route, byte[] body) {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject fields = new JsonObject();
        State.Upload upload = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            upload = multipart(body, contentType, fields);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement e = text.isEmpty() ? null : gson.fromJson(text, JsonElement.class);
            if (e != null && e.isJsonObject()) fields = e.getAsJsonObject();
        }
        return state.call(route, ex.getRequestHeaders().getFirst("Token"), fields, upload);
    }

    /** Puts each text part into fields and returns the file part (one with a filename), if any. */
    static State.Upload multipart(byte[] body, String contentType, JsonObject fields) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) throw new State.Fail(400, "multipart without boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        State.Upload file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = header(head, "[;\\s]name=\"([^\"]*)\"");
            String filename = header(head, "filename=\"([^\"]*)\"");
            if (filename != null) {
                String type = header(head, "(?im)^content-type:\\s*(\\S+)");
                file = new State.Upload(filename, type == null ? "application/octet-stream" : type, content);
            } else if (name != null) {
                fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
