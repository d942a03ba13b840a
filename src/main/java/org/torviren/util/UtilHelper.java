package org.torviren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Old helper named by QuickViewBillActivity.checkConsumer (whose result it discards). Encodes the
 * text for transport (Base64 of its UTF-8 bytes).
 */
public class UtilHelper {
    public String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
