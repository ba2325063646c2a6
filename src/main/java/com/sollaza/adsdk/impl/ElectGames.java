/*
 * Builds promo game views from the JSON lists in AdControl and places them over the ad manager's
 * current activity. initElect parses and caps the game list, then builds a panel with a title, one
 * gameView per game and a Close button, and keeps it in electView. showElect only attaches that
 * prepared panel, so initElect must run first, and each call to initElect replaces or clears the
 * panel. ElectGif reuses the games and gameView helpers.
 */
package com.sollaza.adsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IElect;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promo games (plugin 102): the "more games" list, or one game shown big, from the promo games
 * the server sent; shown over the current activity with a close control. Each game is a name and
 * a link, which a tap opens.
 */
public class ElectGames implements IElect {

	private View electView;

	/**
	 * One promo game: a placeholder of its icon and its name; a tap opens its link.
	 */
	static LinearLayout gameView(final Context context, final JSONObject game, int iconSize) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		item.setPadding(8, 8, 8, 8);
		View icon = new View(context);
		// The icon is a plain coloured view; its background is what GameHost's screen dump reports
		// as "(picture)".
		icon.setBackgroundColor(0xFF00897B);
		item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
		TextView name = new TextView(context);
		name.setText(game.optString("name"));
		name.setTextColor(Color.BLACK);
		item.addView(name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("ASCSDK", "promo game ============= open " + game.optString("link"));
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.optString("link")));
				// NEW_TASK lets the link open from any Context passed in, not only from an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return item;
	}

	/**
	 * At most max games of the server's list, in its order.
	 */
	static JSONArray games(String data, int max) {
		JSONArray games = new JSONArray();
		try {
			// Empty data counts as an empty list. Malformed JSON or a non-object entry is printed
			// and the games copied so far are returned. For example, five games with max 3 give
			// the first three.
			JSONArray all = new JSONArray(data.isEmpty() ? "[]" : data);
			for (int i = 0; i < all.length() && i < max; i++) {
				games.put(all.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return games;
	}

	@Override
	public void initElect() {
		AdControl control = AdControl.getInstance();
		boolean big = control.getElectFullFlag();
		// The big layout shows one game; the list shows up to getGameTotal games.
		JSONArray games = games(control.getElectGameData(), big ? 1 : control.getGameTotal());
		// Cleared first, so an init that finds nothing to show leaves showElect with no panel
		// instead of an old one.
		electView = null;
		// A panel is built only when there is at least one game and either the big flag or the
		// more-games flag is on.
		if (games.length() == 0 || !(big || control.getElectMoreFlag())) {
			Log.d("ASCSDK", "promo games ============= none to show");
			return;
		}
		Activity activity = ASCAdManager.getInstance().getContext();
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(0xFFFFF8E1);
		TextView title = new TextView(activity);
		title.setText(big ? "Try this game" : "More games");
		title.setTextColor(Color.BLACK);
		panel.addView(title);
		LinearLayout list = new LinearLayout(activity);
		panel.addView(list);
		for (int i = 0; i < games.length(); i++) {
			// Each game's icon is 480 px square in the big layout and 120 px in the list.
			list.addView(gameView(activity, games.optJSONObject(i), big ? 480 : 120));
		}
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) electView.getParent()).removeView(electView);
			}
		});
		panel.addView(close);
		electView = panel;
	}

	@Override
	public void showElect() {
		// Returns if there is no panel or it is already attached; adding a view that already has a
		// parent would throw.
		if (electView == null || electView.getParent() != null) {
			return;
		}
		ASCAdManager.getInstance().getContext().addContentView(electView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
