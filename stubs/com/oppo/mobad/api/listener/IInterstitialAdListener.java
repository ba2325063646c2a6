/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): interstitial callbacks.
 */
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClose();

    void onAdClick();
}
