package org.torviren.apdclportal.utility;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.firebase.FirebaseApp;

/**
 * The application: holds the one encrypted preference store that every screen reads and writes
 * (mobileNo, accessToken, refreshToken, nCount, netMeterFlag, logId, email, token).
 */
public class SharedEncryptedPreferences extends Application {

    public SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MasterKey masterKey = new MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            prefs = EncryptedSharedPreferences.create(this, "secret_shared_prefs", masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AvailabilityCheck.sharedPreferences = prefs;
        // Firebase (push token for ConsumerNoDisplay), from the project settings in res/values/firebase_config.xml
        FirebaseApp.initializeApp(this);
    }
}
