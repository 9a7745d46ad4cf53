// Stand-in for the Sina VDPlayer SDK's VDVideoViewController: the app only declares a field of this type.
package com.sina.sinavideo.sdk;

public class VDVideoViewController {
}
