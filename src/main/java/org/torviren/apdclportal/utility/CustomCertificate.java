/*
 * Builds network clients that trust only one CA certificate bundled as a raw resource.
 * getOkHttpClientWithSSL loads that certificate into an empty key store, derives trust managers
 * and a TLS context from it, and gives the socket factory to OkHttp. Both Retrofit factories call
 * it and add a Gson converter, differing only in parsing leniency, and return null when the client
 * could not be built.
 */
package org.torviren.apdclportal.utility;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.torviren.apdclportal.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomCertificate {
    public static OkHttpClient getOkHttpClientWithSSL(Context context) {
        try {
            // Load the CA from the bundled raw resource
            X509Certificate ca;
            // Try-with-resources closes the resource stream even when certificate parsing throws.
            try (InputStream caInput = context.getResources().openRawResource(R.raw.root)) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ca = (X509Certificate) cf.generateCertificate(caInput);
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty store; without this step
            // setCertificateEntry throws.
            keyStore.load(null, null);

            // The store holds only this entry, so the trust managers built from it accept only
            // chains ending at this CA.
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);

            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS", "Conscrypt");

            sslContext.init(null, tmf.getTrustManagers(), null);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            // OkHttp needs the trust manager that matches the socket factory; if the first entry
            // is not an X509TrustManager, the ClassCastException also yields null.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            if (socketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            builder.sslSocketFactory(socketFactory, trustManager);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static Retrofit getRetrofitWithSSL(Context context, String baseUrl) {
        OkHttpClient client = getOkHttpClientWithSSL(context);

        if (client != null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create(new Gson()));

            return builder.build();
        } else {
            return null;
        }
    }

    public static Retrofit getRetrofitWithSSLWithGson(Context context, String baseUrl) {
        OkHttpClient client = getOkHttpClientWithSSL(context);

        // Lenient parsing lets this Gson accept some malformed JSON that the default instance in
        // getRetrofitWithSSL rejects.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        if (client != null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(client);
            if (gson == null) {
                throw new NullPointerException("gson == null");
            }
            builder.addConverterFactory(GsonConverterFactory.create(gson));

            return builder.build();
        } else {
            return null;
        }
    }

}
