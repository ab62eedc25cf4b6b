package com.gartenix.liugang;

/**
 * The test application of the web screens and the start: the -Durl_ip property (host:port) becomes
 * the app's url_ip setting before App starts, as a device keeps it in its settings.
 */
public class WebTestApp extends TestApp {

    @Override
    public void onCreate() {
        String urlIp = System.getProperty("url_ip");
        if (urlIp != null) {
            getSharedPreferences("config", MODE_PRIVATE).edit().putString("url_ip", urlIp).commit();
        }
        super.onCreate();
    }
}
