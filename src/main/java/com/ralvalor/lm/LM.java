/*
 * Manages the SDK license and the languages it unlocks. RegisterSDK first tries to load a 13-line
 * cached license file. If the file is missing or rejected, it starts an AsyncTaskHTTP request,
 * then polls the finished flag for about 3 seconds. After that it copies status into resultCode,
 * sets the static valid flag and fills languageFlags from the language CSV. saveConfig writes the
 * file in the same line order that loadCachedLicense reads. The context, result code, SDK id and
 * language flags are static, so they are shared by every LM instance. The constructor must run
 * before the static file readers, which use that context.
 */
package com.ralvalor.lm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LM  {

	public static final int REV_LM_VALID_API_KEY = 1;
	public static final int REV_LM_INVALID_API_KEY = -1;
	public static final int REV_LM_CLIENT_IS_BLOCKED = -2;
	public static final int REV_LM_API_KEY_BLOCKED = -3;
	public static final int REV_LM_PLATFORM_NOT_SELECTED = -4;
	public static final int REV_LM_PLATFORM_IS_BLOCKED = -5;
	public static final int REV_LM_APPID_APIKEY_MISMATCH = -6;
	public static final int REV_LM_LICENSE_EXPIRED = -7;
	public static final int REV_LM_UNKNOWN_ERROR = -8;
	public static final int REV_LM_GET_LICENSE_FAILURE = 115;
	public static final int LC_NT_UNAVAILABLE = 3;
	public static final int LC_NT_ERROR = 4;
	public static final int LC_UNKNOWN_ERROR = 5;
	public static final int REV_LM_TMP_API_KEY = 6;
	
	/**
	 * Overwritten by RegisterSDK and by the request task; it starts at -1.
	 */
	static int resultCode = -1;
	/**
	 * Shared by all instances; each new LM replaces it.
	 */
	private static Context context = null;
	
	private static boolean valid = false;
	static String sdkId;
	
	int localization;
	int isPermanent;
	String apiKey;
	String languagesCsv;
	
	int fonts;
	int display;
	String regDate;
	int daysLeft;
	String message;
	String expDate;
	int transliteration;
	/**
	 * Starts as the temporary-license code. If neither the cache nor a reply sets status,
	 * RegisterSDK still reports a temporary license and sets valid.
	 */
	int status = REV_LM_TMP_API_KEY;
	
	private String deviceId;
	private String lastCheckDate;
	
	/**
	 * Set only by AsyncTaskHTTP.onPostExecute; the wait loop in RegisterSDK polls it.
	 */
	boolean finished = false;
	long elapsedMillis = 0;

	public LM(Context sContext)
	{
		context = sContext;
		// Utility is built with the same context before any request; buildRequestJson later reads
		// the device and app ids from Utility.
		new Utility(context);

	}
	
	public static Context getLMContext()
	{
		return context;
	}
	
	/**
	 * Loads the cached license or requests one from the license service.
	 * @param sdkId  - Valid SDK id
	 * @return  int - return code should be read and handled appropriately.
	 */
	public int RegisterSDK(String sdkId)
	{
		// Stored statically because buildRequestJson and the temporary license read it from there.
		LM.sdkId = sdkId;
		context.getPackageName();
		try {
			// If the phone-state permission is missing, getDeviceId throws SecurityException,
			// which leads to the toast and "UNKNOWN" below.
			deviceId = ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(), "Required READ_PHONE_STATE permission", 
					Toast.LENGTH_LONG).show();
			deviceId = "UNKNOWN";
		}
		/* If deviceId could not be determined, use Build.ID and Build.SERIAL instead.
		 */
		if (deviceId == null) {
			deviceId = Build.ID + Build.SERIAL;
		}
		// FileNotFoundException is a subclass of Exception, so its catch must come first. A
		// missing file triggers only a request, while any other failure deletes the file before
		// requesting.
		try {
			// firstly read the config file if available
			resultCode = loadCachedLicense();
		} 
		catch (FileNotFoundException e1)
		{
			// the config file was not found and so ask for the generation of license
			try {
				requestLicense();
			} catch (Exception e) {
				resultCode = LC_UNKNOWN_ERROR;
				System.out.println("Error in writeFile called from readFile "+e);
			}
		}
		catch (Exception e) {
			// attempt to delete the corrupted license file
			context.deleteFile("LC_config.txt");
			resultCode = LC_UNKNOWN_ERROR;
			System.out.println("The Exception read in readFile is "+e);
			try {
				requestLicense();
			} catch (Exception ex) {
				resultCode = LC_UNKNOWN_ERROR;
				System.out.println("Error in writeFile called from readFile "+e);
			}
		}
		// Polls every 100 ms and stops once finished is set or more than 3000 ms have passed, so
		// it waits about 3.1 s at most. If no request was started, finished stays false and the
		// full period elapses.
		elapsedMillis = 0;
		Thread networkTimeout = new Thread(new Runnable() {
			public void run() {
				while (finished != true) {
					try {
						Thread.sleep(100);
						elapsedMillis += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// wait at most around 3 seconds for the license request
					if (finished == true || elapsedMillis > 3000) {
						break;
					}
				}
			}
		});
		networkTimeout.start();
		try {
			networkTimeout.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The final code always comes from status, whether that was set by the cache, the reply or
		// the fallback. Any earlier resultCode is replaced.
		resultCode = status;
		// Other negative codes leave valid unchanged.
		if (resultCode==REV_LM_VALID_API_KEY || status==REV_LM_TMP_API_KEY )
			valid = true;
		else if (resultCode == REV_LM_INVALID_API_KEY) 
			valid = false;
		// A null or empty CSV leaves the previous languageFlags in place.
		parseLanguages(languagesCsv);
		
		return resultCode;
	}

	/**
	 * @return Returns the frequency of different languages being used
	 */
	public static int[] getLangData() {
		// Each line replaces the array, so only the last line's numbers are returned. It returns
		// null if the file is missing, empty or has a non-numeric token.
		int[] langData = null;
		String existingLangData = null;
		try {
			FileInputStream fis = LM.getLMContext().openFileInput("languageStats.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			while ((existingLangData = reader.readLine()) != null) {
				String[] existingTokens = existingLangData.split(",");
				langData = new int[existingTokens.length];
				for (int i = 0; i < existingTokens.length; i++) {
					langData[i] = Integer.parseInt(existingTokens[i]);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return langData;
	}
	
	/**
	 * Returns the usage stats stored on the device.
	 */
	public static int[] getUsageStats(){
		// Parsed the same way as getLangData: the last line wins, and null is returned on any
		// failure.
		int[] usageData = null;
		String existingUserData = null;
		try {
			FileInputStream fis = 
					LM.getLMContext().openFileInput("usageStats.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			while ((existingUserData = reader.readLine()) != null) {
				String[] existingTokens = existingUserData.split(",");
				usageData = new int[existingTokens.length];
				for (int i = 0; i < existingTokens.length; i++) {
					usageData[i] = Integer.parseInt(existingTokens[i]);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(usageData==null){
			Log.i("USAGE", "EXISTING data NULL");
		}
		return usageData;
	}
	
	/**
	 * Returns the stored loading stats as a string of digits.
	 */
	public static String getLoadData(){
		// Each character's code minus 48 is appended, so the digit character '7' becomes 7. On a
		// read error it returns whatever was appended before the error.
		StringBuilder existingLoadData = new StringBuilder();
		try {
			FileInputStream fis = 
					LM.getLMContext().openFileInput("loadingStats.txt");
			InputStreamReader isr = new InputStreamReader(fis);
			int b;
			while ((b = isr.read()) != -1) {
				existingLoadData.append(b-48);
			}
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return existingLoadData.toString();
	}

	public void unRegisterSDK()
	{
		// languageFlags are not cleared, so isAvail keeps its last answers.
		sdkId = null;
		valid = false;
	}
	
	public final static String getSDKId()
	{
		return sdkId;
	}
	
	public final static boolean isValid()
	{
		return valid;
	}
	
	/**
	 * Indexed by language slot, for example hindi 0 and english 20. Only eleven slots can be set
	 * by parseLanguages.
	 */
	private static boolean[] languageFlags = new boolean[22];
	
	/**
	 * Each CSV entry is trimmed to its first run of letters and matched without regard to case;
	 * unknown names are ignored. For example, " tamil\r" loses the space (start 1), then is cut at
	 * '\r' (end 5), giving "tamil" and setting slot 4.
	 */
	private static void parseLanguages(String csv) {
		if (csv == null) {
			return;
		}
		if (csv.length() == 0) {
			return;
		}
		for (int i = 0; i < languageFlags.length; i++) {
			languageFlags[i] = false;
		}
		String[] languageNames = csv.split(",");
		
		for (int i = 0; i < languageNames.length; i++) {
			String languageName = languageNames[i];
			if (languageName != null) {
				if (languageName.length() != 0) {
					int j;
					char c;
					int start = 0, end = 0;
					// See if there's some junk at the beginning
					for (j = 0; j < languageName.length(); j++) {
						c = languageName.charAt(j);
						if ((c >= 'A') && (c <= 'Z')
								|| ((c >= 'a') && (c <= 'z'))) {
							break;
						}
						start++;
					}
					// If the whole entry is non-letters, start equals the length and the entry is
					// left as it is.
					if (start > 0 && start < languageName.length()) {
						languageName = languageName.substring(start);
					}
					// See if there's some junk at the end.
					for (j = 0; j < languageName.length(); j++) {
						c = languageName.charAt(j);
						if ((c < 'A') || (c > 'Z') && (c < 'a') || (c > 'z')) {
							end = j;
							break;
						}
					} 
					if (end > 0 && end < languageName.length()) {
						languageName = languageName.substring(0, end);
					}
				}
			}
			if (languageName.equalsIgnoreCase("english")) {
				languageFlags[20] = true;
			} else if (languageName.equalsIgnoreCase("hindi")) {
				languageFlags[0] = true;
			} else if (languageName.equalsIgnoreCase("gujarati")) {
				languageFlags[1] = true;
			} else if (languageName.equalsIgnoreCase("punjabi")) {
				languageFlags[2] = true;
			} else if (languageName.equalsIgnoreCase("malayalam")) {
				languageFlags[3] = true;
			} else if (languageName.equalsIgnoreCase("tamil")) {
				languageFlags[4] = true;
			} else if (languageName.equalsIgnoreCase("kannada")) {
				languageFlags[6] = true;
			} else if (languageName.equalsIgnoreCase("telugu")) {
				languageFlags[5] = true;
			} else if (languageName.equalsIgnoreCase("marathi")) {
				languageFlags[10] = true;
			} else if (languageName.equalsIgnoreCase("bengali")) {
				languageFlags[8] = true;
			} else if (languageName.equalsIgnoreCase("assamese")) {
				languageFlags[9] = true;
			}
		}
	}
	

	public final static boolean isAvail(int langIndex) {
		// An index outside 0..21 returns false rather than throwing.
		if ((langIndex >= 0) && (langIndex < languageFlags.length)) {
			if (languageFlags[langIndex]) {
				return true;
			}
		}
		return false;
	}

	public static int[] getLangList() {
		// Fifteen slots are enough because parseLanguages sets at most eleven flags. The result
		// lists the set slots in ascending order.
		int[] temp = new int[15];
		int index = 0;
		for (int i = 0; i < languageFlags.length; i++) {
			if (languageFlags[i] == true) {
				temp[index++] = i;
			}
		}
		int[] langList = new int[index];
		for (int i = 0; i < index; i++) {
			langList[i] = temp[i];
		}
		return langList;
	}
	
	private void requestLicense() {
		try {
			// execute returns at once; the license fields change later on the task's thread.
			new AsyncTaskHTTP(this).execute(sdkId);
		} catch (Exception e) {
			System.out.println("Error in writeFile " + e);
		}
	}
	
	/**
	 * Reads the 13 cached lines in the order saveConfig writes them. It returns
	 * REV_LM_VALID_API_KEY for a permanent license or status 1 and REV_LM_INVALID_API_KEY
	 * otherwise. It throws when the file is corrupt, the last check date lies in the future, the
	 * license has expired or it is a temporary license, so RegisterSDK deletes the file and
	 * requests again.
	 */
	private int loadCachedLicense() throws Exception {
		FileInputStream fis = context.openFileInput("LC_config.txt");
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader reader = new BufferedReader(isr);
		String data = null;
		ArrayList<String> configData = new ArrayList<String>();
		while ((data = reader.readLine()) != null) {
			configData.add(data);
		}
		reader.close();
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$"); 
		System.out.println("Config file :: " +configData);
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$"); 

		// saveConfig writes 12 newline-ended lines plus today's date without a newline, which
		// readLine returns as exactly 13 lines.
		if (configData.size() != 13) {
			throw new Exception("corrupted cached license file");
		}
		String stringData = configData.get(0);
		assert stringData != null;
		localization = Integer.parseInt(stringData);
		stringData = configData.get(1);
		assert stringData != null;
		isPermanent = Integer.parseInt(stringData);
		stringData = configData.get(2);
		assert stringData != null;
		apiKey = stringData;
		stringData = configData.get(3);
		assert stringData != null;
		languagesCsv = stringData;
		stringData = configData.get(4);
		assert stringData != null;
		fonts = Integer.parseInt(stringData);
		stringData = configData.get(5);
		assert stringData != null;
		display = Integer.parseInt(stringData);
		stringData = configData.get(6);
		assert stringData != null;
		regDate = stringData;
		stringData = configData.get(7);
		assert stringData != null;
		daysLeft = Integer.parseInt(stringData);
		stringData = configData.get(8);
		assert stringData != null;
		message = stringData;
		stringData = configData.get(9);
		assert stringData != null;
		expDate = stringData;
		stringData = configData.get(10);
		assert stringData != null;
		transliteration = Integer.parseInt(stringData);
		stringData = configData.get(11);
		assert stringData != null;
		status = Integer.parseInt(stringData);
		stringData = configData.get(12);
		assert stringData != null;
		lastCheckDate = stringData;
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date lastChkDate = (Date) formatter.parse(lastCheckDate);
		// A permanent license skips the clock and expiry checks; only its last check date is
		// refreshed.
		if (isPermanent == 1) {
			lastCheckDate = formatter.format(date);
			saveConfig();
			return REV_LM_VALID_API_KEY;
		}
		if (lastChkDate.compareTo(date) > 0) {
			throw new Exception("System time changed");
		}
		Date expDate2 = formatter.parse(expDate);
		// expDate parses to midnight, so a license with today's date as its expiry is already
		// expired.
		if ((expDate2.compareTo(date)) <= 0) {
			throw new Exception("License is expired");
		}
		if (status == 1) {
			lastCheckDate = formatter.format(date);
			saveConfig();
			return REV_LM_VALID_API_KEY;
		}
		if (status == REV_LM_TMP_API_KEY) {
			throw new Exception("on Temporary license");
		}
		return REV_LM_INVALID_API_KEY;
	}
	
	static String todayDate() {
		SimpleDateFormat dtff = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dtff.format(date);
	}
	
	/* Stores the obtained license information to the file-system.
	 */
	final void saveConfig()
	{
		OutputStreamWriter outputStreamWriter = null;
		try {
			outputStreamWriter = new OutputStreamWriter(context.openFileOutput(
					"LC_config.txt", Context.MODE_PRIVATE));
			assert (localization >= 0 && localization <= 1);
			outputStreamWriter.append(String.valueOf(localization) + "\n");
			assert (isPermanent >= 0 && isPermanent <= 1);
			outputStreamWriter.append(String.valueOf(isPermanent) + "\n");
	
			assert (apiKey != null);
			outputStreamWriter.append(apiKey + "\n");
			assert (languagesCsv != null);
			outputStreamWriter.append(languagesCsv + "\n");
			assert (fonts >= 0 && fonts <= 1);
			outputStreamWriter.append(String.valueOf(fonts) + "\n");
			assert (display >= 0 && display <= 1);
			outputStreamWriter.append(String.valueOf(display) + "\n");
			assert (regDate != null);
			outputStreamWriter.append(regDate + "\n");
			assert (daysLeft >= 0);
			outputStreamWriter.append(String.valueOf(daysLeft) + "\n");
			assert (message != null);
			outputStreamWriter.append(message + "\n");
			assert (expDate != null);
			outputStreamWriter.append(expDate + "\n");
			// The status line has no assert, and the final line, today's date, has no newline.
			assert (transliteration >= 0 && transliteration <= 0);
			outputStreamWriter.append(String.valueOf(transliteration) + "\n");
			outputStreamWriter.append(String.valueOf(status) + "\n");
			outputStreamWriter.append(todayDate());
			outputStreamWriter.flush();
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Builds the JSON body of the license request.
	 */
	static JSONObject buildRequestJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("apiKey", LM.sdkId);
			obj.put("deviceId", Utility.getDeviceID());
			obj.put("appId", Utility.getAppID());
			// The platform and version values are fixed.
			obj.put("platform", 2);
			obj.put("version", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return obj;
	}
	
	/**
	 * Checks network availability
	 */
	static boolean isNetworkAvailable() {
		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) LM.getLMContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = conMgr.getActiveNetworkInfo();
			// It also returns false when the context is null or the lookup throws, through the
			// catch below.
			if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			System.out.println("The operation could not be processed due to "+e);
		}
		return false;
	}
}
