package org.torviren.apdclportal;

import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

/**
 * The app's Application for tests, with the device key store's stand-in in place and no snackbar
 * left from an earlier test. Retrofit delivers callbacks on the main thread only when it believes
 * it runs on Android, which it decides from java.vm.name once, when its Platform loads.
 */
public class TestApp extends SharedEncryptedPreferences {
    @Override
    public void onCreate() {
        if (java.security.Security.getProvider("AndroidKeyStore") == null) {
            java.security.Security.addProvider(new AndroidKeyStoreStandIn());
        }
        super.onCreate();
        Portal.forgetSnackbars();
    }

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
