/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): what its plain ads
 * share. An ad is a coloured panel with its label, where a tap is a click, and a close control.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

final class StandIn {

    static final FrameLayout.LayoutParams FULL_SCREEN = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static FrameLayout adView(Context context, String label, int color, View.OnClickListener onClick,
                              String closeWord, View.OnClickListener onClose) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 24, 24, 24);
        text.setOnClickListener(onClick);
        panel.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(closeWord);
        close.setOnClickListener(onClose);
        panel.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Reports later on the main looper that the ad loaded, or failed for an empty position id. */
    static void load(Handler handler, String posId, Consumer<String> onFailed, Runnable onLoaded) {
        handler.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                onFailed.accept("position id is empty");
            } else {
                onLoaded.run();
            }
        });
    }
}
