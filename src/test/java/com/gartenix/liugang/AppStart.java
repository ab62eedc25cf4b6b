package com.gartenix.liugang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartenix.liugang.utils.HttpUrl;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric plays the device. App starts (with the loopback guard of the test
 * application), then the manifest's launcher activity, with the url_ip setting taken from -Durl_ip;
 * it prints what the screen shows and, where Robolectric's native graphics run, writes
 * target/app-start.png. Kept out of the test run; started by
 * {@code mvn -B test -Dtest=AppStart -Durl_ip=127.0.0.1:8080 -DtestOutputToFile=false}.
 */
@RunWith(AppStart.Runner.class)
@Config(application = WebTestApp.class)
public class AppStart {

    /** Native graphics where Robolectric ships them (x86-64, Arm Mac), else the legacy ones. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        static {
            // the backend is always one on this machine: 127.0.0.1:8080 unless -Durl_ip names another
            System.setProperty("url_ip", System.getProperty("url_ip", "127.0.0.1:8080"));
            String os = System.getProperty("os.name").toLowerCase();
            String arch = System.getProperty("os.arch");
            boolean shipped = arch.equals("amd64") || arch.equals("x86_64") || (os.contains("mac") && arch.equals("aarch64"));
            System.setProperty("robolectric.graphicsMode", System.getProperty("robolectric.graphicsMode", shipped ? "NATIVE" : "LEGACY"));
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 100 && (i < 5 || OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("== " + launcher.getSimpleName() + ", backend " + HttpUrl.baseUrl);
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
        }
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("== no PNG (legacy graphics)");
            return;
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + png.getAbsolutePath());
    }

    /** the loaded URL of each web view and the text of each visible text view */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            System.out.println("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
