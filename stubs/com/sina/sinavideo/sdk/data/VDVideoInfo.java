// Stand-in for the Sina VDPlayer SDK's VDVideoInfo: the video a player event is about (no player sends one).
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {
}
