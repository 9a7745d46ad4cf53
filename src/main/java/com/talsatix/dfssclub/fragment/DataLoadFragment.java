/*
 * A fragment's work has three phases. onAttach stores mContext, onCreateView inflates into
 * mContentView, and onViewCreated runs init, in that order. loadData(API, hint) checks the
 * connection, may show the HUD, logs a stat event and hands a fresh MParam to initParams. The
 * subclass adds parameters there and must end by calling loadData(MParam), which picks a Volley
 * request by the API's HTTP method. Replies and failures both reach the private three-argument
 * disposeResult. It filters late replies, dismisses the HUD and checks the auth token before
 * calling the protected two-argument hook.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import com.neusmart.common.util.L;
import com.neusmart.common.util.NetworkUtil;
import com.neusmart.common.view.svprogresshud.SVProgressHUD;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for fragments that fetch server data (the fragment twin of DataLoadActivity): the layout of
 * getLayoutResID() is inflated, then init() runs; subclasses build request parameters in
 * initParams(MParam) and receive the raw response text, or null on failure, in disposeResult(API,
 * String).
 */
public abstract class DataLoadFragment extends Fragment {
    private static final String TAG = "ServerApi";
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    /**
     * Set in onCreateView; findViewById depends on it, so views can be looked up from init onward.
     */
    protected View mContentView;

    protected abstract int getLayoutResID();

    protected abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutResID(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after inflation, so subclasses may call findViewById in it.
        init();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) mContentView.findViewById(id);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return F.fromJson(json, classOfT);
    }

    protected void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    protected void switchActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Started from the fragment, so the result comes back to this fragment's onActivityResult.
     */
    protected void switchActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(mContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showProgressHUD() {
        SVProgressHUD.show(getActivity());
    }

    protected void dismissProgressHUD() {
        // getActivity is null once the fragment is detached, so dismissal is skipped then;
        // showProgressHUD has no such check.
        if (getActivity() != null) {
            SVProgressHUD.dismiss(getActivity());
        }
    }

    /**
     * With no connection the subclass still gets disposeResult with null, so it can end its
     * loading state.
     */
    protected void loadData(API api, boolean hint) {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            // Goes through the same private handler, so the isAdded check and the null path apply
            // as for a failed request.
            disposeResult(api, null, false);
            return;
        }
        if (hint)
            showProgressHUD();
        // Counts each attempted call with its URL as label, only when a connection exists.
        StatService.onEvent(mContext.getApplicationContext(), "newCallApi", api.getUrl(), 1);
        // Nothing is sent here. The subclass's initParams must call loadData(MParam), and the
        // default initParams is empty, so a subclass that does not override it sends no request.
        // The hint flag travels inside MParam to the reply.
        initParams(new MParam(api, hint));
    }

    /**
     * 子类实现该方法获取请求参数
     * @param params 参数
     */
    protected void initParams(MParam params) { }

    protected void loadData(MParam params) {
        // Any other method value sends nothing, and no result is delivered for it.
        switch (params.getApi().getHttpMethod()) {
            case GET:
                volleyString(Request.Method.GET, params);
                break;
            case POST:
                volleyString(Request.Method.POST, params);
                break;
            case POST_JSON:
                volleyPostJson(params);
                break;
            default:
                break;
        }
    }

    /**
     * GET and POST both carry their parameters in the URL; the POST has no body.
     */
    private void volleyString(int method, final MParam params) {
        L.d(TAG, (method == Request.Method.GET ? "Get" : "Post") + "-Request:" + params.getRequestUrl());
        StringRequest stringRequest = new StringRequest(method, params.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        L.d(TAG, "Response: " + strResult);
                        disposeResult(params.getApi(), strResult, params.isLoadHint());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRequestFailed(params);
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers name.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A null body goes out as a success; disposeResult then treats it like a
                    // failure and passes null to the subclass.
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the same headers from F.
                return F.getVolleyHttpHeader();
            }
        };
        // Volley delivers listener callbacks on the main thread, so the result handlers may touch
        // views.
        F.addRequest(stringRequest);
    }

    /**
     * The parameters are serialised by F.toJson and sent as the JSON body. If they do not form a
     * JSON object, nothing is sent.
     */
    private void volleyPostJson(final MParam params) {
        L.d(TAG, "Post-JSON-Request:" + params.getRequestUrl() + ",params:" + params.getParams().toString());
        JsonObjectRequest jsonObjectRequest;
        try {
            jsonObjectRequest = new JsonObjectRequest(params.getRequestUrl(),
                    new JSONObject(F.toJson(params.getParams())),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            L.d(TAG, jsonObject.toString());
                            // The reply object is turned back into text, so subclasses parse every
                            // kind of reply the same way.
                            disposeResult(params.getApi(), jsonObject.toString(), params.isLoadHint());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onRequestFailed(params);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return F.getVolleyHttpHeader();
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
            // The subclass gets no disposeResult call for this request either.
            return;
        }
        F.addRequest(jsonObjectRequest);
    }

    private void onRequestFailed(MParam params) {
        // The toast needs an attached fragment; the handler below drops a detached one anyway.
        if (isAdded()) {
            showToast(R.string.request_failed);
        }
        disposeResult(params.getApi(), null, params.isLoadHint());
    }

    /**
     * Every outcome passes through here and the HUD is dismissed first. An invalid auth token logs
     * out and opens the login screen without notifying the subclass. Replies that come after the
     * fragment left its screen are dropped.
     */
    private void disposeResult(API api, String strResult, boolean loadHint) {
        // A detached fragment skips everything, HUD dismissal included.
        if (!isAdded()) {
            return;
        }
        dismissProgressHUD();
        if (strResult == null) {
            disposeResult(api, null);
            return;
        }
        try {
            // Each reply is parsed once as the base Result only to check the token; the subclass
            // parses it again into its own type.
            Result result = fromJson(strResult, Result.class);
            if (result.isAuthTokenInvalid()) { // 鉴权令牌无效，需要重新登录
                // Logging out comes before opening the login screen, so that screen starts with no
                // user signed in.
                F.logout();
                switchActivity(LoginActivity.class, null);
            } else {
                disposeResult(api, strResult);
            }
        } catch (Exception e) {
            // Parse errors and any exception thrown in a subclass's disposeResult (for example a
            // null getData()) both end here: a toast plus a Bugly report instead of a crash.
            showToast(R.string.process_data_error);
            // Bugly上报异常
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 重新加载当前内容
     */
    protected void onRefreshContent() { }

    /**
     * 进行结果的处理
     */
    protected void disposeResult(API api, String strResult) { }
}
