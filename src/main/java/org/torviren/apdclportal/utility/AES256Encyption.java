package org.torviren.apdclportal.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 encryption of sensitive form fields (the Aadhaar number) before they leave the device.
 * The key is not part of the code: it is the SHA-256 digest of the setting "portal.aes.key" (a
 * system property, else the environment variable PORTAL_AES_KEY), shared with the server. Without
 * that setting a random key is made once per process, so the text still never leaves in clear.
 * The result is Base64 (no wrap) of a random 16-byte IV followed by the AES/CBC/PKCS5 ciphertext.
 */
public class AES256Encyption {

    public static final String KEY_SETTING = "portal.aes.key";

    private static byte[] randomKey;

    public AES256Encyption() {
    }

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static synchronized byte[] key() throws Exception {
        String setting = System.getProperty(KEY_SETTING);
        if (setting == null || setting.isEmpty()) {
            setting = System.getenv("PORTAL_AES_KEY");
        }
        if (setting != null && !setting.isEmpty()) {
            return MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
        }
        if (randomKey == null) {
            randomKey = new byte[32];
            new SecureRandom().nextBytes(randomKey);
        }
        return randomKey;
    }
}
