/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): banner callbacks.
 */
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdClose();
}
