// Stand-in for JPush's JPushInterface, written for this project from its caller (SplashActivity).
// JPush is a push-notification service; this stand-in does nothing: no service, no statistics.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
