// Stand-in for the https hosts the app calls (api.weixin.qq.com's sign-in, the clue service's Yangtze channel ch.service.example, the petition site www.hebga.gov.cn): the front that sits on
// the stand-in's port, where the JVM's http.proxyHost and https.proxyHost both point. A plain
// proxied http request is piped to the stand-in's http server; a CONNECT is answered "200" and its
// tunnel is piped to the stand-in's https server, whose key is made at start-up (keytool) and
// whose certificate the JVM is told to trust (javax.net.ssl.trustStore), as a phone trusts the
// real hosts' certificates.
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TlsFront {
    /** The host names the certificate covers. */
    private static final String NAMES = "dns:api.weixin.qq.com,dns:ch.service.example,dns:www.hebga.gov.cn,dns:localhost,ip:127.0.0.1";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static File keyStore;

    private final ServerSocket front;
    private final HttpsServer https;
    private final int httpPort;
    /** Where requests asking for "Upgrade: websocket" go (WsFront). */
    int wsPort;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** Listens on the port and pipes to the http server on httpPort; CONNECTs go to handler over TLS. */
    TlsFront(int port, int httpPort, HttpHandler handler) throws IOException {
        this.httpPort = httpPort;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(pool);
        https.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(this::accept);
    }

    int port() {
        return front.getLocalPort();
    }

    void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
        pool.shutdownNow();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head; a CONNECT gets its tunnel to the https server, anything else is piped as it came. */
    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                    break;
                }
            }
            if (head.size() == 0) return;
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            boolean websocket = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("\nupgrade: websocket");
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(),
                    connect ? https.getAddress().getPort() : websocket ? wsPort : httpPort)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    c.getOutputStream().flush();
                } else {
                    upstream.getOutputStream().write(head.toByteArray());
                }
                pool.execute(() -> pipe(in, upstream));
                pipe(upstream, c);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = from.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            pipe(from.getInputStream(), to);
        } catch (IOException ignored) {
        }
    }

    /** The server's key, made once per JVM with keytool; the JVM then trusts its certificate. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File dir = Files.createTempDirectory("standin-tls").toFile();
                dir.deleteOnExit();
                File store = new File(dir, "standin.p12");
                String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "30", "-dname", "CN=api.weixin.qq.com",
                        "-ext", "SAN=" + NAMES, "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                        .redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed: " + out);
                }
                store.deleteOnExit();
                // the trust store: the certificate alone; the JVM trusts it before the first TLS use
                KeyStore key = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(store)) {
                    key.load(in, PASSWORD);
                }
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("standin", key.getCertificate("standin"));
                Prosody.trust(trust);
                File trustFile = new File(dir, "trust.p12");
                try (java.io.FileOutputStream file = new java.io.FileOutputStream(trustFile)) {
                    trust.store(file, PASSWORD);
                }
                trustFile.deleteOnExit();
                System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                keyStore = store;
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
