package com.peltetro.wol;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 that Java's proxy setting makes the stage server for the fixed
 * host in Wolo's stage URLs; it keeps each request's URL.
 */
public final class StageServer implements AutoCloseable {

    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final List<String> seen = new ArrayList<>();
    private final HttpServer server;
    private final ProxySelector before = ProxySelector.getDefault();

    public StageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("stats.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** A request whose URL contains part, waiting up to ten seconds for it. */
    public String request(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (String url : seen) {
                if (url.contains(part)) {
                    seen.remove(url);
                    return url;
                }
            }
            String url = requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (url == null) {
                throw new AssertionError("no stage request with " + part + " in " + seen);
            }
            seen.add(url);
        }
    }

    @Override
    public void close() {
        ProxySelector.setDefault(before);
        server.stop(0);
    }
}
