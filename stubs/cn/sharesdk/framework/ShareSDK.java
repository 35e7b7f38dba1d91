// Stands in for ShareSDK's entry point (cn.sharesdk.framework): nothing to set up, no share service here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
