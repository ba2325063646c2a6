/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): init and exit, logged.
 */
package com.oppo.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {

    private static MobAdManager instance;

    public static MobAdManager getInstance() {
        if (instance == null) {
            instance = new MobAdManager();
        }
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        Log.d("MobAdStandIn", "init appId=" + appId + " debug=" + params.debug);
    }

    public void exit(Context context) {
        Log.d("MobAdStandIn", "exit");
    }
}
