/*
 * Robolectric tests of WebMainActivity built on WebTestBase. Each test answers backend paths with
 * canned JSON or MockResponse entries, starts the activity, and waits with until or settle. It
 * then checks the web view, cookies, dialogs, toasts, saved preferences, started intents and
 * whether the process was killed. Clearing requests before a later phase lets request(path) see
 * only the calls made after that point.
 */
package com.gartenix.liugang.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.utils.HttpUrl;
import com.gartenix.liugang.utils.PrefUtils;
import com.gartenix.liugang.view.X5WebView;
import com.gartenix.liugang.view.dialog.AgreementDialog;
import com.gartenix.liugang.view.dialog.CommonDialog2;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1, 2, 3 and 5 of the launcher: start, agreement, update check, back. */
public class WebMainActivityTest extends WebTestBase {
    /**
     * Path of the update check; a reply with data opens the update dialog.
     */
    static final String NEWEST = "/APP/sysAppVersionModule/getNewest";

    @Test
    public void startLoadsHomePageWithCookiesAndBridge() {
        X5WebView x5 = web(startMain(null).get());
        // A plain start loads the home page with a trailing "#". The cookies for homeUrl must
        // carry status bar height, screen height, device name and the stored device ID.
        assertEquals(base() + "/app.html#", lastUrl(x5));
        String cookies = CookieManager.getInstance().getCookie(HttpUrl.homeUrl);
        for (String cookie : new String[]{"status_bar_height=", "screen_height=", "DeviceName=",
                "deviceId=" + PrefUtils.getPhoneImei()}) {
            assertTrue(cookies, cookies.contains(cookie));
        }
        // The stored ID must also be non-empty, because with an empty ID the cookie check above
        // would pass on "deviceId=" alone.
        assertFalse(PrefUtils.getPhoneImei().isEmpty());
        assertNotNull(page(x5).getJavascriptInterface("AndroidWebView"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) x5.getView()).getSettings().getMixedContentMode());
        // A link under homeUrl gives false and stays in the page; another host gives true and
        // starts an intent carrying that URL.
        assertFalse(navigate(x5, HttpUrl.homeUrl + "/course/list"));
        assertTrue(navigate(x5, "http://other.example/page"));
        assertEquals("http://other.example/page", nextStarted().getDataString());
    }

    @Test
    public void offlineStartShowsNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no URL loads and the no-network view shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebMainActivity main = startMain(null).get();
        assertNull(lastUrl(web(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.state_no_network).getVisibility());
    }

    @Test
    public void newerAgreementIsAskedAgreeKeepsItDisagreeExits() throws Exception {
        // Server version 1.0.1 is newer than the stored 1.0.0, so the agreement dialog appears
        // with the server's text.
        answer("/protocol.json", "{\"code\":\"1\",\"data\":{\"text\":\"用户协议\",\"ver\":\"1.0.1\"}}");
        PrefUtils.setAgreementVersion("1.0.0");
        startMain(null);
        until(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) dialog.findViewById(R.id.agreement_text)).getText().toString());
        dialog.findViewById(R.id.agreement_agree).performClick();
        // Agreeing stores the server version and closes the dialog.
        assertEquals("1.0.1", PrefUtils.getAgreementVersion());
        assertFalse(dialog.isShowing());

        // With 1.0.1 stored, a restart fetches the protocol but opens no new dialog.
        requests.clear();
        startMain(null);
        until(() -> request("/protocol.json") != null);
        settle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Back at 1.0.0 a new dialog opens; disagreeing kills the process and leaves the stored
        // version unchanged.
        PrefUtils.setAgreementVersion("1.0.0");
        startMain(null);
        until(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_disagree).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("1.0.0", PrefUtils.getAgreementVersion());
    }

    @Test
    public void updateDialogDownloadsToDownloadFolderAndInstalls() throws Exception {
        answer(NEWEST, "{\"code\":\"1\",\"data\":{\"isForce\":1,\"msg\":\"修复问题\",\"appAttachId\":\"apk7\"}}");
        // The first download gets HTTP 500, which must show the retry prompt and the service_error
        // toast and start no install.
        answers.put("/API-RESOURCE/webView", new MockResponse().setResponseCode(500));
        // Granted up front because the APK is written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain(null);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        until(() -> dialog.findViewById(R.id.rl_prompt).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_error), toast());
        assertNull(nextStarted());

        // a download with no Content-Length is read to its end
        answers.put("/API-RESOURCE/webView", new MockResponse().setChunkedBody(new Buffer().write(new byte[5000]), 1000));
        // Submit again retries on the same dialog; 100% marks the end of the 5000-byte chunked
        // body.
        dialog.findViewById(R.id.tv_submit).performClick();
        TextView progress = (TextView) dialog.findViewById(R.id.tv_progress);
        until(() -> "100%".equals(progress.getText().toString()));
        RecordedRequest download = request("/API-RESOURCE/webView");
        // The download is a POST with fid set to the attachment ID, and the whole 5000 bytes land
        // under Download.
        assertEquals("POST", download.getMethod());
        assertEquals("fid=apk7", download.getRequestUrl().query());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/六纲.apk");
        assertEquals(5000, apk.length());
        // Install uses ACTION_VIEW with the APK MIME type and a content URI from the app's
        // provider.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.gartenix.liugang.provider/download/%E5%85%AD%E7%BA%B2.apk",
                install.getData().toString());
    }

    @Test
    public void updateCheckWithoutDataToastsOnlyWhenAsked() throws Exception {
        // Code 1 with no data gives no dialog.
        answer(NEWEST, "{\"code\":\"1\",\"msg\":\"已是最新版本\"}");
        X5WebView x5 = web(startMain(null).get());
        until(() -> request(NEWEST) != null);
        settle();
        // The automatic check at startup stays silent.
        assertNull(toast());
        requests.clear();
        // The page-triggered check toasts the server's msg.
        js(x5, "checkVersion");
        until(() -> request(NEWEST) != null);
        settle();
        assertEquals("已是最新版本", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnHomePageAsksToExitElsewhereGoesBackInPage() {
        WebMainActivity main = startMain(null).get();
        X5WebView x5 = web(main);
        ShadowWebView page = page(x5);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With the detail page current, back goes to the page as goBackForAndroid() and opens no
        // dialog.
        page.pushEntryToHistory(HttpUrl.homeUrl + "/course/list");
        page.pushEntryToHistory(HttpUrl.homeUrl + "/course/detail?id=1");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals("javascript:goBackForAndroid()", lastUrl(x5));
        assertNull(ShadowDialog.getLatestDialog());

        // With the course list current, back opens the exit dialog instead.
        page.pushEntryToHistory(HttpUrl.homeUrl + "/course/list");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog2 && dialog.isShowing());
        // Cancel keeps the activity and process alive; confirm on a later back kills the process.
        dialog.findViewById(R.id.common_dialog_cancel).performClick();
        assertFalse(dialog.isShowing() || main.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
