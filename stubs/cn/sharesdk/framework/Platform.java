// Stand-in for ShareSDK's Platform: no share client is installed here, so a share reports onError that the client is missing.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /**
     * Only logs here; ShareSDK's removeAccount clears the platform's stored authorisation.
     */
    public void removeAccount(boolean removeCookie) {
        Log.d("ShareSDK", name + ": no account is stored");
    }

    /**
     * Every share fails here, reporting onError with ACTION_SHARE, unlike ShareSDK, which hands
     * the params to the platform's client or web API.
     */
    public void share(ShareParams params) {
        Log.i("ShareSDK", name + (ssoDisabled ? " (no SSO)" : "") + ": client not installed, not shared: " + params);
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, clientMissing());
        }
    }

    protected Throwable clientMissing() {
        return new IllegalStateException(name + " client is not installed");
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setAddress(String address) {
            values.put("address", address);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
