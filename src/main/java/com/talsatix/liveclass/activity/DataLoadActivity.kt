/*
 * Base activity for screens that call server APIs: a subclass starts a request with loadData or
 * loadData2, fills in its parameters through the initParams hook, and receives the raw reply
 * through the open disposeResult hook. loadData checks connectivity, optionally shows one shared
 * loading dialog, builds an MParam and dispatches it by the API's HTTP method to a GET, form-POST
 * or JSON-POST sender. Every sender callback funnels into the private disposeResult, which
 * dismisses the dialog when it was requested. It then passes null on failure, or only a reply that
 * parses as Result. loadData2 follows the same path but uses requestUrl2 and FD for headers and
 * the JSON body.
 */
package com.talsatix.liveclass.activity

import com.talsatix.liveclass.F
import com.talsatix.liveclass.FD
import com.talsatix.liveclass.constants.API
import com.talsatix.liveclass.constants.HttpMethod
import com.talsatix.liveclass.model.MParam
import com.talsatix.liveclass.result.Result
import com.neusmart.commonKotlin.activity.BaseActivity
import com.neusmart.commonKotlin.dialog.DataLoadingDialog
import com.neusmart.commonKotlin.util.L
import com.neusmart.commonKotlin.util.NetworkUtil
import com.tencent.bugly.crashreport.CrashReport
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.MediaType

abstract class DataLoadActivity : BaseActivity() {
    private var mDataLoadingDialog: DataLoadingDialog? = null
    private val TAG = "ServerApi"
    protected var TAKE_COUNT = 10

    protected fun toJson(src: Any): String {
        return F.toJson(src)
    }

    protected fun <T> fromJson(json: String, clazz: Class<T>): T {
        return F.fromJson(json, clazz)
    }

    protected fun <T> fromJson(json: String, typeOfT: Type): T {
        return F.fromJson(json, typeOfT)
    }

    protected fun putString(key: String, value: String) {
        F.putString(key, value)
    }

    protected fun getString(key: String, defValue: String) = F.getString(key, defValue)

    protected fun putBoolean(key: String, value: Boolean) {
        F.putBoolean(key, value)
    }

    protected fun getBoolean(key: String, defValue: Boolean) = F.getBoolean(key, defValue)


    /**
     * Entry point for a request. When there is no network, no request is sent and the subclass
     * hook gets a null response at once, with loadHint forced to false because no dialog was
     * shown. For example, loadData(API.MOBILE_LOGIN, true) while offline skips the dialog and
     * calls disposeResult(MOBILE_LOGIN, null).
     */
    protected fun loadData(api: API, loadHint: Boolean) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            disposeResult(api, null, false)
            return
        }

        if (loadHint)
            showLoadingDialog()

        loadData(initParams(api, loadHint))
    }

    /**
     * Creates the dialog lazily and reuses that single instance; the isShowing check keeps
     * overlapping requests from calling show twice.
     */
    protected fun showLoadingDialog() {
        if (mDataLoadingDialog == null)
            mDataLoadingDialog = DataLoadingDialog(this)

        if (!mDataLoadingDialog!!.isShowing)
            mDataLoadingDialog!!.show()
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    protected fun dismissLoadingDialog() {
        if (mDataLoadingDialog != null && mDataLoadingDialog!!.isShowing)
            mDataLoadingDialog!!.dismiss()
    }


    /**
     * Builds a fresh MParam per request and lets the subclass hook add fields before it is sent.
     */
    private fun initParams(api: API, loadHint: Boolean): MParam {
        val param = MParam(api, loadHint)
        initParams(param)

        return param
    }

    /**
     * Chooses the sender from the API's httpMethod; any other method sends nothing, so no result
     * callback fires for that request.
     */
    private fun loadData(param: MParam) {
        when (param.api.httpMethod) {
            HttpMethod.GET -> okHttpGet(param)
            HttpMethod.POST -> okHttpPost(param)
            HttpMethod.POST_JSON -> okHttpPostJson(param)
            else -> {}
        }
    }

    /**
     * Form parameters go on the query string, with headers from F.getRequestHeaders(); both
     * callbacks end in disposeResult with the same api and loadHint captured in param.
     */
    private fun okHttpGet(param: MParam) {
        L.d("Get-Request:" + param.requestUrl + ",params:" + param.params)

        OkHttpUtils.get()
                .url(param.requestUrl)
                .params(param.params)
                .headers(F.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        L.d(response!!)
                        disposeResult(param.api, response, param.loadHint)
                    }

                    // Any transport or HTTP error becomes a null response, so subclasses see it
                    // the same way as being offline.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }
                })
    }

    private fun okHttpPost(param: MParam) {
        L.d("Post-Request:" + param.requestUrl + ",params:" + param.params)

        OkHttpUtils.post()
                .url(param.requestUrl)
                .params(param.params)
                .headers(F.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        L.d(response!!)
                        disposeResult(param.api, response, param.loadHint)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }
                })
    }

    /**
     * Sends the params map as a JSON body built by F.toJson, with a UTF-8 JSON content type,
     * instead of as form fields.
     */
    private fun okHttpPostJson(param: MParam) {
        L.d(TAG, "Post-JSON-Request:" + param.requestUrl + ",params:" + F.toJson(param.params))

        OkHttpUtils.postString()
                .url(param.requestUrl).content(F.toJson(param.params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(F.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }

                    override fun onResponse(response: String, id: Int) {
                        L.d(TAG, response)
                        disposeResult(param.api, response, param.loadHint)
                    }
                })
    }

    /**
     * Common end point of every request. It dismisses the dialog only if this request showed it,
     * then forwards null unchanged. A non-null reply is first parsed as Result, so a body that is
     * not valid Result JSON never reaches the subclass: it is reported to the crash reporter and
     * printed instead.
     */
    private fun disposeResult(api: API, response: String?, loadHint: Boolean) {
        if (loadHint)
            dismissLoadingDialog()

        if (response == null)
            disposeResult(api, null)
        else {
            L.json(response)
            try {
                // parse first so that malformed responses end up in the catch below
                fromJson(response, Result::class.java)
                // This call sits inside the try, so an exception thrown by a subclass's own
                // handling is also caught, reported and swallowed rather than crashing the
                // activity.
                disposeResult(api, response)
            }
            catch (e: Exception) {
                L.d(TAG, "数据处理错误")
                CrashReport.postCatchedException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a hint dialog whose confirm action runs reLogin, which passes this activity to
     * F.logout.
     */
    private fun showReLoginDialog() {
        showHintDialog("登录失效，请重新登录") {
            reLogin()
        }
    }

    private fun reLogin() {
        F.logout(this)
    }



    /**
     * Same connectivity check and dialog handling as loadData, but dispatches to the second set of
     * senders.
     */
    protected fun loadData2(api: API, loadHint: Boolean) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            disposeResult(api, null, false)
            return
        }

        if (loadHint)
            showLoadingDialog()

        loadData2(initParams(api, loadHint))
    }

    private fun loadData2(param: MParam) {
        when (param.api.httpMethod) {
            HttpMethod.GET -> okHttpGet2(param)
            HttpMethod.POST -> okHttpPost2(param)
            HttpMethod.POST_JSON -> okHttpPostJson2(param)
            else -> {}
        }
    }

    /**
     * Differs from okHttpGet only in the target URL, requestUrl2, and in taking headers from FD.
     */
    private fun okHttpGet2(param: MParam) {
        L.d("Get-Request:" + param.requestUrl + ",params:" + param.params)

        OkHttpUtils.get()
                .url(param.requestUrl2)
                .params(param.params)
                .headers(FD.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        L.d(response!!)
                        disposeResult(param.api, response, param.loadHint)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }
                })
    }

    /**
     * Form POST to requestUrl2 with FD headers; results go through the same disposeResult path.
     */
    private fun okHttpPost2(param: MParam) {
        L.d("Post-Request:" + param.requestUrl + ",params:" + param.params)

        OkHttpUtils.post()
                .url(param.requestUrl2)
                .params(param.params)
                .headers(FD.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        L.d(response!!)
                        disposeResult(param.api, response, param.loadHint)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }
                })
    }

    /**
     * JSON POST to requestUrl2 whose body and headers both come from FD.
     */
    private fun okHttpPostJson2(param: MParam) {
        L.d(TAG, "Post-JSON-Request:" + param.requestUrl + ",params:" + F.toJson(param.params))

        OkHttpUtils.postString()
                .url(param.requestUrl2).content(FD.toJson(param.params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(FD.getRequestHeaders())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception?, id: Int) {
                        e?.message?.let { L.d(TAG, it) }
                        disposeResult(param.api, null, param.loadHint)
                    }

                    override fun onResponse(response: String, id: Int) {
                        L.d(TAG, response)
                        disposeResult(param.api, response, param.loadHint)
                    }
                })
    }
    













    /**
     * Subclass hook for results: response is null when offline or when the request failed,
     * otherwise it is the raw text that already parsed as Result.
     */
    open fun disposeResult(api: API, response: String?) {}
    /**
     * Subclass hook run before each request is sent, for adding fields to param based on
     * param.api.
     */
    open fun initParams(param: MParam) {}


}
