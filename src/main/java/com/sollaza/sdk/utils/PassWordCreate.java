/*
 * Builds random strings of letters and digits drawn from a SecureRandom.
 */
package com.sollaza.sdk.utils;

import java.security.SecureRandom;

public class PassWordCreate {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private final SecureRandom random = new SecureRandom();

	/**
	 * n random letters and digits.
	 */
	public String createPassWord(int n) {
		// Each character is one of the 62 in CHARS, picked uniformly; n of 0 gives "", and a
		// negative n makes this constructor throw.
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
