// Stand-in for the Tencent LiteAV ITXLivePlayListener: receives player events (the stand-in player sends none).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
