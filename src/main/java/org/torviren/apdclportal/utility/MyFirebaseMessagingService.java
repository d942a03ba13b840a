package org.torviren.apdclportal.utility;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Firebase Cloud Messaging service: keeps the device's registration token in prefs "token",
 * which ConsumerNoDisplay sends to the server with updateRegistrationToken.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        ((SharedEncryptedPreferences) getApplication()).prefs.edit().putString("token", token).apply();
    }
}
