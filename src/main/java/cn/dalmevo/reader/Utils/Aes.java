/*
 * The key is always cut or padded to exactly 16 bytes, so this is AES-128 whatever length the key
 * string has. Bad Base64, a wrong key or damaged data raise an exception that is passed to the
 * caller.
 */
package cn.dalmevo.reader.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the movie replies: the body is Base64 of AES/ECB/PKCS5Padding ciphertext of the UTF-8 JSON.
 * The AES key is the first 16 bytes of the UTF-8 key string (zero-padded to 16 when shorter).
 */
public class Aes {

    public static String aesDecrypt(String data, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // trim() drops surrounding whitespace such as a trailing newline before decoding.
        byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
