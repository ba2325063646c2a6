/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): splash callbacks.
 */
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);
}
