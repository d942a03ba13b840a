package org.torviren.apdclportal.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network check and access-token refresh shared by the screens.
 */
public final class AvailabilityCheck {

    /** The app's preference store; SessionCallback writes the refreshed tokens into it. */
    public static SharedPreferences sharedPreferences;

    private AvailabilityCheck() {
    }

    public static boolean isNetworkStatusAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Trades the stored refresh token for a new access token; SessionCallback stores it and sets
     * logId to "1", so the caller's retry runs once. logId is set to "0" first, so a flag left
     * by an earlier refresh never retries after this one fails. Callers on other threads are
     * handed on to the main looper, where the dialog can be built.
     */
    public static void getAccessToken(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> getAccessToken(context));
            return;
        }
        sharedPreferences = ((SharedEncryptedPreferences) context.getApplicationContext()).prefs;
        sharedPreferences.edit().putString("logId", "0").apply();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("refreshToken", sharedPreferences.getString("refreshToken", null));
        ServiceApi api = new Retrofit.Builder().baseUrl("https://service.example/api/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build().create(ServiceApi.class);
        api.fetchConsumer(params).enqueue(new SessionCallback(dialog, context));
    }
}
