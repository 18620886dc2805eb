/*
 * Runs the SDK's update check against an HTTPS server on the local machine and checks what lands
 * in the SDK folder. serveUpdates creates a fresh key pair with the JDK's keytool, trusts only its
 * certificate and installs that SSL context as the process default, so the SDK's requests reach
 * the local server and are accepted. The server answers the version query with a version number
 * and a download link, and any other path with the JAR bytes. Each test starts the SDK with its
 * own media id, then polls the recorded requests and the jar file, because the check does not
 * complete within init.
 */
package com.dorlenex.hyadxopensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorlenex.hyadxopensdk.util.HttpUtil;
import com.dorlenex.hyadxsdk.HyAdXSdk;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The update check against a server on this machine: update.example points at 127.0.0.1 through
 * the hosts file that surefire's argLine names, served over HTTPS with a certificate the test trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Body served for every path but /common; assertJarDownloaded compares the file on disk with
     * it byte for byte.
     */
    private static final byte[] JAR = "new hyadx sdk".getBytes(StandardCharsets.UTF_8);

    /**
     * Written by the server's handler threads and read by the test thread while it polls, hence a
     * copy-on-write list; each entry is the path, a question mark and the raw query.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Where a finished download is expected: inside the SDK folder the library creates under the
     * files directory.
     */
    private final File jar = new File(context.getFilesDir(), "1.2.17/hy_adx_sdk.jar");
    private HttpsServer server;

    @Before
    public void serveUpdates() throws Exception {
        File keystore = new File(Files.createTempDirectory("update").toFile(), "update.p12");
        // A self-signed RSA certificate whose name and SAN match the host the served URLs use, so
        // hostname checks pass; a new temp directory keeps each run's keystore apart. keytool must
        // exit with 0, or the test stops here.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "update", "-keyalg", "RSA", "-dname", "CN=update.example", "-ext", "SAN=dns:update.example",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "secret123")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, "secret123".toCharArray());
        }
        // A trust store holding only the generated certificate; loading with null creates it
        // empty.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("update", keys.getCertificate("update"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret123".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Sets the process-wide default, so every HttpsURLConnection opened afterwards, the SDK's
        // included, uses this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 443 because the served URLs carry no port; a backlog of 0 leaves the system
        // default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            requests.add(exchange.getRequestURI().getPath() + "?" + query);
            // only the media "newer" is offered a newer version, so checks left by other tests download nothing
            int version = query.contains("mediaid=newer") ? HyAdXSdk.VERSION_CODE + 1 : HyAdXSdk.VERSION_CODE;
            // Example: for /common with query mediaid=newer the body holds the raised version and
            // a url back to /jar with the same query, so the download request names the media too
            // and requested() can find it.
            byte[] body = exchange.getRequestURI().getPath().equals("/common")
                    ? ("{\"version\":" + version + ",\"url\":\"https://update.example/jar?" + query + "\"}").getBytes(StandardCharsets.UTF_8)
                    : JAR;
            // The content length is sent up front and matches the body written next.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // one check runs per process: earlier tests that started Hongyi may have left it started
        Field started = HttpUtil.class.getDeclaredField("versionCheckStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
    }

    @After
    public void stopServing() {
        // Delay 0 closes the server at once, freeing port 443 for the next test's server.
        server.stop(0);
    }

    /** Waits out the check's 10 s delay until the server saw a request that names the media. */
    private void awaitRequest(String path, String mediaId) throws InterruptedException {
        // 300 polls of 100 ms allow up to 30 s; on time-out the method simply returns and the
        // caller's assertion fails.
        for (int i = 0; i < 300 && !requested(path, mediaId); i++) {
            Thread.sleep(100);
        }
    }

    /** Waits until the jar handed out for the media has landed in the SDK folder, then reads it. */
    private void assertJarDownloaded(String mediaId) throws Exception {
        awaitRequest("/jar", mediaId);

        // The request shows the download began, but the file may still be on its way, so up to 50
        // polls of 100 ms, 5 s, more are allowed.
        for (int i = 0; i < 50 && !jar.exists(); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(JAR, Files.readAllBytes(jar.toPath()));
    }

    private boolean requested(String path, String mediaId) {
        for (String request : requests) {
            // Matched on path prefix and media id, since the query can carry other parameters too.
            if (request.startsWith(path) && request.contains("mediaid=" + mediaId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerSdkIsDownloadedIntoTheSdkFolder() throws Exception {
        // The server offers a higher version only to queries naming this media, so this init leads
        // to a download.
        HyAdXOpenSdk.getInstance().init(context, "newer");

        assertJarDownloaded("newer");
    }

    @Test
    public void sdkFolderMissingAtDownloadIsMadeAgain() throws Exception {
        HyAdXOpenSdk.getInstance().init(context, "newer-again");
        // Removes the SDK folder after init but before the download, so passing requires the
        // download to create the folder again.
        jar.getParentFile().delete();

        assertJarDownloaded("newer-again");
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        HyAdXOpenSdk.getInstance().init(context, "same");
        // Waits for the version query, then 1 s more, so a download, had one started, would have
        // reached the server by the assertions.
        awaitRequest("/common", "same");
        Thread.sleep(1000);

        assertFalse(requested("/jar", "same"));
        assertFalse(jar.exists());
    }
}
