/*
 * Decrypts a hex-encoded AES/CBC ciphertext with PKCS5 padding into a UTF-8 string. Any failure is
 * printed as a stack trace and turns into a null return instead of an exception.
 */
package com.example.threelibrary.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AesUtil {

    /**
     * AES/CBC 解密，失败时返回 null
     */
    public static String decryptAes(String strKey, String iv, String text) throws Exception {
        try {
            Hex decoder = new Hex();
            // Hex decoding throws on an odd length or a non-hex digit, so such input ends in the
            // catch and yields null.
            byte[] byte_firstStr = decoder.decode(text.getBytes());

            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(strKey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
            byte[] result = cipher.doFinal(byte_firstStr);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
