/*
 * Encrypts and decrypts text with Triple DES in ECB mode and carries the ciphertext as Base64.
 * Both directions build the cipher from the UTF-8 bytes of the key, and a failure returns an empty
 * string instead of throwing.
 */
package com.bramevo.palmgame.fragment.request;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密（DESede/ECB/PKCS5Padding，24 位密钥，Base64 文本）
 */
public class Des3 {

	private static Cipher getCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// The key's UTF-8 byte length must suit DESede, or init throws; both callers catch that.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		return cipher;
	}

	public static String myEcbEncode(String data, String key) {
		try {
			byte[] out = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			// Encoding prints the stack trace before returning empty, while decoding fails
			// silently.
			return "";
		}
	}

	/**
	 * 解不出时返回 ""
	 */
	public static String myEcbDecode(String data, String key) {
		try {
			byte[] out = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
