package com.ralvalor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvalor.lm.LM;

/**
 * Holds the context handed in by the SDK's entry classes for the static helpers below.
 */
public class Utility {

	private static Context context;

	// Language names by the SDK's language numbers; 20 is English
	private static final String[] languageNames = { "Hindi", "Gujarati", "Punjabi", "Malayalam",
			"Tamil", "Telugu", "Kannada", "Odia", "Bengali", "Assamese", "Marathi" };

	public Utility(Context context) {
		Utility.context = context;
	}

	public static boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static String getAppID() {
		return context.getPackageName();
	}

	public static String getApiKey() {
		return LM.getSDKId();
	}

	/**
	 * The telephony device id, else Build.ID and Build.SERIAL, as LM.RegisterSDK takes it.
	 */
	public static String getDeviceID() {
		String deviceId;
		try {
			deviceId = ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			deviceId = "UNKNOWN";
		}
		if (deviceId == null) {
			deviceId = Build.ID + Build.SERIAL;
		}
		return deviceId;
	}

	/**
	 * Returns "" for a number that names no language.
	 */
	public static String getLanguageName(int lang) {
		if (lang == 20) {
			return "English";
		}
		if (lang >= 0 && lang < languageNames.length) {
			return languageNames[lang];
		}
		return "";
	}

	/**
	 * Returns -1 for a name that is no language of the SDK.
	 */
	public static int getLangCode(String name) {
		if ("english".equalsIgnoreCase(name)) {
			return 20;
		}
		for (int i = 0; i < languageNames.length; i++) {
			if (languageNames[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
