/*
 * Groups the steps that screens chain to send a portal request. createParams shows the progress
 * dialog and returns an empty ArrayMap. createGson puts a field into that map and returns a
 * lenient Gson, and createService builds the Retrofit ServiceApi with that Gson. showSnackbar,
 * textEquals and buildString cover the message, input comparison and string joining around a
 * request. The class holds no state, and each alias has its target's signature and only forwards
 * to it, so behaviour changes belong in the target bodies.
 */
package app.util;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.EditText;

import android.util.ArrayMap;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The request and message helpers the screens share. The callers name each helper in several ways;
 * every name is kept and leads to the one body below it.
 */
public final class AppUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppUtils() {
    }

    /** Sets the dialog's window flags, shows it and returns an empty request map. */
    public static ArrayMap<String, String> createParams(ProgressDialog dialog, int flags, int mask) {
        // With a mask, only the masked bits change: the new flags are (old & ~mask) | (flags &
        // mask), so flags 0 with mask X clears X.
        dialog.getWindow().setFlags(flags, mask);
        dialog.show();
        // A fresh map per call, so requests never share fields.
        return new ArrayMap<>();
    }

    public static ArrayMap<String, String> createRequestMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> prepareRequestMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> newRequestMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> newArrayMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> buildParams(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> newParamMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }
    public static ArrayMap<String, String> setWindowFlagsAndCreateMap(ProgressDialog d, int f, int m) { return createParams(d, f, m); }

    /** Puts one request field and returns the lenient Gson the requests are sent with. */
    public static Gson createGson(ArrayMap map, String key, String value) {
        // A key already in the map gets the new value.
        map.put(key, value);
        // A new Gson per call; leniency lets it accept malformed JSON such as unquoted names or
        // single-quoted strings.
        return new GsonBuilder().setLenient().create();
    }

    public static Gson putAndCreateGson(ArrayMap m, String k, String v) { return createGson(m, k, v); }
    public static Gson putParamAndCreateGson(ArrayMap m, String k, String v) { return createGson(m, k, v); }
    public static Gson gsonWithParam(ArrayMap m, String k, String v) { return createGson(m, k, v); }
    public static Gson buildGson(ArrayMap m, String k, String v) { return createGson(m, k, v); }

    /** The portal's Retrofit service at the given base URL. */
    public static Object createService(Retrofit.Builder builder, String baseUrl, Gson gson) {
        // The caller's builder is changed in place, so reusing it adds another converter; Retrofit
        // rejects a base URL whose path does not end in "/". The result is typed Object, so
        // callers cast it to ServiceApi.
        return builder.baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).build().create(ServiceApi.class);
    }

    public static Object buildService(Retrofit.Builder b, String url, Gson g) { return createService(b, url, g); }
    public static Object buildApi(Retrofit.Builder b, String url, Gson g) { return createService(b, url, g); }
    public static Object createApi(Retrofit.Builder b, String url, Gson g) { return createService(b, url, g); }

    /** Tints the snackbar with the colour and shows it. */
    public static void showSnackbar(String color, Snackbar snackbar) {
        // parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws on anything else,
        // in which case the snackbar is never shown.
        snackbar.setBackgroundTint(Color.parseColor(color));
        snackbar.show();
    }

    public static void showColoredBar(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showColored(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showMessage(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showWithBackground(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showWithColor(String c, Snackbar s) { showSnackbar(c, s); }
    public static void applyColorAndShow(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showBar(String c, Snackbar s) { showSnackbar(c, s); }
    public static void showTinted(String c, Snackbar s) { showSnackbar(c, s); }

    public static boolean textEquals(EditText editText, String text) {
        // An exact, case-sensitive match, so isEmptyText tests emptiness only when given "".
        return editText.getText().toString().equals(text);
    }

    public static boolean isEmptyText(EditText e, String s) { return textEquals(e, s); }

    public static String buildString(StringBuilder builder, String middle, String end) {
        // Appends to the caller's builder, which keeps the result; e.g. a builder holding "Pay "
        // with "Rs. " and "100" returns "Pay Rs. 100".
        builder.append(middle);
        builder.append(end);
        return builder.toString();
    }

    public static String appendAll(StringBuilder b, String middle, String end) { return buildString(b, middle, end); }
}
