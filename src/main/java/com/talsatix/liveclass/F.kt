/*
 * Holds app-wide configuration and session state in one singleton. init reads server endpoints and
 * keys from string resources, device and version details, and the stored user, and copies them
 * into a shared header map. Setters such as schoolId and the token methods keep that map current.
 * getRequestHeaders copies the map for each request after adding a fresh nonce, timestamp and MD5
 * checksum. SharedPreferences and Gson back the typed put/get and JSON helpers, which save the
 * logged-in user as JSON. init must run before any preference, JSON or login call, since those use
 * lateinit fields that init assigns.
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

object F {

    var isDebug = false
    private var PREFS_NAME = "Dfss_Pref"

    var VERSION_NAME: String = ""
    var VERSION_CODE: Int = 0
    var deviceId = ""

    private lateinit var mPrefs: SharedPreferences
    private lateinit var mEditor: SharedPreferences.Editor
    private lateinit var mGson: Gson
    var mUser = User()

    var domain = ""
    var wbSocketUrl = ""
    var chatSocketUrl = ""
    var imageFolder = ""
    var downloadFolder = ""

    var uploadPrefix = ""
    var apiKey = ""
    var apiSecretKey = ""
    var appOwnerId = ""
    var language = "0"

    private var headers = HashMap<String, String>()

    private val nonceRandom = SecureRandom()

    var mDisplayWidth = 0
    var mDisplayHeight = 0

    /**
     * Assigning schoolId also rewrites the SchoolId header, so later requests and checksums carry
     * the new value without another init.
     */
    var schoolId = 1
        set(value) { field = value; putHeader("SchoolId", "$value") }
    var deviceModel = ""
    var deviceSystem = ""

    /**
     * Order matters here. initDomain fills apiKey and appOwnerId before initHttpHeader copies them
     * into headers, and initPrefAndGson must run before loadUserInfo, which reads preferences and
     * parses JSON.
     */
    fun init(context: Context) {
        if (isDebug) {
            L.enableLogging()
        } else {
            L.disableLogging()
        }
        initDomain(context)
        initHttpHeader(context)
        initAppDataFolderPath(context)
        initDisplayInfo(context)
        initPrefAndGson(context)
        initVersionInfo(context)
        initDeviceModel(context)
        initDeviceSystem(context)
        loadUserInfo(context)
    }

    private fun initDomain(context: Context) {
        // isDebug chooses the test resources at this point, so it must be set before init;
        // changing it later leaves these URLs unchanged.
        domain = context.getString(if (isDebug) R.string.test_domain else R.string.domain)
        L.d("domain", "domain:" + domain)
        wbSocketUrl = context.getString(if (isDebug) R.string.test_web_socket_url else R.string.web_socket_url)
        L.d("webSocketUrl", "webSocketUrl:" + wbSocketUrl)
        uploadPrefix = domain + "/upload/"
        L.d("uploadPrefix", "uploadPrefix:" + uploadPrefix)
        apiKey = context.getString(R.string.api_key)
        L.d("apiKey", "apiKey:" + apiKey)
        apiSecretKey = context.getString(R.string.api_secret_key)
        L.d("apiSecretKey", "apiSecretKey:" + if (apiSecretKey.isEmpty()) "" else "***")
        appOwnerId = context.getString(R.string.app_owner_id)
        L.d("appOwnerId", "appOwnerId:" + appOwnerId)
    }


    /**
     * Only domain and uploadPrefix follow the new host; wbSocketUrl keeps the value read in
     * initDomain.
     */
    private fun updateDomain(domainUp: String) {
        domain = domainUp
        L.d("domain", "domain:" + domain)
        uploadPrefix = domain + "/upload/"
    }

    private fun initAppDataFolderPath(context: Context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws, which stops init.
        imageFolder = context.getExternalFilesDir("image")!!.absolutePath
        val imageDirFile = File(imageFolder)
        if (!imageDirFile.exists()) {
            imageDirFile.mkdirs()
        }
        downloadFolder = context.getExternalFilesDir("download")!!.absolutePath
        val chatDirFile = File(downloadFolder)
        if (!chatDirFile.exists()) {
            chatDirFile.mkdirs()
        }
    }

    private fun initHttpHeader(context: Context) {
        putHeader("ApiKey", apiKey)
        putHeader("AppOwnerId", appOwnerId)
        // This stores the schoolId value as it is during init; the schoolId setter keeps it current.
        putHeader("SchoolId", "${schoolId}")
        putHeader("PushClientId", "")
        putHeader("Language", language)
    }

    private fun initDisplayInfo(context: Context) {
        mDisplayWidth = ScreenUtil.getDisplayWidth(context)
        mDisplayHeight = ScreenUtil.getDisplayHeight(context)
        L.d("initDisplayInfo", "Width:" + mDisplayWidth + ",Height:" + mDisplayHeight)
    }

    private fun initPrefAndGson(context: Context) {
        mPrefs = context.getSharedPreferences(
            PREFS_NAME, Context.MODE_PRIVATE
        )
        // One editor is kept and reused by every put method, and each put commits at once.
        mEditor = mPrefs.edit()
        mGson = Gson()
    }

    private fun initVersionInfo(context: Context) {
        VERSION_CODE = VersionUtil.getVersionCode(context)
        L.d("VERSION_CODE", "VERSION_CODE:$VERSION_CODE")
        putHeader("ClientVersionCode", VERSION_CODE.toString())

        VERSION_NAME = VersionUtil.getVersionName(context)
        L.d("VERSION_NAME", "VERSION_NAME:" + VERSION_NAME)
        putHeader("ClientVersion", VERSION_NAME)
    }

    private fun initDeviceModel(context: Context) {
        // The three build fields are joined with commas and no spaces.
        deviceModel = "${Build.MANUFACTURER},${Build.BRAND},${Build.MODEL}"
        L.d("deviceModel", "deviceModel:" + deviceModel)
        putHeader("DeviceModel", deviceModel)
    }

    private fun initDeviceSystem(context: Context) {
        deviceSystem = "Android ${Build.VERSION.RELEASE}"
        L.d("deviceSystem", "deviceSystem:" + deviceSystem)
        putHeader("DeviceSystem", deviceSystem)
    }

    private fun loadUserInfo(context: Context) {
        // load user info from preference
        L.json(getString("sp_user_info", toJson(User())) ?: "")
        // With nothing stored, the default is the JSON of a blank User, so the first launch parses
        // to an empty user rather than null.
        mUser = fromJson(getString("sp_user_info", toJson(User())) ?: "", User::class.java)
        // put the stored token into the http header
        if (isLogin()) {
            setAccessToken(mUser.token)
        }
    }

    // --------------------------------------------------------------------------------
    // Login and user info                                                    Login block
    // --------------------------------------------------------------------------------

    fun isLogin(): Boolean {
        return mUser.isLogin
    }

    /**
     * @param context the activity or application context
     */
    fun login(context: Context, user: User) {
        // setAccessToken copies the token into mUser before mUser.update merges the new user, and
        // updateUserInfo then writes mUser to preferences.
        user.isLogin = true
        setAccessToken(user.token)
        mUser.update(user)
        updateUserInfo()
    }

    fun login2(context: Context, userStr: String) {
        // This parses with a fresh Gson instead of mGson, then follows the same steps as login.
        val user = Gson().fromJson(userStr, User::class.java)
        user.isLogin = true
        setAccessToken(user.token)
        mUser.update(user)
        updateUserInfo()
    }

    fun setDomin(domin: String) {
        updateDomain(domin)
    }

    fun logout(context: Context) {
        // The AuthToken header is removed and mUser is reset to a blank User, which is saved so
        // the next loadUserInfo finds no login.
        removeAccessToken()
        mUser.update(User())
        updateUserInfo()
    }

    /**
     * call this method after update user object
     */
    fun updateUserInfo() {
        // Saves all of mUser under sp_user_info with a synchronous commit; loadUserInfo reads the
        // same key.
        putString("sp_user_info", toJson(mUser))
    }


    fun setAccessToken(token: String? = null) {
        L.d("AuthToken", if (token == null) "null" else "***")
        putHeader("AuthToken", "" + token)
        // mUser.token is overwritten only when the token is non-null.
        token?.apply {
            mUser.token = token
        }
    }

    fun removeAccessToken() {
        removeHeader("AuthToken")
    }


    // --------------------------------------------------------------------------------
    // global key values                                                 key values block
    // --------------------------------------------------------------------------------

    fun putHeader(key: String, value: String) {
        headers[key] = value
    }

    fun removeHeader(key: String) {
        headers.remove(key)
    }

    fun getRequestHeaders(): Map<String, String> {
        val headerMap = HashMap<String, String>()

        // nextInt(888888) yields 0..888887, so the nonce falls in 111111..999998 and always has
        // six digits.
        val nonceStr = 111111 + nonceRandom.nextInt(999999 - 111111)
        L.d("Noncestr", "Noncestr:$nonceStr")

        // Whole seconds, with the milliseconds dropped by integer division.
        val timeStamp = System.currentTimeMillis() / 1000
        L.d("TimeStamp", "TimeStamp:$timeStamp")

        // The fields are concatenated in this fixed order with no separators. With schoolId 1 and
        // VERSION_CODE 0, those add "1" and "0" at their places. deviceId goes in as it stands and
        // is empty unless something assigns it.
        val checksumStr =
            "$apiKey$schoolId$appOwnerId$VERSION_NAME$VERSION_CODE$deviceId$nonceStr$timeStamp$apiSecretKey"
        // the checksum input ends with the secret key, so only its length is logged
        L.d("ChecksumStr", "ChecksumStr length:" + checksumStr.length)


        // MD5 runs over the string's UTF-8 bytes, which is the default charset of Kotlin's
        // toByteArray.
        val apiChecksum = MD5.getMessageDigest(checksumStr.toByteArray())

        headerMap["Noncestr"] = nonceStr.toString()
        headerMap["TimeStamp"] = timeStamp.toString()
        headerMap["ApiChecksum"] = apiChecksum

        // Stored headers are copied after the three generated ones, so a stored entry with the
        // same key would replace them.
        for (item in headers.entries) {
            val key = item.key
            val value = item.value
            headerMap[key] = value
        }

        return headerMap
    }

    fun putString(key: String, value: String) {
        // commit writes synchronously on the calling thread.
        mEditor.putString(key, value).commit()
    }

    fun getString(key: String, defValue: String): String? {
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

    fun toJson(src: Any): String {
        return mGson.toJson(src)
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T {
        return mGson.fromJson(json, clazz)
    }

    /**
     * The Type overload lets callers pass a generic type, such as one built with a TypeToken,
     * which a Class cannot express.
     */
    fun <T> fromJson(json: String, typeOfT: Type): T {
        return mGson.fromJson(json, typeOfT)
    }
}
