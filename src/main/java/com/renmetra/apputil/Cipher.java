/*
 * Holds one lazily built key shared by every operation: getInstance derives it on first use, and
 * encrypt, decrypt and hmac all use the same bytes for both AES and HMAC. The static
 * generateChecksum goes through getInstance, so its checksum uses that same key; encodeKey needs
 * no key at all. The class name shadows javax.crypto.Cipher, so the JCE class is written out in
 * full.
 */
package com.renmetra.apputil;

import com.renmetra.mfaandroid.MFAApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's shared cipher with the web service: values are AES/CBC/PKCS5 with a 16-byte IV in front,
 * sent as standard Base64 on one line. The key is the SHA-256 of the native encryption key. The IV is
 * derived from the text (HMAC-SHA256), so the same text always encrypts the same way: callers compare
 * URLs built with encrypted values.
 * Parameter names are Base64url without padding; the checksum is the hex HMAC-SHA256 of the plain
 * parameters as k=v joined by '&' in key order.
 */
public class Cipher {
    private static Cipher instance;
    /**
     * 32 bytes from SHA-256, so AES runs with a 256-bit key; the same bytes key the HMAC.
     */
    private final byte[] key;

    private Cipher(String secret) throws Exception {
        key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
    }

    public static synchronized Cipher getInstance() throws Exception {
        // A failed construction leaves instance null, so the next call tries again.
        if (instance == null) {
            instance = new Cipher(MFAApplication.getEncryptionKey());
        }
        return instance;
    }

    public String encrypt(String plain) throws Exception {
        // The first 16 of the 32 HMAC bytes become the IV, the AES block size.
        byte[] iv = Arrays.copyOf(hmac(plain), 16);
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Copies the IV into a larger array and appends the ciphertext. For example, a 3-byte text
        // pads to one 16-byte block, giving 32 bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public String decrypt(String encrypted) throws Exception {
        // Empty input returns empty text without touching the cipher; null throws
        // NullPointerException here.
        if (encrypted.isEmpty()) {
            return "";
        }
        // Mapping '-' and '_' back lets URL-safe input decode too, and the MIME decoder skips line
        // breaks. Fewer than 16 decoded bytes make the IV spec throw.
        byte[] in = Base64.getMimeDecoder().decode(encrypted.replace('-', '+').replace('_', '/'));
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private byte[] hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeKey(String name) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    public static String generateChecksum(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys in case-sensitive String order, so {b=2, a=1} becomes
        // "a=1&b=2"; null values print as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : getInstance().hmac(text.toString())) {
            // Each byte prints as two lowercase hex digits, negatives included, so the result is
            // always 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
