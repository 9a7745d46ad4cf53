/*
 * Holds the app's global runtime configuration, common HTTP request headers, SharedPreferences
 * access and the signed-in user as a single process-wide object. init must run first: it fills
 * server paths and keys from string resources, builds the base header map, creates folders, reads
 * screen, version and device data, then opens preferences and Gson and restores the saved user.
 * Login, logout and token calls change both the header map and the persisted user JSON under
 * "sp_user_info". getRequestHeaders merges that header map with a fresh nonce, timestamp and MD5
 * checksum for each request.
 */
package com.talsatix.liveclass

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.talsatix.liveclass.model.User
import com.talsatix.liveclass.util.MD5
import com.google.gson.Gson
import com.neusmart.commonKotlin.util.L
import com.neusmart.commonKotlin.util.ScreenUtil
import com.neusmart.commonKotlin.util.VersionUtil
import java.io.File
import java.lang.reflect.Type
import java.security.SecureRandom
import kotlin.text.Charsets

object FD {

    /**
     * Name of the preferences file opened in initPrefAndGson.
     */
    private var PREFS_NAME = "Dfss_Pref"

    /**
     * These three are set only in initPrefAndGson; any preference or JSON call before init throws
     * UninitializedPropertyAccessException. One editor is reused for every write.
     */
    lateinit private var mPrefs: SharedPreferences
    lateinit private var mEditor: SharedPreferences.Editor
    lateinit private var mGson: Gson
    private val secureRandom = SecureRandom()

    /**
     * Read at the start of init to switch logging and to choose the test or production domain and
     * socket resources, so it must be set before init.
     */
    var isDebug = true                // 是否为调试模式
    var deviceId = ""                 // 设备唯一编号
    var mDisplayWidth = 0             // 手机分辨率-宽度
    var mDisplayHeight = 0            // 手机分辨率-高度
    var VERSION_CODE = 0              // APP版本-数字
    var VERSION_NAME = ""             // APP版本-文字
    var mUser = User()                // 用户信息

    var domain = ""                   // 服务路径，域名
    var wbSocketUrl = ""              // 服务路径，白板
    var chatSocketUrl = ""              // 服务路径，聊天
    var imageFolder = ""              // 图片地址
    var downloadFolder = ""           // 下载地址

    var uploadPrefix = ""             // 服务路径，文件上传路径

    var apiKey = ""                   // 接口KEY
    var apiSecretKey = ""             // 接口密钥
    var appOwnerId = ""               // 公司编号
    var schoolId = 1                  // 学校ID
    var language = "0"                // 语言
    var deviceModel = ""              // 手机型号
    var deviceSystem = ""             // 手机系统版本

    /**
     * Base headers shared by every request; putHeader and removeHeader mutate it, and
     * getRequestHeaders copies it into each result.
     */
    private var headers = HashMap<String, String>()     // 公共http请求头

    fun init(context: Context) {
        if (FD.isDebug) {
            L.enableLogging()
        } else {
            L.disableLogging()
        }

        // initDomain must precede initHttpHeader, because the header step reads apiKey and
        // appOwnerId, which are still empty until initDomain sets them.
        initDomain(context)
        initHttpHeader(context)
        initAppDataFolderPath(context)
        initDisplayInfo(context)
        // Must come before loadUserInfo, whose getString and toJson calls need mPrefs and mGson.
        initPrefAndGson(context)
        initVersionInfo(context)
        initDeviceModel(context)
        initDeviceSystem(context)
        loadUserInfo(context)
    }

    private fun initDomain(context: Context) {
        domain = context.getString(if (FD.isDebug) R.string.test_domain_dfss else R.string.domain_dfss)
        L.d("domain", "domain:" + domain)
        wbSocketUrl = context.getString(if (FD.isDebug) R.string.test_web_socket_url else R.string.web_socket_url)
        L.d("webSocketUrl", "webSocketUrl:" + wbSocketUrl)

        // Derived from domain, so a domain value D gives "D/upload/"; updateDomain recomputes it
        // the same way.
        uploadPrefix = domain + "/upload/"
        L.d("uploadPrefix", "uploadPrefix:" + uploadPrefix)

        apiKey = context.getString(R.string.api_key_dfss)
        L.d("apiKey", "apiKey:" + apiKey)
        apiSecretKey = context.getString(R.string.api_secret_key_dfss)
        appOwnerId = context.getString(R.string.app_owner_id_dfss)
        L.d("appOwnerId", "appOwnerId:" + appOwnerId)
    }

    /**
     * Changes only domain and uploadPrefix; the socket URLs keep their init values.
     */
    private fun updateDomain(domainUp: String) {
        domain = domainUp
        L.d("domain", "domain:" + domain)
        uploadPrefix = domain + "/upload/"
    }

    /**
     * A null id leaves schoolId unchanged, but the SchoolId header is still rewritten with the
     * current value.
     */
    private fun updateSchoolId(schoolid: Int?) {
        schoolid?.let { schoolId = it }

        L.d("schoolid", "domain:" + schoolId)
        putHeader("SchoolId", schoolId.toString())
    }


    private fun initAppDataFolderPath(context: Context) {
        // getExternalFilesDir can return null when external storage is unavailable, and the !!
        // then throws; mkdirs runs only if the folder is missing.
        var dir = context.getExternalFilesDir("image")!!
        imageFolder = dir.absolutePath
        val file = File(imageFolder)
        if (!file.exists()) {
            file.mkdirs()
        }

        dir = context.getExternalFilesDir("download")!!
        downloadFolder = dir.absolutePath
        val file2 = File(downloadFolder)
        if (!file2.exists()) {
            file2.mkdirs()
        }
    }

    /**
     * Copies the values current at call time; SchoolId starts as "1" until updateSchoolId changes
     * it, and PushClientId starts empty.
     */
    private fun initHttpHeader(context: Context) {
        putHeader("ApiKey", apiKey)
        putHeader("AppOwnerId", appOwnerId)
        putHeader("SchoolId", schoolId.toString())
        putHeader("PushClientId", "")
        putHeader("Language", language)
    }


    private fun initDisplayInfo(context: Context) {
        mDisplayWidth = ScreenUtil.getDisplayWidth(context)
        mDisplayHeight = ScreenUtil.getDisplayHeight(context)

        L.d("initDisplayInfo", "Width:" + mDisplayWidth + ",Height:" + mDisplayHeight)
    }

    // 初始化SharedPreferences和Gson
    private fun initPrefAndGson(context: Context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        mEditor = mPrefs.edit()
        mGson = Gson()
    }

    private fun initVersionInfo(context: Context) {
        VERSION_CODE = VersionUtil.getVersionCode(context)
        L.d("VERSION_CODE", "VERSION_CODE:" + VERSION_CODE)
        putHeader("ClientVersionCode", VERSION_CODE.toString())

        VERSION_NAME = VersionUtil.getVersionName(context)
        L.d("VERSION_NAME", "VERSION_NAME:" + VERSION_NAME)
        putHeader("ClientVersion", VERSION_NAME)
    }

    private fun initDeviceModel(context: Context) {
        // Joins manufacturer, brand and model with commas, for example "A,B,C".
        deviceModel = Build.MANUFACTURER + "," + Build.BRAND + "," + Build.MODEL
        L.d("deviceModel", "deviceModel:" + deviceModel)
        putHeader("DeviceModel", deviceModel)
    }

    private fun initDeviceSystem(context: Context) {
        deviceSystem = "Android " + Build.VERSION.RELEASE
        L.d("deviceSystem", "deviceSystem:" + deviceSystem)
        putHeader("DeviceSystem", deviceSystem)
    }

    /**
     * Falls back to a serialized empty User when nothing is stored, logs that JSON, then reads and
     * parses it again into mUser.
     */
    private fun loadUserInfo(context: Context) {
        L.json(getString("sp_user_info", toJson(User())) ?: "")

        mUser = fromJson(getString("sp_user_info", toJson(User())) ?: "", User::class.java)

        // Restores the AuthToken header after a restart, since the header map is only in memory.
        if (isLogin()) {
            setAccessToken(mUser.token)
        }
    }

    // 用户是否已经登录
    fun isLogin(): Boolean {
        return mUser.isLogin
    }

    // 用户登录
    fun login(context: Context, user: User) {
        // The incoming user is flagged as logged in before its fields are merged into mUser, and
        // the result is then persisted.
        user.isLogin = true
        setAccessToken(user.token)
        mUser.update(user)
        updateUserInfo()
    }

    // 用户登录
    fun login2(context: Context, userStr: String) {

        // Parses with a new Gson instance, not mGson; malformed JSON makes Gson throw before any
        // state changes.
        val userLogin = Gson().fromJson(userStr, User::class.java)
        userLogin.isLogin = true
        setAccessToken(userLogin.token)
        mUser.update(userLogin)
        updateUserInfo()

    }

    fun setDomin(domin: String) {
        updateDomain(domin);

    }
    fun setSchoolId1(schoolid: Int) {
        updateSchoolId(schoolid);

    }

    // 用户退出
    fun logout(context: Context) {
        // Drops the token header, merges a blank User into mUser and saves it.
        removeAccessToken()
        mUser.update(User())
        updateUserInfo()
    }

    fun updateUserInfo() {
        // Overwrites the stored "sp_user_info" with the current mUser; loadUserInfo reads it back
        // on the next init.
        var json = toJson(mUser)
        putString("sp_user_info", json)
    }

    // 设置Token
    fun setAccessToken(token: String? = null) {
        // The header is always written; only a non-null token is also copied into mUser.token.
        putHeader("AuthToken", token.toString())
        if (token != null)
            mUser.token = token!!
    }

    // 移除Token
    fun removeAccessToken() {
        removeHeader("AuthToken")
    }

    //======================== http请求头 =================================

    // 增加http请求头
    fun putHeader(key: String, value: String) {
        // A repeated key replaces the earlier value.
        headers.put(key, value)
    }

    // 移除http请求头
    fun removeHeader(key: String) {
        headers.remove(key)
    }

    fun getRequestHeaders(): Map<String, String> {
        var map = HashMap<String, String>()

        // nextInt(888888) returns 0 to 888887, so the nonce falls in 111111 to 999998 and always
        // has six digits.
        var Noncestr = 111111 + secureRandom.nextInt(999999 - 111111) // 6位随机数
        L.d("Noncestr", "Noncestr:" + Noncestr)

        // Unix time in seconds, not milliseconds.
        var TimeStamp = System.currentTimeMillis() / 1000
        L.d("TimeStamp", "TimeStamp:" + TimeStamp)

        // The field order is fixed; with the same inputs but any member reordered, added or
        // removed, the digest changes. deviceId enters with whatever value it currently holds.
        var ChecksumStr = apiKey + schoolId + appOwnerId + VERSION_NAME + VERSION_CODE + deviceId + Noncestr + TimeStamp + apiSecretKey
        // MD5 is taken over the UTF-8 bytes of the concatenated string.
        var ApiChecksum = MD5.getMessageDigest(ChecksumStr.toByteArray(Charsets.UTF_8))


        // 增加基础统一http请求头
        map.put("Noncestr", Noncestr.toString())
        map.put("TimeStamp", TimeStamp.toString())
        map.put("ApiChecksum", ApiChecksum)

        // Stored headers are copied after the three computed ones, so a stored header with the
        // same key would replace them.
        for (entry in headers.entries) {
            val key = entry.key
            val value = entry.value
            map.put(key, value)
        }

        return map
    }


    //======================== SharedPreferences =================================

    fun putString(key: String, value: String) {
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        mEditor.putString(key, value).commit()
    }

    fun getString(key: String, defValue: String): String? {
        // Android declares the return as nullable, which is why callers add ?: "".
        return mPrefs.getString(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        mEditor.putBoolean(key, value).commit()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mPrefs.getBoolean(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        mEditor.putInt(key, value).commit()
    }

    fun getInt(key: String, defValue: Int): Int {
        return mPrefs.getInt(key, defValue)
    }

    fun putLong(key: String, value: Long) {
        mEditor.putLong(key, value).commit()
    }

    fun getLong(key: String, defValue: Long): Long {
        return mPrefs.getLong(key, defValue)
    }


    //======================== Gson =================================

    fun toJson(src: Any): String {
        // Serializes with the shared Gson created in initPrefAndGson.
        return mGson.toJson(src)
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T {
        // Uses the shared Gson to parse JSON into an instance of the given class.
        return mGson.fromJson(json, clazz)
    }

    /**
     * Takes a reflect Type, so generic targets such as lists can be parsed.
     */
    fun <T> fromJson(json: String, typeOfT: Type): T {
        return mGson.fromJson(json, typeOfT)
    }
}
