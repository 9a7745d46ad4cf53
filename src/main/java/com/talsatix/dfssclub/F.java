/*
 * Holds process-wide state in static fields that every screen reads and writes directly, so each
 * value lives until the process ends or something overwrites it. init must run before any
 * preference, stored-user or request method, because mPrefs and mRequestQueue stay null until
 * then. It reads the debug switch first because that choice picks the server domain. The session
 * is kept twice, as mUser/authToken in memory and as the KEY_USER JSON in preferences, and login
 * and logout keep both in step. getVolleyHttpHeader signs each request from the keys, version
 * fields and deviceId, which stays empty until initMinGan runs.
 */
package com.talsatix.dfssclub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.GeoProvince;
import com.talsatix.dfssclub.model.User;
import com.talsatix.dfssclub.result.ResultGetInitData;

import java.io.File;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's settings and session: server settings from resources, the logged-in user, location,
 * display size, folders, the values the server sends at start, preferences, JSON and the one
 * Volley queue. init(Context) runs once from the Application.
 */
public class F extends AppConfig {
    /**
     * The preference file and keys; renaming any of them means values already stored under the old
     * name, such as the user, the device id and the debug switch, are no longer found.
     */
    private static final String PREFS_NAME = "dfssclub_pref";
    private static final String KEY_USER = "sp_user_info";
    private static final String KEY_DEVICE_ID = "sp_device_id";

    /**
     * One shared Gson serves toJson, fromJson and the stored user JSON.
     */
    private static final Gson mGson = new Gson();
    /**
     * Source of the per-request nonce in getVolleyHttpHeader.
     */
    private static final SecureRandom mRandom = new SecureRandom();
    /**
     * Both stay null until init, so any preference read or write, or addRequest, made before it
     * throws a NullPointerException.
     */
    private static SharedPreferences mPrefs;
    private static RequestQueue mRequestQueue;

    public static boolean isDebug = false;
    public static String VERSION_NAME = "";
    public static int VERSION_CODE = 0;
    public static String deviceId = "";
    public static String apiKey = "";
    /**
     * Used only inside the checksum and never sent as a header of its own.
     */
    private static String apiSecretKey = "";
    public static String appOwnerId = "";
    /**
     * Sent as the SchoolId header and as part of the checksum; it starts at 1 and nothing in this
     * class changes it.
     */
    public static int schoolId = 1;
    public static String authpwd = "";
    /**
     * Sent as it stands, so the PushClientId header stays empty until something assigns this
     * field.
     */
    public static String pushClientId = "";

    // 用户
    public static User mUser = new User();
    /**
     * Kept equal to mUser's token, or "" when the user has none; isLogin and the AuthToken header
     * read only this field, not mUser.
     */
    public static String authToken = "";

    // 驾校与定位
    public static String drivingSchoolName;
    public static String drivingSchoolCityName;
    public static String lbsProvince = "";
    public static String lbsCity = "";
    public static String location = "";
    public static boolean isChangeSchoolCity;

    // 屏幕与目录
    public static int mDisplayWidth;
    public static int mDisplayHeight;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static String imagesFolder = "";
    public static String downloadFolder = "";
    public static String webappFolder = "";

    // 启动时服务器下发的设置
    public static String launchNotice;
    public static long evaluationPromptIntervalMinutes;
    public static long LastevaluationPromptIntervalMinutes;
    public static String address;
    public static int maxChatLength;
    public static int heartbeatInterval;
    public static String AddVideoUrl = "";
    public static String auditPrompt;
    public static boolean showAppVersion;
    public static int maxUploadSize;
    public static int maxUploadDuration;
    public static String format;
    public static String servicePhone = "";
    public static String servicePhoneIcon = "";
    public static boolean applyGrayTheme;
    public static int videoEduSliderInterval;
    public static String videoEduDomain = "";

    // 界面间共享的状态
    public static boolean isConsentToPrivacyAgreement;
    public static boolean mIsNeedShowNNH = true;
    public static ConfirmAlertDialog mNNHDialog;
    public static boolean guideCanSpeek = true;
    public static boolean goToEva;
    public static ResultGetInitData.Data initData;
    public static List<GeoProvince> geoProvinces;
    public static Uri videoUri;
    public static VideoEditInfo videoEditInfo;
    public static List<String> lists = new ArrayList<>();

    /**
     * The cover picked for a video to publish.
     */
    public static class VideoEditInfo {
        public String path;
    }

    public static void init(Context context) {
        // The application context is used for everything below, so the queue and preferences do
        // not hold on to an Activity that may have been passed in.
        Context app = context.getApplicationContext();
        mPrefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // AboutActivity switches the environment through this key; it applies from the next start.
        isDebug = mPrefs.getBoolean("ISDEBUG", false);
        // The domain is read after isDebug because the flag picks the resource, and all four
        // domain fields then point at the same server.
        domain = app.getString(isDebug ? R.string.test_domain : R.string.domain);
        domainSns = domain;
        domainVideo = domain;
        domainCarApptService = domain;
        apiKey = app.getString(R.string.api_key);
        apiSecretKey = app.getString(R.string.api_secret_key);
        appOwnerId = app.getString(R.string.app_owner_id);
        authpwd = app.getString(R.string.auth_pwd);
        initVersionInfo(app);
        initDisplayInfo(app);
        // Each folder path is absolute, and the folder is created if it is missing.
        imagesFolder = initFolder(app, "images");
        downloadFolder = initFolder(app, "download");
        webappFolder = initFolder(app, "webapp");
        // Loading the stored user needs mPrefs, so it has to come after mPrefs is set above.
        loadUserInfo();
        // A repeated init stops the old queue before replacing it, so its threads don't keep
        // running beside the new one.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        mRequestQueue = Volley.newRequestQueue(app);
    }

    /**
     * What may only run once the user has agreed to the privacy policy: the device id.
     */
    public static void initMinGan(Context context) {
        // The id is made once and then read back from preferences, so it survives restarts; until
        // this runs, the DeviceId header and the checksum use an empty id.
        deviceId = getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID has 36 characters; removing its four dashes leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            putString(KEY_DEVICE_ID, deviceId);
        }
    }

    private static void initVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_CODE = info.versionCode;
            // versionName can be null, and concatenation would then put the text "null" into the
            // header and checksum, so null becomes "".
            VERSION_NAME = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version stays 0 and "".
            e.printStackTrace();
        }
    }

    private static void initDisplayInfo(Context context) {
        // These metrics can be smaller than the real size read below when system bars take up
        // room, so both pairs are kept.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
        DisplayMetrics real = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
        mScreenWidth = real.widthPixels;
        mScreenHeight = real.heightPixels;
    }

    private static String initFolder(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files folder is used instead.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // --------------------------------------------------------------- 登录

    private static void loadUserInfo() {
        String json = getString(KEY_USER, null);
        // Without a stored user, an empty User is used so that getToken below has an object to
        // call.
        mUser = json == null ? new User() : fromJson(json, User.class);
        authToken = mUser.getToken() == null ? "" : mUser.getToken();
    }

    /**
     * Being logged in means only that a non-empty token is held; whether the server still accepts
     * it is not checked here.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(authToken);
    }

    /**
     * The user must carry its token.
     */
    public static void login(User user) {
        // Memory and preferences are updated together so the session survives a restart; a user
        // without a token is stored, but isLogin stays false.
        mUser = user;
        authToken = user.getToken() == null ? "" : user.getToken();
        putString(KEY_USER, toJson(user));
    }

    public static void logout() {
        // The stored JSON is removed too, so the next init also starts logged out.
        mUser = new User();
        authToken = "";
        remove(KEY_USER);
    }

    // --------------------------------------------------------------- 网络

    public static void addRequest(Request<?> request) {
        // Volley's default retry policy applies here.
        mRequestQueue.add(request);
    }

    /**
     * @param timeoutSeconds how long the request may wait for the server; it is not retried
     */
    public static void addRequest(Request<?> request, int timeoutSeconds) {
        // Seconds become milliseconds: 30 gives 30000 ms, with 0 retries and a backoff multiplier
        // of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1f));
        mRequestQueue.add(request);
    }

    /**
     * Headers of every request: the app's keys, device and version, the AuthToken once logged in,
     * and ApiChecksum, the MD5 of apiKey, schoolId, appOwnerId, VERSION_NAME, VERSION_CODE,
     * deviceId, Noncestr, TimeStamp and the secret key, joined in that order. Noncestr and
     * TimeStamp (seconds) are new for each call.
     */
    public static Map<String, String> getVolleyHttpHeader() {
        Map<String, String> headers = new HashMap<>();
        // nextInt(888888) gives 0 to 888887, so the nonce always has six digits, from 111111 to
        // 999998.
        String nonceStr = String.valueOf(111111 + mRandom.nextInt(888888));
        // Whole seconds: 1700000000123 ms becomes 1700000000.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("ApiKey", apiKey);
        headers.put("AppOwnerId", appOwnerId);
        headers.put("SchoolId", String.valueOf(schoolId));
        headers.put("PushClientId", pushClientId);
        headers.put("Language", "0");
        headers.put("ClientVersionCode", String.valueOf(VERSION_CODE));
        headers.put("ClientVersion", VERSION_NAME);
        headers.put("DeviceModel", Build.MANUFACTURER + "," + Build.BRAND + "," + Build.MODEL);
        headers.put("DeviceSystem", "Android " + Build.VERSION.RELEASE);
        headers.put("DeviceId", deviceId);
        headers.put("Noncestr", nonceStr);
        headers.put("TimeStamp", timeStamp);
        // The parts are joined with no separators, and schoolId and VERSION_CODE go in as decimal
        // text; the server has to rebuild the same string, so the order and each value must match
        // the headers above.
        headers.put("ApiChecksum", md5(apiKey + schoolId + appOwnerId + VERSION_NAME + VERSION_CODE
                + deviceId + nonceStr + timeStamp + apiSecretKey));
        // When not logged in, AuthToken is left out rather than sent empty.
        if (isLogin()) {
            headers.put("AuthToken", authToken);
        }
        return headers;
    }

    public static Map<String, String> getMutipartHttpHeader() {
        // Multipart uploads carry exactly the same signed headers.
        return getVolleyHttpHeader();
    }

    private static String md5(String text) {
        try {
            // The text is hashed as UTF-8 bytes, so non-ASCII version names or ids must be hashed
            // as UTF-8 on the server as well.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits: -1 masked to 255 gives "ff", and 10
                // gives "0a", so the digest is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is only a formal wrap of
            // the checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    // --------------------------------------------------------------- 偏好与JSON

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once; the same holds for each setter and remove below.
        mPrefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public static void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public static String toJson(Object src) {
        return mGson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }
}
