// Stand-in for the WeChat OpenSDK's WXLaunchMiniProgram, with the app's spelling MINIPROGRAM_TYPE_RELEASE.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public String toString() {
            return "mini program " + userName + " path " + path + " type " + miniprogramType;
        }
    }
}
