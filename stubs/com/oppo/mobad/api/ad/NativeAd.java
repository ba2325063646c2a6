/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): a native ad, whose data
 * the app renders itself; loading reports the data, or a failure when the position id is empty.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.INativeAdListener;

public class NativeAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(handler, posId, listener::onAdFailed,
                () -> listener.onAdSuccess(new NativeAdData("Native ad " + posId, "Tap to learn more")));
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
