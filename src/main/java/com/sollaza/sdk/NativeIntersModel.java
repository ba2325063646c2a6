package com.sollaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.ad.NativeAdData;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.log.Log;

/**
 * A full-screen Oppo native ad (the native interstitial, and with their own kind and key the
 * native splash and video): loaded ahead, shown over the activity with a close control, counted,
 * and on close reported to ASCAdManager before the next one is loaded.
 */
public class NativeIntersModel {

	private final int adKind; // ASCUserInfo kind: 6 interstitial, 7 splash, 8 video
	private final String adKey; // ASCAdManager key: ad_inters_native, ad_splash_native, ad_video_native
	private int style = 0;
	private String posId = "";
	private NativeAdData adData;
	private View adView;
	private boolean isClick = false;

	public NativeIntersModel() {
		this(6, "ad_inters_native");
	}

	public NativeIntersModel(int adKind, String adKey) {
		this.adKind = adKind;
		this.adKey = adKey;
	}

	/**
	 * The native ad's view, built in code: a placeholder of its picture and its text, in a column
	 * (style 0) or a row (style 1); a tap on it is a click.
	 */
	static LinearLayout buildAdView(Context context, NativeAdData ad, int style,
			View.OnClickListener onClick, View.OnClickListener onClose) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(style == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(16, 16, 16, 16);
		panel.setOnClickListener(onClick);
		View picture = new View(context);
		picture.setBackgroundColor(0xFF8E24AA);
		// The row style gets a small square picture and the column style a wide one.
		panel.addView(picture, style == 1 ? new LinearLayout.LayoutParams(96, 96) : new LinearLayout.LayoutParams(320, 180));
		TextView text = new TextView(context);
		text.setText(ad.getTitle() + "\n" + ad.getDesc());
		text.setTextColor(Color.BLACK);
		text.setPadding(16, 16, 16, 16);
		panel.addView(text);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(onClose);
		panel.addView(close);
		return panel;
	}

	public void initNativeAd(int style, String posId) {
		this.style = style;
		loadNativeAd(posId);
	}

	public void loadNativeAd(String posId) {
		this.posId = posId;
		new NativeAd(ASCAdManager.getInstance().getContext(), posId, new INativeAdListener() {
			@Override
			public void onAdSuccess(NativeAdData ad) {
				Log.d("ASCSDK", "native " + adKey + " ================= onAdSuccess");
				adData = ad;
			}

			// A failed load leaves adData as it was, so getNativeFlag stays false until a later
			// load succeeds.
			@Override
			public void onAdFailed(String msg) {
				Log.d("ASCSDK", "native " + adKey + " ================= onAdFailed " + msg);
			}
		}).loadAd();
	}

	public boolean getNativeFlag() {
		return adData != null;
	}

	public void showNativeAd() {
		// Nothing is shown until a load has succeeded, and a view already on screen is never
		// stacked with a second one.
		if (adData == null || adView != null) {
			return;
		}
		Activity activity = ASCAdManager.getInstance().getContext();
		adView = buildAdView(activity, adData, style, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ASCAdManager.getInstance().setUserAdInfo(adKind, 2);
				isClick = true;
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is removed before the close is reported, so the close callback sees the
				// ad gone. isClick is reset only after it is reported, so the next show starts
				// unclicked.
				hideNativeAd();
				ASCAdManager.getInstance().setCallbackForAdClose(adKey, isClick);
				isClick = false;
				// This reloads the same position, kept from the last load.
				loadNativeAd(posId);
			}
		});
		// This show uses up the data, so getNativeFlag is false until the reload after close
		// succeeds.
		adData = null;
		activity.addContentView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// 1 counts a show under this model's kind, and the click listener's 2 counts a click.
		ASCAdManager.getInstance().setUserAdInfo(adKind, 1);
	}

	public void hideNativeAd() {
		// Only a view whose parent is a FrameLayout, as addContentView gives, is removed. adView
		// is cleared either way, so a later show is allowed.
		if (adView != null && adView.getParent() instanceof FrameLayout) {
			((FrameLayout) adView.getParent()).removeView(adView);
		}
		adView = null;
	}
}
