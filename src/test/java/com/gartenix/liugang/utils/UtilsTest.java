package com.gartenix.liugang.utils;

import android.app.Application;

import com.gartenix.liugang.bean.LecturerDetailBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        PrefUtils.setWxCode("wx-code");
        PrefUtils.saveUserInfo(user(2, "1"), "token-1");
        assertEquals("zhang", PrefUtils.getUserWord());
        assertEquals("pw", PrefUtils.getUserPassWord());
        assertEquals("token-1", PrefUtils.getAuthToken());
        assertEquals("u1", PrefUtils.getString2(app, "user_id", ""));
        assertTrue(PrefUtils.getBoolean2(app, "user_is_teacher", false));
        assertTrue(PrefUtils.getBoolean2(app, "user_is_company", false));

        PrefUtils.clearUserInfo(app);
        assertEquals("", PrefUtils.getString2(app, "user_id", ""));
        assertEquals("", PrefUtils.getUserPassWord());
        assertEquals("", PrefUtils.getWxCode());
        assertFalse(PrefUtils.getBoolean2(app, "user_is_teacher", false));
        assertFalse(PrefUtils.getBoolean2(app, "user_is_company", false));
    }

    @Test
    public void teacherOnlyAtTwoCompanyOnlyAtOne() {
        PrefUtils.saveUserInfo(user(2, "1"), "t");
        PrefUtils.saveUserInfo(user(1, "0"), "t");
        assertFalse(PrefUtils.getBoolean2(app, "user_is_teacher", true));
        assertFalse(PrefUtils.getBoolean2(app, "user_is_company", true));
    }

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
        assertEquals(1536 * 1024, DataCleanManager.getFolderSize(dir));
        assertEquals("1.5M", DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(dir)));
        assertEquals("0.0M", DataCleanManager.getFormatSize(0));
        assertEquals("1.5M", DataCleanManager.getTotalCacheSize(app));

        DataCleanManager.deleteFolderFile(dir.getPath(), false);
        assertTrue(dir.exists());
        assertEquals(0, DataCleanManager.getFolderSize(dir));
        write(new File(dir, "c.bin"), 10);
        assertTrue(DataCleanManager.deleteDir(app.getCacheDir()));
    }
}
