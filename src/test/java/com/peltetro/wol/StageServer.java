/*
 * Serves as the stage host for tests. It listens on a loopback port, routes that one host through
 * itself with the default ProxySelector, and installs an HTTPS socket factory that trusts its own
 * certificate. Each accepted connection is served on its own thread, which queues the full request
 * URL. The test thread then calls request to wait for a URL containing a given fragment. close
 * restores the selector and factory captured at construction and stops accepting, while the static
 * TLS context means keytool runs once per JVM.
 */
package com.peltetro.wol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * A proxy on 127.0.0.1 that Java's proxy setting puts in front of the fixed host in Wolo's stage
 * URLs. It answers plain HTTP requests and HTTPS ones (CONNECT, then TLS with a certificate for
 * that host which the test's HTTPS setting trusts), and keeps each request's URL.
 */
public final class StageServer implements AutoCloseable {

    /**
     * Built on the first construction and reused afterwards; the one self-signed key pair both
     * serves TLS and is trusted by clients.
     */
    private static SSLContext tls;

    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * URLs taken off the queue but not yet matched by any part; only request touches this list.
     */
    private final List<String> seen = new ArrayList<>();
    private final ServerSocket server;
    /**
     * Field initializers run before the constructor body, so these capture the defaults in force
     * before the constructor installs its own, which close puts back.
     */
    private final ProxySelector before = ProxySelector.getDefault();
    private final SSLSocketFactory beforeTls = HttpsURLConnection.getDefaultSSLSocketFactory();

    public StageServer() throws Exception {
        if (tls == null) {
            // Only the unique temporary name is wanted: keytool rejects an existing empty keystore
            // file, so the placeholder is deleted and keytool creates the file itself.
            File store = File.createTempFile("stage", ".p12");
            store.delete();
            // Waits for keytool so the file exists before loading; the host appears in both
            // subject and DNS alternative name, which HTTPS hostname checks use.
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                    "-dname", "CN=stats.example", "-ext", "SAN=dns:stats.example", "-keystore", store.getPath(),
                    "-storepass", "stage1", "-validity", "2").start().waitFor();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, "stage1".toCharArray());
            }
            store.delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stage1".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trusting the same store makes the self-signed certificate acceptable to clients
            // using this context's factory.
            tmf.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        // Set on every construction because close restores the earlier factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 lets the system pick a free port.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Loops until close shuts the server socket, when accept throws and the thread ends.
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the stage host uses the proxy, all others connect directly; for https URIs
                // the client first sends CONNECT.
                return Collections.singletonList("stats.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Answers one request, recording its URL; a CONNECT first opens TLS as the stage host. */
    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Through a proxy a plain HTTP request line carries the absolute URL, so its second
            // token is already complete.
            String[] line = in.readLine().split(" ");
            String origin = "";
            if (line[0].equals("CONNECT")) {
                while (!in.readLine().isEmpty()) {
                }
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                // Layers server-side TLS over the open connection; the true flag closes the
                // underlying socket with it.
                socket = tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
                ((SSLSocket) socket).setUseClientMode(false);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                origin = "https://" + line[1].split(":")[0];
                line = in.readLine().split(" ");
            }
            while (!in.readLine().isEmpty()) {
            }
            requests.add(origin + line[1]);
            // Connection: close stops the client reusing a connection that serves one request.
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
            socket.close();
        } catch (IOException e) {
        }
    }

    /** The URL of a request that contains part, waiting up to ten seconds for it. */
    public String request(String part) throws InterruptedException {
        // One deadline for the whole call, so unmatched URLs use up the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Earlier unmatched URLs are checked first; a match is removed so no request is
            // returned twice, and the return ends iteration at once.
            for (String url : seen) {
                if (url.contains(part)) {
                    seen.remove(url);
                    return url;
                }
            }
            // After the deadline the wait is zero or negative and poll returns null immediately.
            String url = requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (url == null) {
                throw new AssertionError("no stage request with " + part + " in " + seen);
            }
            seen.add(url);
        }
    }

    @Override
    public void close() throws IOException {
        ProxySelector.setDefault(before);
        HttpsURLConnection.setDefaultSSLSocketFactory(beforeTls);
        server.close();
    }
}
