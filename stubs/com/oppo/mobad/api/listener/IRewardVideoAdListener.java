/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): reward video callbacks.
 */
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onVideoPlayStart();

    void onVideoPlayError(String msg);

    void onVideoPlayComplete();

    void onVideoPlayClose(long playedMillis);

    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdClick(long playedMillis);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... objects);
}
