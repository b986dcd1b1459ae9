package com.melnodex.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
	/**
	 * DES takes an 8-byte key. The server's key is not in the sources; this one stands in until
	 * it is known.
	 */
	private static final byte[] KEY = "lanmeto!".getBytes(StandardCharsets.UTF_8);

	/**
	 * DES/ECB/PKCS5Padding over the UTF-8 bytes, returned as Base64 without line breaks.
	 */
	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
