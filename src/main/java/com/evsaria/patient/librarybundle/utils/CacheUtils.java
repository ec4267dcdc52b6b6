/*
 * Static cache backed by one private SharedPreferences file. The token, user and dictionary lists
 * are stored as Gson JSON strings, and the login name and agreement flag as plain values.
 * getInstance assigns the shared sp field, so it must run before any other method; until then
 * every call throws NullPointerException. When nothing is stored, the readers return an empty
 * object, an empty list, an empty string or false.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsaria.patient.librarybundle.bean.DictQueryBean;
import com.evsaria.patient.librarybundle.bean.TokenBean;
import com.evsaria.patient.librarybundle.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存（SharedPreferences，实体以 JSON 保存）
 */
public class CacheUtils {
    private static final String NAME = "patient_cache";
    private static final String TOKEN = "token";
    private static final String USER = "user";
    private static final String LOGIN_NAME = "login_name";
    private static final String AGREEMENT = "agreement";
    /**
     * Prefix for dictionary keys; for example, type sex is stored under dict_sex.
     */
    private static final String DICT = "dict_";

    /**
     * The instance holds no state of its own; all state is the static sp field.
     */
    private static CacheUtils mInstance = new CacheUtils();
    private static SharedPreferences sp;
    private static final Gson gson = new Gson();

    /**
     * 每次应用启动时调用，绑定该应用的缓存
     */
    public static CacheUtils getInstance(Context context) {
        // The application context is used, so keeping sp does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return mInstance;
    }

    public static void saveToken(TokenBean tokenBean) {
        // apply writes to disk in the background, but the new value can be read at once.
        sp.edit().putString(TOKEN, gson.toJson(tokenBean)).apply();
    }

    /**
     * 未登录时返回空的 TokenBean
     */
    public static TokenBean getToken() {
        String json = sp.getString(TOKEN, null);
        // A missing or empty stored value gives a new TokenBean whose token is null.
        return TextUtils.isEmpty(json) ? new TokenBean() : gson.fromJson(json, TokenBean.class);
    }

    /**
     * 缓存了 token 即为已登录
     */
    public static boolean isLogin() {
        // A token saved as an empty string therefore counts as logged out.
        return !TextUtils.isEmpty(getToken().getToken());
    }

    /**
     * 同时记下手机号作为下次登录的默认账号
     */
    public static void saveUser(UserBean userBean) {
        // Both values go into one edit, so the user JSON and the login name are applied together.
        sp.edit().putString(USER, gson.toJson(userBean))
                .putString(LOGIN_NAME, userBean.getPatientPhone())
                .apply();
    }

    /**
     * 没有缓存时返回空的 UserBean
     */
    public static UserBean getUser() {
        String json = sp.getString(USER, null);
        return TextUtils.isEmpty(json) ? new UserBean() : gson.fromJson(json, UserBean.class);
    }

    public static String getLoginName() {
        // Empty string when no user was ever saved.
        return sp.getString(LOGIN_NAME, "");
    }

    public static void saveAgreement(boolean agree) {
        sp.edit().putBoolean(AGREEMENT, agree).apply();
    }

    public static boolean getAgreement() {
        // false until saveAgreement(true) has been called.
        return sp.getBoolean(AGREEMENT, false);
    }

    public static void saveDictQueryBean(List<DictQueryBean> list, String type) {
        sp.edit().putString(DICT + type, gson.toJson(list)).apply();
    }

    /**
     * 没有缓存时返回空列表
     */
    public static List<DictQueryBean> getDictQueryBean(String type) {
        String json = sp.getString(DICT + type, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so entries come back as DictQueryBean objects
        // rather than generic maps.
        return gson.fromJson(json, new TypeToken<List<DictQueryBean>>() {
        }.getType());
    }

    /**
     * 退出登录：清除 token 与用户信息，保留协议同意状态、登录账号和字典
     */
    public static void clear() {
        // Removing TOKEN is what makes isLogin and NetInterceptor treat the user as logged out.
        sp.edit().remove(TOKEN).remove(USER).apply();
    }
}
