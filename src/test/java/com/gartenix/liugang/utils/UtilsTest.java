/*
 * Robolectric tests on the app's helpers: App start-up applying a stored server address to
 * HttpUrl, PrefUtils storing and clearing the logged-in user, DataCleanManager measuring and
 * deleting cache files, DialogUtils' confirm and loading dialogs, and ShopAppUtil turning a shop
 * web link into an app link. The tests share the Robolectric application and its preferences, and
 * DialogUtils is taken as one instance from getInstance each time.
 */
package com.gartenix.liugang.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.inter.DialogListener;

import com.gartenix.liugang.bean.LecturerDetailBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Cast to App in appliesUrlIpAtStart, so the test application is the app's own App class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses a RowsBean from fixed JSON with Gson; only isTeacher, a number, and isCompany, a
     * string, vary per call.
     */
    private static LecturerDetailBean.RowsBean user(int isTeacher, String isCompany) {
        return new Gson().fromJson("{\"id\":\"u1\",\"password\":\"pw\",\"userName\":\"zhang\",\"userHeadImg\":\"h.png\","
                + "\"userRealName\":\"张三\",\"companyId\":\"c9\",\"sex\":\"1\",\"isTeacher\":" + isTeacher
                + ",\"isCompany\":\"" + isCompany + "\"}", LecturerDetailBean.RowsBean.class);
    }

    @Test
    public void appliesUrlIpAtStart() {
        PrefUtils.setUrl("127.0.0.1:8089", "");
        ((App) app).onCreate();
        assertEquals("http://127.0.0.1:8089", HttpUrl.baseUrl);
        assertEquals("http://127.0.0.1:8089/file/view?fid=", HttpUrl.fileViewUrl);
    }

    @Test
    public void saveUserInfoThenClearUserInfo() {
        // Set first so the clear below can show that it removes the WeChat code too.
        PrefUtils.setWxCode("wx-code");
        PrefUtils.saveUserInfo(user(2, "1"), "token-1");
        assertEquals("zhang", PrefUtils.getUserWord());
        // The bean carries password "pw", yet saveUserInfo keeps it nowhere in the preferences.
        assertEquals("", PrefUtils.getUserPassWord());
        assertFalse(PrefUtils.getPreferences(app).getAll().containsValue("pw"));
        assertEquals("token-1", PrefUtils.getAuthToken());
        assertEquals("u1", PrefUtils.getString(app, "user_id", ""));
        // isTeacher 2 and isCompany "1" both store true.
        assertTrue(PrefUtils.getBoolean(app, "user_is_teacher", false));
        assertTrue(PrefUtils.getBoolean(app, "user_is_company", false));

        PrefUtils.clearUserInfo(app);
        assertEquals("", PrefUtils.getString(app, "user_id", ""));
        assertEquals("", PrefUtils.getUserPassWord());
        assertEquals("", PrefUtils.getWxCode());
        assertFalse(PrefUtils.getBoolean(app, "user_is_teacher", false));
        assertFalse(PrefUtils.getBoolean(app, "user_is_company", false));
    }

    @Test
    public void teacherOnlyAtTwoCompanyOnlyAtOne() {
        PrefUtils.saveUserInfo(user(2, "1"), "t");
        // The second save overwrites the first; with true as the default, reading false proves
        // false was written, not that the keys were missing.
        PrefUtils.saveUserInfo(user(1, "0"), "t");
        assertFalse(PrefUtils.getBoolean(app, "user_is_teacher", true));
        assertFalse(PrefUtils.getBoolean(app, "user_is_company", true));
    }

    /**
     * Creates any missing parent folders and fills the file with the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void cacheSizeIsCountedFormattedAndCleared() throws IOException {
        File dir = new File(app.getCacheDir(), "web");
        write(new File(dir, "a.bin"), 1024 * 1024);
        write(new File(dir, "sub/deeper/b.bin"), 512 * 1024);
        // 1024 × 1024 + 512 × 1024 = 1536 × 1024 bytes, so files in nested subfolders are counted.
        assertEquals(1536 * 1024, DataCleanManager.getFolderSize(dir));
        // 1 572 864 / 1 048 576 = 1.5, giving "1.5M"; zero is also shown in megabytes.
        assertEquals("1.5M", DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(dir)));
        assertEquals("0.0M", DataCleanManager.getFormatSize(0));
        // The total over the app's cache equals the web folder alone, as nothing else is cached at
        // this point.
        assertEquals("1.5M", DataCleanManager.getTotalCacheSize(app));

        // With false the files and subfolders go but the folder itself stays.
        DataCleanManager.deleteFolderFile(dir.getPath(), false);
        assertTrue(dir.exists());
        assertEquals(0, DataCleanManager.getFolderSize(dir));
        write(new File(dir, "c.bin"), 10);
        // deleteDir removes the whole cache folder, including the file written after emptying, and
        // reports success.
        assertTrue(DataCleanManager.deleteDir(app.getCacheDir()));
    }

    @Test
    public void dialogButtonsReachTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> clicks = new ArrayList<>();
        DialogUtils dialogUtils = DialogUtils.getInstance();
        // Arguments are title, message, left and right button text, as the checks in
        // emptyLeftTextHidesTheLeftButton confirm.
        Dialog dialog = dialogUtils.getOrCreateDialog(activity, "提示", "确定退出吗", "取消", "退出");
        // Set after the dialog is built and still reached by the clicks, so the listener is looked
        // up at click time.
        dialogUtils.setDialogListener(new DialogListener() {
            @Override
            public void LeftBtnOnclick() {
                clicks.add("left");
            }

            @Override
            public void RightBtnOnclick() {
                clicks.add("right");
            }
        });
        dialogUtils.showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出吗", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_leftbtn).performClick();
        dialog.findViewById(R.id.dialog_rightbtn).performClick();
        assertEquals(Arrays.asList("left", "right"), clicks);
        dialogUtils.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyLeftTextHidesTheLeftButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = DialogUtils.getInstance().getOrCreateDialog(activity, "提示", "已是最新版本", "", "知道了");
        // An empty left text hides both the left button and the divider beside it.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_leftbtn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divider_line).getVisibility());
        assertEquals("知道了", ((TextView) dialog.findViewById(R.id.dialog_rightbtn)).getText().toString());
    }

    @Test
    public void loadingDialogShowsDismissesAndMovesToTheNextScreen() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.showLoadingDialog(first, R.layout.loading);
        // DialogUtils does not return the loading dialog, so the latest shown dialog is taken from
        // Robolectric.
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        assertTrue(firstDialog.isShowing());
        // Showing a loading dialog on a second activity closes the one on the first, so only one
        // is open at a time.
        dialogUtils.showLoadingDialog(second, R.layout.loading);
        Dialog secondDialog = ShadowDialog.getLatestDialog();
        assertFalse(firstDialog.isShowing());
        assertTrue(secondDialog.isShowing());
        dialogUtils.dismissLoadingDialog();
        assertFalse(secondDialog.isShowing());
    }

    @Test
    public void pinduoduoWebLinkOpensTheAppWithItsSchemeOnce() {
        PackageInfo pinduoduo = new PackageInfo();
        pinduoduo.packageName = "com.xunmeng.pinduoduo";
        pinduoduo.applicationInfo = new ApplicationInfo();
        pinduoduo.applicationInfo.packageName = pinduoduo.packageName;
        // Registers the target package so ShopAppUtil finds the shop app installed.
        Shadows.shadowOf(app.getPackageManager()).installPackage(pinduoduo);
        // The launch_url query value "goods.html?goods_id=5" is appended to the app's own scheme
        // and package, as the expected URI shows.
        ShopAppUtil.openPinduoduoUrl(app, "拼多多", "https://mobile.yangkeduo.com/app.html?launch_url=goods.html?goods_id=5");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=5",
                Shadows.shadowOf(app).getNextStartedActivity().getDataString());
    }
}
