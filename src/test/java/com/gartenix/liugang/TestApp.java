package com.gartenix.liugang;

import com.facebook.soloader.SoLoader;
import com.gartenix.liugang.utils.App;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The application Robolectric starts: loopback hosts go direct, every other host to a dead proxy at
 * 127.0.0.1:1 (no traffic leaves the machine, no name is looked up); SoLoader in test mode for Fresco.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if ("localhost".equals(host) || (host != null && (host.startsWith("127.") || "[::1]".equals(host) || "::1".equals(host)))) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
