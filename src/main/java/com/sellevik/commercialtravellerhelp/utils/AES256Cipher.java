/*
 * Turns text into Base64 of a fresh 16-byte IV followed by its AES/CBC ciphertext, and reverses
 * that layout on decode, using the same built-in key for both. Both directions must use exactly
 * this layout.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 群聊服务的参数和回复：AES-256/CBC/PKCS5Padding，随机向量放在密文前，整体以 Base64 文本传送。
 * 密钥写在类里，只让参数不以明文出现在请求中。
 */
public class AES256Cipher {
	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	/**
	 * 32 bytes, which makes SecretKeySpec select AES-256.
	 */
	private static final byte[] KEY = { (byte) 0x82, (byte) 0xd4, (byte) 0x72, (byte) 0xf9, (byte) 0xA5, (byte) 0x51,
			(byte) 0x41, (byte) 0xe6, (byte) 0xb8, (byte) 0x26, (byte) 0x74, (byte) 0xfa, (byte) 0xC7, (byte) 0x6C,
			(byte) 0x04, (byte) 0x2A, (byte) 0x9B, (byte) 0xe7, (byte) 0x0a, (byte) 0xb8, (byte) 0xe6, (byte) 0x34,
			(byte) 0x4B, (byte) 0xfb, (byte) 0x58, (byte) 0x3f, (byte) 0x47, (byte) 0x8f, (byte) 0x91, (byte) 0xFF,
			(byte) 0xd4, (byte) 0x92 };

	public static String AES_Encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on each call means the same text encrypts to different output every
		// time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(str.getBytes("UTF-8"));
		// copyOf yields the IV followed by zeros, which the ciphertext then fills. For "abc", the
		// 3 bytes pad to one 16-byte block, giving 32 bytes and 44 Base64 characters.
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String AES_Decode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		// Flags match the encoder; NO_WRAP output has no line breaks.
		byte[] data = Base64.decode(str, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The first 16 bytes are the IV; input that decodes to fewer bytes makes this throw.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
		// Decrypts the rest; a different key or altered data usually fails with
		// BadPaddingException.
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}
}
