// Stand-in for the app's XMPP server: starts Debian's prosody (stubs/xmpp/prosody.sh) on
// 127.0.0.1:5222 when nothing answers there, has the JVM trust its certificate (as a phone trusts
// the real server's), and gives each user an account whose password is the user's current token
// (written into prosody's own account store, as `prosodyctl register` does, without a process per
// login). The centre's own account, SYSTEM, sends the server's commands.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

public class Prosody {
    public static final String DOMAIN = "chat-domain.example";
    public static final int PORT = 5222;
    /** The centre's account (the hub's imServerUser) and its password. */
    public static final String SYSTEM = "system";
    public static final String SYSTEM_PASSWORD = "standin-system";

    static final File DIR = new File(System.getenv().getOrDefault("PROSODY_DIR", "/tmp/standin-prosody"));

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts prosody unless it runs; a machine without prosody only gets a warning. */
    public static synchronized void ensureRunning() {
        if (!answers() || !new File(DIR, DOMAIN + ".crt").exists()) {
            File script = new File(System.getProperty("user.dir"), "stubs/xmpp/prosody.sh");
            try {
                Process p = new ProcessBuilder("bash", script.getPath()).redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    System.err.println("prosody did not start: " + out);
                    return;
                }
            } catch (IOException | InterruptedException e) {
                System.err.println("prosody did not start: " + e);
                return;
            }
        }
        account(SYSTEM, SYSTEM_PASSWORD);
    }

    /** Adds prosody's certificate to the trust store the JVM is given (TlsFront). */
    static void trust(KeyStore trust) {
        File cert = new File(DIR, DOMAIN + ".crt");
        if (!cert.exists()) return;
        try (InputStream in = new FileInputStream(cert)) {
            trust.setCertificateEntry("prosody", CertificateFactory.getInstance("X.509").generateCertificate(in));
        } catch (Exception e) {
            System.err.println("prosody's certificate: " + e);
        }
    }

    /** Makes (or re-keys) an account: the user's XMPP password is the token. */
    public static void account(String user, String password) {
        File accounts = new File(DIR, "data/" + encode(DOMAIN) + "/accounts");
        if (!new File(DIR, "data").isDirectory()) return;
        try {
            accounts.mkdirs();
            File file = new File(accounts, encode(user.toLowerCase()) + ".dat");
            File tmp = new File(accounts, encode(user.toLowerCase()) + ".tmp");
            Files.write(tmp.toPath(), ("return {\n\t[\"password\"] = \"" + password.replace("\\", "\\\\").replace("\"", "\\\"")
                    + "\";\n};\n").getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                    java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("prosody account " + user + ": " + e);
        }
    }

    /** prosody's file names: every character but letters and digits as %xx. */
    private static String encode(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c) && c < 128) sb.append(c);
            else sb.append(String.format("%%%02x", (int) c));
        }
        return sb.toString();
    }
}
