/*
 * Runs application-wide start-up: it initialises the Audience Network SDK, applies the saved light
 * or dark theme, and asks Play Services to update the security provider before building a TLS 1.2
 * context. Provider or TLS failures are only printed, and start-up continues.
 */
package net.jalvilio.nzgstcalc.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import app.format.Formats;
import app.util.Utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import javax.net.ssl.SSLContext;

public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Touches the shared formatter so its class is initialised at start-up
        DecimalFormat df = Formats.decimalFormat;
        AudienceNetworkAds.initialize(this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing pref_theme value reads as false, so the light theme is the default.
        Utils.applyTheme(sharedPref.getBoolean("pref_theme", false) ? "dark" : "light");

        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and random source.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
