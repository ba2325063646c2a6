/*
 * Builds a scrolling screen with a results text above a column of buttons, binds each button to
 * one ad call, then starts ASCSDK and the ad SDK with a listener that writes every ad result into
 * the results text. The lifecycle overrides pass each Activity event on to ASCSDK. Start, resume
 * and stop are forwarded after the framework's own step. Back and destroy are forwarded before it.
 */
package com.sollaza.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.platform.ASCAdInitListener;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.sdk.ASCSDK;

/**
 * A game's Activity as a game writes it: it starts ASCSDK and the ad SDK, shows every result of
 * the ad listener on screen, has one button per ad call, and forwards its lifecycle to ASCSDK.
 */
public class GameActivity extends Activity {

    private TextView results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The results text is created before initAdSdk, because the listener's show calls append
        // to it and may come as soon as the ad SDK starts.
        results = new TextView(this);
        layout.addView(results);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // GameHost.describe skips the view with this tag, so its screen dumps list the results and
        // any ad views but not the button labels.
        buttons.setTag("buttons");
        layout.addView(buttons);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);

        ASCAdPlatform ad = ASCAdPlatform.getInstance();
        addButton(buttons, "showBanner", v -> ad.showBanner());
        addButton(buttons, "hideBanner", v -> ad.hideBanner());
        addButton(buttons, "getIntersFlag", v -> show("getIntersFlag: " + ad.getIntersFlag()));
        addButton(buttons, "showInters", v -> ad.showInters());
        addButton(buttons, "getSplashFlag", v -> show("getSplashFlag: " + ad.getSplashFlag()));
        addButton(buttons, "showSplash", v -> ad.showSplash());
        addButton(buttons, "getVideoFlag", v -> show("getVideoFlag: " + ad.getVideoFlag()));
        addButton(buttons, "showVideo", v -> ad.showVideo());
        addButton(buttons, "getFeedFlag", v -> show("getFeedFlag: " + ad.getFeedFlag()));
        // The position 40, 300 is handed on unchanged as the feed ad's x and y.
        addButton(buttons, "showFeed", v -> ad.showFeed(40, 300));
        addButton(buttons, "hideFeed", v -> ad.hideFeed());
        addButton(buttons, "getElectFlag", v -> show("getElectFlag: " + ad.getElectFlag()));
        addButton(buttons, "showElect", v -> ad.showElect("click"));
        addButton(buttons, "showElectGif", v -> ad.showElectGif(20, 120));
        addButton(buttons, "hideElectGif", v -> ad.hideElectGif());
        addButton(buttons, "requestNotificationSet", v -> ASCAdManager.getInstance().requestNotificationSet());

        // ASCSDK.init runs before the ad SDK starts so its settings are loaded; before init,
        // ASCSDK's getters such as isAdEnabled and getMasterId give false or 0.
        ASCSDK.getInstance().init(this);
        ad.initAdSdk(this, new ASCAdInitListener() {
            @Override
            public void onIntersResult(String result) {
                show("onIntersResult: " + result);
            }

            @Override
            public void onBannerResult(String result) {
                show("onBannerResult: " + result);
            }

            @Override
            public void onVideoResult(String result) {
                // Only the exact string "1" counts as rewarded; any other value, null included,
                // prints "(no reward)".
                show("onVideoResult: " + result + ("1".equals(result) ? " (reward given)" : " (no reward)"));
            }

            @Override
            public void onSplashResult(String result) {
                show("onSplashResult: " + result);
            }
        });
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        buttons.addView(button);
    }

    /**
     * Lines only accumulate; nothing clears the results text.
     */
    private void show(String line) {
        results.append(line + "\n");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ASCSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ASCSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ASCSDK.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // onExit reaches the SDK callbacks before super.onBackPressed finishes the activity.
        ASCSDK.getInstance().onExit();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The SDK callbacks hear onDestroy while the activity is still alive, before the framework
        // tears it down.
        ASCSDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
