/*
 * Base for screens that load server data: loadData(API, boolean) checks connectivity, optionally
 * shows a progress HUD, records a Baidu stat event and passes an MParam to the subclass hook
 * initParams. loadData(MParam) then sends the request through Volley as GET, form POST or JSON
 * POST, with headers from F. Every outcome reaches the private disposeResult. It dismisses the
 * HUD, logs out on an invalid auth token, and otherwise hands the raw reply, or null on failure,
 * to the subclass's disposeResult. The no-network dialog and its show-once flag are static fields
 * of F, so every activity using them shares that state.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.PromptBoxListener;
import com.talsatix.dfssclub.model.AuthTokenInvalidEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import com.neusmart.common.activity.BaseActivity;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.L;
import com.neusmart.common.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses plug in by overriding initParams(MParam) and disposeResult(API, String); both
 * defaults do nothing.
 */
public abstract class DataLoadActivity extends BaseActivity {
    private static final String TAG = "ServerApi";
    protected static final int TAKE_COUNT = 10; // 每次拉取条目数
    /**
     * Static pass-throughs to F, so subclasses and anonymous listeners can call them without a
     * qualifier.
     */
    public static String toJson(Object src) {
        return F.toJson(src);
    }
    public static <T> T fromJson (String json, Class<T> classOfT) {
        return F.fromJson(json, classOfT);
    }
    public static void putString(String key, String value) {
        F.putString(key, value);
    }
    public static String getString(String key, String def) {
        return F.getString(key, def);
    }
    public static void putBoolean(String key, boolean value) {
        F.putBoolean(key, value);
    }
    public static boolean getBoolean(String key, boolean def) {
        return F.getBoolean(key, def);
    }
    /**
     * The Type overload can describe generic targets such as lists, which a Class argument cannot.
     */
    public static <T> T fromJson (String json, Type type) {
        return F.fromJson(json, type);
    }
    /**
     * On loss the dialog appears only while F.mIsNeedShowNNH is true, and recovery sets it true
     * again. So once the user confirms, the hint stays hidden until the network returns and then
     * drops again. The method always returns false.
     */
    @Override
    protected boolean showNetworkConnection(boolean showIt) {
        if (!showIt) {
            if (F.mIsNeedShowNNH) {
                showNoNetworkHintDialog();
            }
        } else {
            F.mIsNeedShowNNH = true;
        }
        return false;
    }

    /**
     * The reference is static in F and may belong to another screen; it is dismissed first so
     * repeated disconnects do not stack dialogs.
     */
    private void showNoNetworkHintDialog() {
        if (F.mNNHDialog != null && F.mNNHDialog.isShowing()) {
            F.mNNHDialog.dismiss();
            F.mNNHDialog = null;
        }
        F.mNNHDialog = new ConfirmAlertDialog(this);
        F.mNNHDialog.setTitle("提示（Tips）");
        F.mNNHDialog.setButton("确定（OK）");

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#cc000000"));
        textView.setText("您目前处于无网络环境，\n请正确设置网络环境！\nYou are currently in an environment without network, " +
                "please set up your network environment correctly!");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        F.mNNHDialog.addContentView(textView);
        // Confirming clears the flag, and further disconnect notices are ignored until
        // showNetworkConnection(true) re-arms it.
        F.mNNHDialog.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                F.mIsNeedShowNNH = false;
            }
        });
        F.mNNHDialog.show();
    }

    /**
     * When offline no request is built, and the handler gets null at once, the same signal as a
     * failed request. Otherwise the event "newCallApi" is counted once with the API URL, and
     * parameter building is left to the subclass.
     */
    protected void loadData(API api, boolean hint) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            disposeResult(api, null, false);
            return;
        }
        if (hint)
            showProgressHUD();
        StatService.onEvent(getApplicationContext(), "newCallApi", api.getUrl(), 1);
        initParams(api, hint); // 实例化参数
    }

    /**
     * 实例化参数
     * @param api Api对象
     * @param loadHint 加载数据是否有提示
     */
    private void initParams(API api, boolean loadHint) {
        // Bundles the API with the hint flag, so the flag travels with the request into its
        // callbacks.
        initParams(new MParam(api, loadHint));
    }

    /**
     * 子类实现该方法获取请求参数
     * @param params 参数
     */
    protected void initParams(MParam params) { }
    /**
     * Chooses the sender from the API's HTTP method; any other method sends nothing and no result
     * callback runs.
     */
    protected void loadData(MParam params) {
        switch (params.getApi().getHttpMethod()) {
            case GET:
                volleyGet(params);
                break;
            case POST:
                volleyPost(params);
                break;
            case POST_JSON:
                volleyPostJson(params);
                break;
            default:
                break;
        }
    }

    private void volleyGet(final MParam params) {
        L.d(TAG, "Get-Request:" + params.getRequestUrl());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, params.getRequestUrl(),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String strResult) {
                    L.d(TAG, "Response: " + strResult.toString());
                    disposeResult(params.getApi(), strResult, params.isLoadHint());
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, such as a timeout or an error status, shows a toast and
                    // then reports null, as the offline path does.
                    showToast(R.string.request_failed);
                    disposeResult(params.getApi(), null, params.isLoadHint());
                }
            }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is decoded as UTF-8 even if the server declares another charset.
                    // Every Java platform must support UTF-8, so the null fallback is not reached
                    // in practice.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }
        };
        // Only DEVICE_ENVIRONMENT_GET goes through the two-argument addRequest overload with 10;
        // other GETs use the default one.
        if (params.getApi() == API.DEVICE_ENVIRONMENT_GET) {
            F.addRequest(stringRequest, 10);
        }
        else {
            F.addRequest(stringRequest);
        }
    }

    /**
     * Nothing overrides getParams, so this POST has an empty body and only the URL and headers
     * carry data.
     */
    private void volleyPost(final MParam params) {
        L.d(TAG, "Post-Request:" + params.getRequestUrl());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, params.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        L.d(TAG, "Response: " + strResult.toString());
                        disposeResult(params.getApi(), strResult, params.isLoadHint());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(R.string.request_failed);
                        disposeResult(params.getApi(), null, params.isLoadHint());
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        F.addRequest(stringRequest);
    }
    /**
     * MParam's params are turned into a JSON string by F and reparsed as the body;
     * JsonObjectRequest sends POST when that body is non-null.
     */
    private void volleyPostJson(final MParam params) {
        L.d(TAG, "Post-JSON-Request:" + params.getRequestUrl() + ",params:" + params.getParams().toString());
        JsonObjectRequest jsonObjectRequest = null;
        try {
            jsonObjectRequest = new JsonObjectRequest(params.getRequestUrl(),
                    new JSONObject(toJson(params.getParams())),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            L.d(TAG, jsonObject.toString());
                            // The reply is turned back into a string so every sender gives
                            // disposeResult the same type.
                            disposeResult(params.getApi(), jsonObject.toString(), params.isLoadHint());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(R.string.request_failed);
                            disposeResult(params.getApi(), null, params.isLoadHint());
                        }
                    }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return F.getVolleyHttpHeader();
                }
            };
        } catch (JSONException e) {
            // If the params do not form a JSON object, the error is only printed and nothing is
            // queued.
            e.printStackTrace();
        }
        if (jsonObjectRequest != null)
            F.addRequest(jsonObjectRequest);
    }

    /**
     * The HUD is dismissed whatever loadHint is. Null goes straight to the subclass, and any other
     * reply is first read as a Result to check the auth token.
     */
    private void disposeResult(API api, String strResult, boolean loadHint) {
        dismissProgressHUD();
        if (strResult == null) {
            disposeResult(api, strResult);
        }
        else {
            try {
                Result result = DataLoadActivity.fromJson(strResult, Result.class);
                // On an invalid token the subclass handler is skipped for this reply.
                if (result.isAuthTokenInvalid()) { // 鉴权令牌无效，需要重新登录
                    F.logout();
                    switchActivity(LoginActivity.class, null);
                }
                else {
                    disposeResult(api, strResult);
                }
            }
            catch (Exception e) {
                // The try also covers the subclass handler, so an exception thrown in an override
                // is caught here, shown as a toast and reported to Bugly.
                showToast(R.string.process_data_error);
                // Bugly上报异常
                CrashReport.postCatchedException(e);

                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel finishes this screen and posts AuthTokenInvalidEvent on the default EventBus.
     * Re-login opens LoginActivity under AUTH_TOKEN_VALID_LOGIN, which onActivityResult routes to
     * the re-login hooks.
     */
    private void showReLoginDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.re_login);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(R.string.auth_token_invalid);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);

        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onLeftClick() {
                finish();
                EventBus.getDefault().post(new AuthTokenInvalidEvent()); // 鉴权令牌无效
            }

            @Override
            public void onRightClick() {
                switchActivityForResult(LoginActivity.class, RequestCode.AUTH_TOKEN_VALID_LOGIN, null);
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so other request codes keep their base handling. Any result but
        // RESULT_OK, including a plain back press, counts as canceled.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.AUTH_TOKEN_VALID_LOGIN) {
            if (resultCode == RESULT_OK) {// 登录成功
                onReLoginSucceed();
            } else { // 取消登录，结束当前界面
                onReLoginCanceled();
            }
        }
    }

    /**
     * 重新登录成功，重新加载数据处理逻辑
     */
    protected void onReLoginSucceed() {
        // Reloads through the base activity's onRefreshContent; override it to retry in another
        // way.
        onRefreshContent();
    }
    /**
     * 重新登录未登录成功，取消加载数据。默认结束当前界面
     */
    protected void onReLoginCanceled() {
        finish();
    }

   /*

   进行结果的处理
   */
   protected void disposeResult(API api, String strResult) { }
}
