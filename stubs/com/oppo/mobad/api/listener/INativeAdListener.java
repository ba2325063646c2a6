/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): native ad callbacks.
 */
package com.oppo.mobad.api.listener;

import com.oppo.mobad.api.ad.NativeAdData;

public interface INativeAdListener {
    void onAdSuccess(NativeAdData ad);

    void onAdFailed(String msg);
}
