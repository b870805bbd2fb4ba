/*
 * Test-side helper of the device stand-ins that speak TLS (Samsung wss, Vizio HTTPS): a server SSLContext
 * with a self-signed certificate for CN=localhost, made once per run with the JDK's keytool (the app's
 * clients trust any certificate).
 */
package peers;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Tls {
    private static SSLContext context;

    private Tls() {
    }

    public static synchronized SSLContext serverContext() throws Exception {
        if (context != null) return context;
        File store = File.createTempFile("peer", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "peer", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "peerpass", "-keypass", "peerpass").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "peerpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "peerpass".toCharArray());
        context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
