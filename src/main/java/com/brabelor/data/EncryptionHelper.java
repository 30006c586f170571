/*
 * Encrypts and decrypts strings with AES, producing and reading Base64 text, using a key built
 * from the application's package name. One shared instance is kept: getInstance creates it on the
 * first call and on later calls only swaps in the newest Context, which the key methods read each
 * time they run. Both string methods use the 32-byte key from getKey256, so text encrypted through
 * one call decrypts through any other call in the same package.
 */
package com.brabelor.data;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

	/**
	 * Shared instance returned by getInstance; it stays null until the first call.
	 */
	static EncryptionHelper encryptionHelper;
	private int limit = 5 * 1024 * 1024;

	public static EncryptionHelper getInstance(Context context)
			throws NoSuchAlgorithmException {

		if (encryptionHelper != null) {
			encryptionHelper.context = context;
		} else {
			encryptionHelper = new EncryptionHelper(context);
		}

		return encryptionHelper;
	}

	Context context;

	/**
	 * Cuts the package name to 16 characters, or doubles it until it reaches 16 and then trims it.
	 * For example, a 10-character name becomes 20 and is cut to 16, and a 5-character name grows
	 * 5, 10, 20 and is cut to 16. The result is 16 bytes only when the characters are single-byte.
	 */
	private byte[] getKey128() {
		String strKey = context.getApplicationContext().getPackageName();
		if (strKey.length() > 16) {
			strKey = strKey.substring(0, 16);
		} else if (strKey.length() < 16) {
			int count = 16 / strKey.length();
			int ilCount = 0;
			while (ilCount < count && strKey.length() < 16) {
				strKey = strKey + strKey;
				ilCount++;
			}
			if (strKey.length() > 16) {
				strKey = strKey.substring(0, 16);
			}

		}
		return strKey.getBytes();
	}

	public Key getSecretKey128() {
		Key secretKey = new SecretKeySpec(getKey128(), "AES");
		return secretKey;
	}

	public Key getSecretKey256() {
		Key secretKey = new SecretKeySpec(getKey256(), "AES");
		return secretKey;
	}

	private EncryptionHelper(Context context) {
		this.context = context;

	}

	public String encryptString(String strInput)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		byte[] plainBytes = strInput.getBytes();
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, getSecretKey256());

		byte[] encVal = c.doFinal(plainBytes);

		return Base64.encodeToString(encVal, Base64.DEFAULT);
	}

	public String decryptString(String strInput)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		// Decode the encoded data with BASE64
		byte[] decordedValue = Base64.decode(strInput, Base64.DEFAULT);
		Cipher c1 = Cipher.getInstance("AES");
		c1.init(Cipher.DECRYPT_MODE, getSecretKey256());

		// doFinal can throw BadPaddingException when the input was not produced with the same key.
		byte[] decryptedVal = c1.doFinal(decordedValue);
		return new String(decryptedVal);
	}

	/**
	 * Builds the same 16-character value as getKey128 and writes it twice, so a package name in
	 * single-byte characters yields a 32-byte key, which selects AES-256.
	 */
	public byte[] getKey256() {
		String strKey = context.getApplicationContext().getPackageName();
		if (strKey.length() > 16) {
			strKey = strKey.substring(0, 16);
		} else if (strKey.length() < 16) {
			int count = 16 / strKey.length();
			int ilCount = 0;
			while (ilCount < count && strKey.length() < 16) {
				strKey = strKey + strKey;
				ilCount++;
			}
			if (strKey.length() > 16) {
				strKey = strKey.substring(0, 16);
			}

		}
		
		return (strKey + strKey).getBytes();
	}

}
