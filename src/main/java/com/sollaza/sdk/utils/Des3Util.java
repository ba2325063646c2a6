/*
 * Encrypts UTF-8 text with Triple-DES in ECB mode with PKCS5 padding and returns the ciphertext as
 * unwrapped Base64.
 */
package com.sollaza.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES of the request data with a 24-character key, as Base64 text.
 */
public class Des3Util {

	public static String encrypt(String plainText, String secretKey) throws Exception {
		// DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
		// throws InvalidKeyException.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
