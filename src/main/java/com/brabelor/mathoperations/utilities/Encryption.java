/*
 * Derives an AES key from the app's package name and uses it to encrypt strings to Base64 text and
 * decrypt them back. getInstance hands out a single shared instance and rebinds its context on
 * each call. Both key methods read the package name through that context, so encryptString and
 * decryptString produce matching results only when run in the same package. The package name is
 * cut or repeated to 16 characters, and the 256-bit variant doubles that to 32.
 */
package com.brabelor.mathoperations.utilities;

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

public class Encryption {

    static Encryption encryptionHelper;
    Context context;
    private int limit = 5 * 1024 * 1024;

    /**
     * Lazily creates the one shared instance; later calls keep it but swap in the newest context,
     * so keys come from whichever context was passed last.
     */
    public static Encryption getInstance(Context context)
            throws NoSuchAlgorithmException {
        if (encryptionHelper != null) {
            encryptionHelper.context = context;
            return encryptionHelper;
        } else {
            encryptionHelper = new Encryption(context);
            return encryptionHelper;
        }
    }

    private byte[] getKey128() {

        byte[] key;

        String mkey = context.getApplicationContext().getPackageName();

        if (mkey.length() > 16)

            mkey = mkey.substring(0, 16);

        else if (mkey.length() < 16) {

            // Doubles the name until it reaches 16 characters, then trims it. Example with a
            // 5-character name: rev is 3, the length goes 5, 10, 20, and the trim keeps the first
            // 16 characters. An empty name would fail here with division by zero.
            int rev = 16 / mkey.length();

            for (int i = 0; i < rev; i++) {

                if (mkey.length() < 16)

                    mkey += mkey;
            }

            if (mkey.length() > 16)

                mkey = mkey.substring(0, 16);
        }
        key = mkey.getBytes();
        return key;
    }

    public Key getSecretKey128() {

        return new SecretKeySpec(getKey128(), "AES");
    }

    public Key getSecretKey256() {
        return new SecretKeySpec(getKey256(), "AES");
    }

    private Encryption(Context context) {

        this.context = context;

    }

    public String encryptString(String value) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        byte[] vbyte = value.getBytes();
        // Plain "AES" leaves the mode and padding to the provider default; decryptString requests
        // the same transformation with the same 256-bit key, which is what lets a value
        // round-trip.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey256());
        vbyte = cipher.doFinal(vbyte);

        // DEFAULT Base64 output may contain line breaks; decryptString decodes with the same flag.
        return Base64.encodeToString(vbyte, Base64.DEFAULT);
    }

    /**
     * To Decrypt the value which encrypted with cipher key
     * 
     * @param value
     *            is Encrypted string under Base64 encoding.
     * @return Value in string format.
     * 
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public String decryptString(String value) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        byte[] vbyte = Base64.decode(value, Base64.DEFAULT);

        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, getSecretKey256());

        byte[] arr = c.doFinal(vbyte);

        // Bytes become text with the platform default charset, matching the getBytes call in
        // encryptString.
        return new String(arr);

    }

    public byte[] getKey256() {
        byte[] key;
        String mkey = context.getApplicationContext().getPackageName();
        if (mkey.length() > 16)
            mkey = mkey.substring(0, 16);
        else if (mkey.length() < 16) {

            int rev = 16 / mkey.length();

            for (int i = 0; i < rev; i++)

                if (mkey.length() < 16)
                    mkey += mkey;
            if (mkey.length() > 16)
                mkey = mkey.substring(0, 16);
        }

        // Doubling the 16-character key gives 32 characters; Android package names are ASCII, so
        // this is 32 bytes, an AES-256 key length.
        String mukey = mkey + mkey;

        key = mukey.getBytes();
        return key;
    }
}
