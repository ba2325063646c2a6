/*
 * Reads the game's settings from a Properties object as trimmed text, an int or a boolean.
 */
package com.sollaza.sdk;

import java.util.Properties;

/**
 * The game's key/value settings. A missing key gives null, 0 or false.
 */
public class SDKParams {

	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		String value = configs.getProperty(key);
		return value == null ? null : value.trim();
	}

	public int getInt(String key) {
		String value = getString(key);
		// A missing or empty value gives 0, and " 12 " trims to 12; other non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public boolean getBoolean(String key) {
		// Boolean.parseBoolean is true only for "true" in any case, so null or "yes" give false.
		return Boolean.parseBoolean(getString(key));
	}
}
