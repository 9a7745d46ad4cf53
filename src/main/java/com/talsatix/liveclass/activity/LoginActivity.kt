/*
 * Login screen: the user enters a phone number and password, which are checked for emptiness and
 * sent as the MOBILE_LOGIN request through the base class's loadData. The fields are copied into
 * mPhoneNum and mPwd before sending, because initParams reads them when the request is built. On a
 * successful reply the token is copied onto the returned profile and passed to F.login. The phone
 * number is then saved for prefilling next time, and the screen switches to MainActivity. onResume
 * also leaves for MainActivity when F.isLogin() already holds.
 */
package com.talsatix.liveclass.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.talsatix.liveclass.F
import com.talsatix.liveclass.R
import com.talsatix.liveclass.constants.API
import com.talsatix.liveclass.model.MParam
import com.talsatix.liveclass.result.ResultLogin
import com.talsatix.liveclass.util.TelephoneUtil
import com.neusmart.commonKotlin.util.L
import com.neusmart.commonKotlin.util.statusbar.StatusBarCompat
import com.neusmart.commonKotlin.view.MyToast
import com.neusmart.commonKotlin.view.numberseparateedittext.NumberSeparateEditText

class LoginActivity : DataLoadActivity(), View.OnClickListener {
    private lateinit var mEtPhoneNum: NumberSeparateEditText
    private lateinit var mEtPwd: EditText

    private var mPhoneNum = ""
    private var mPwd = ""

    


    override fun getLayoutResID(): Int {
        return R.layout.live_activity_login
    }

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white), 0)
        StatusBarCompat.changeToLightStatusBar(this)

        // Prefills the phone field with the account saved after the last successful login, or
        // leaves it empty.
        mEtPhoneNum = findViewById<NumberSeparateEditText>(R.id.login_et_phone_num).apply {
            setExpand(11) { it == 3 || it == 7 }
            setText(getString("last_login_account", ""))}

        mEtPwd = findViewById(R.id.login_et_pwd)


    }

    private fun setListener() {
        //触摸时让控件可以获取焦点
        for (i in intArrayOf(R.id.login_et_phone_num, R.id.login_et_pwd)) {
            // Returning false leaves the touch unconsumed, so the field still handles it normally
            // after being made focusable.
            findViewById<View>(i).setOnTouchListener { v, _ ->
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                false
            }
        }


        //设置点击事件
        for (i in intArrayOf(R.id.login_btn_login)) {
            findViewById<View>(i).setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.login_btn_login -> checkBeforeLogin()
        }
    }

    /**
     * Copies the inputs into fields first, because initParams reads mPhoneNum and mPwd when the
     * request is built.
     */
    private fun checkBeforeLogin() {
        mPhoneNum = mEtPhoneNum.number
        mPwd = mEtPwd.text.toString()

        if (TextUtils.isEmpty(mPhoneNum)) {
            showToast("请输入手机号")
            return
        }

        if (TextUtils.isEmpty(mPwd)) {
            showToast("请输入登录密码")
            return
        }

        // Passing true shows the loading dialog until the reply or error arrives.
        loadData(API.MOBILE_LOGIN, true)
    }

    /**
     * Runs on every start, so the DeviceId value is set before the user can tap login.
     */
    override fun onStart() {
        super.onStart()

        F.deviceId = TelephoneUtil.getLocalDeviceId(this, F.deviceId)
        L.d("DeviceId", F.deviceId)
        F.putHeader("DeviceId", F.deviceId)

    }

    override fun initParams(param: MParam) {
        when (param.api) {
            API.MOBILE_LOGIN -> {
                param.addParam("phoneNum", mPhoneNum)
                param.addParam("password", mPwd)
            }
            else -> {}
        }
    }

    /**
     * A null response, meaning offline or a failed request, shows the generic error toast.
     */
    override fun disposeResult(api: API, response: String?) {
        if (response == null) {
            MyToast.showImgAndTextToast(this, R.mipmap.img_tip_error, R.string.request_error)
            return
        }

        when (api) {
            API.MOBILE_LOGIN -> {
                val result = fromJson(response, ResultLogin::class.java)

                // The server's message is shown on success and on failure alike; a success with no
                // data stops here without logging in.
                showToast(result.friendlyMessage)
                if (!result.isSuccess) {
                    return
                }

                val resultData = result.data ?: return

                val userProfile = resultData.userProfile
                // The token arrives beside the profile, so it is copied onto the profile before
                // F.login receives it.
                userProfile.token = resultData.token

                F.login(this, userProfile)

                // Saved only after a successful login, so a failed attempt does not replace the
                // remembered account.
                putString("last_login_account", mPhoneNum)
                switchActivityAndFinish(MainActivity::class.java, null)
            }
            else -> {}
        }
    }

    /**
     * Checked on every resume, so a user who is already logged in goes straight to MainActivity
     * without seeing the form.
     */
    override fun onResume() {
        super.onResume()

        if (F.isLogin()) {//已经登录了
            switchActivityAndFinish(MainActivity::class.java, null)
        }
    }
}
