/*
 * Wraps one private SharedPreferences file named config with typed save and get helpers. It adds
 * named accessors for the logged-in user's data, tokens, device identifiers, server url parts and
 * the agreement version. The preferences object is fetched on the first call that supplies a
 * Context and is cached for every later call. Methods that take no Context pass App.getContext()
 * instead. Every write uses commit, which blocks until the value is stored.
 */
package com.gartenix.liugang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartenix.liugang.bean.LecturerDetailBean;

public class PrefUtils {

    /**
     * Cached after the first getPreferences call; Context arguments in later calls are not used to
     * reload it.
     */
    private static SharedPreferences preferences;


    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences("config",
                    Context.MODE_PRIVATE);
        return preferences;
    }

    public static void saveString(Context context, String key, String value) {
        // commit returns a success flag, which is not checked here.
        getPreferences(context).edit().putString(key, value).commit();

    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }


    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();

    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getWxCode() {
        // The String getters in this class return an empty string when the key was never saved.
        return getString(App.getContext(), "wx_code", "");
    }

    public static String getUserWord() {
        return getString(App.getContext(), "user_word", "");
    }

    public static void setWxCode(String code) {
        saveString(App.getContext(), "wx_code", code);
    }

    public static void clearUserInfo(Context context) {

        // Each key is removed with its own editor and commit. Only these nine keys are cleared;
        // user_word, the auth token, isLogin and the device, url and agreement keys stay stored.
        getPreferences(context).edit().remove("user_id").commit();
        getPreferences(context).edit().remove("user_icon").commit();
        getPreferences(context).edit().remove("user_name").commit();
        getPreferences(context).edit().remove("user_company_id").commit();
        getPreferences(context).edit().remove("sex").commit();
        getPreferences(context).edit().remove("user_is_teacher").commit();
        getPreferences(context).edit().remove("user_is_company").commit();
        getPreferences(context).edit().remove("user_pass_word").commit();
        getPreferences(context).edit().remove("wx_code").commit();
    }

    public static String getUserPassWord() {
        return getString(App.getContext(), "user_pass_word", "");
    }

    public static void setLoginState(Context context, int isLoginState) {
        // The login state is stored as an int under isLogin.
        getPreferences(context).edit().putInt("isLogin",
                isLoginState).commit();
    }

    public static void setUserIsCompany(boolean isCompany) {
        saveBoolean(App.getContext(), "user_is_company", isCompany);
    }

    public static void setUserIsTeacher(boolean isTeacher) {
        saveBoolean(App.getContext(), "user_is_teacher", isTeacher);
    }

    public static String getUrlIp() {
        return getString(App.getContext(), "url_ip", "");
    }

    public static String getUrlPath() {
        return getString(App.getContext(), "url_path", "");
    }

    public static void setUrl(String ip, String path) {
        // The ip and the path are written as two separate commits, not as one atomic edit.
        saveString(App.getContext(), "url_ip", ip);
        saveString(App.getContext(), "url_path", path);
    }

    public static void setPhoneImei(String imei) {
        saveString(App.getContext(), "phone_imei", imei);
    }

    public static String getPhoneImei() {
        return getString(App.getContext(), "phone_imei", "");
    }

    public static void setPhoneImeiUuid(String uuid) {
        saveString(App.getContext(), "phone_imei_uuid", uuid);
    }

    public static String getPhoneImeiUuid() {
        return getString(App.getContext(), "phone_imei_uuid", "");
    }

    public static void saveUserInfo(LecturerDetailBean.RowsBean userBean, String authToken) {
        // userBean must not be null. The fields and auth token are stored one commit at a time.
        // The teacher flag is true only when getIsTeacher() returns 2, and the company flag only
        // when getIsCompany() equals "1"; any other value stores false.
        saveString(App.getContext(), "user_id", userBean.getId());
        saveString(App.getContext(), "user_word", userBean.getUserName());
        saveString(App.getContext(), "user_icon", userBean.getUserHeadImg());
        saveString(App.getContext(), "user_name", userBean.getUserRealName());
        saveString(App.getContext(), "user_company_id", userBean.getCompanyId());
        saveString(App.getContext(), "sex", userBean.getSex());
        // Uses Const.authTokenKey, the same key that getAuthToken and setAuthToken use.
        saveString(App.getContext(), Const.authTokenKey, authToken);
        setUserIsTeacher(userBean.getIsTeacher() == 2);
        setUserIsCompany("1".equals(userBean.getIsCompany()));
    }

    public static String getAgreementVersion() {
        return getString(App.getContext(), "agreement_version", "");
    }

    public static void setAgreementVersion(String agreementVersion) {
        saveString(App.getContext(), "agreement_version", agreementVersion);
    }


    public static String getAuthToken() {
        return getString(App.getContext(), Const.authTokenKey, "");
    }

    public static void setAuthToken(String authToken) {
        saveString(App.getContext(), Const.authTokenKey, authToken);
    }


    public static String getOtherUrl() {
        return getString(App.getContext(), "other_url", "");
    }

    public static void setOtherUrl(String otherUrl) {
        saveString(App.getContext(), "other_url", otherUrl);
    }
}
