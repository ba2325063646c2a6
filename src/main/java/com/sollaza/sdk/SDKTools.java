package com.sollaza.sdk;

import android.content.Context;

import java.util.Scanner;

public class SDKTools {

	/**
	 * The text of an asset file, or null when it can't be read.
	 */
	public static String getAssetConfigs(Context context, String assetsPropertiesFile) {
		try (Scanner in = new Scanner(context.getAssets().open(assetsPropertiesFile), "UTF-8")) {
			// With \A as the delimiter the whole stream is one token. An empty file gives ""
			// rather than null.
			return in.useDelimiter("\\A").hasNext() ? in.next() : "";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
