package com.nkr.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Helpers shared by the screens: the pieces of the team service's DateTime values (like
 * "3/14/2013 7:30:00 PM"), the network check, messages from worker threads and the HTTP timeouts.
 */
public class Util {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout: 20 seconds each.
	 */
	private static final int TIMEOUT = 20000;

	/** Reads the service's DateTime; trailing text after it is ignored, null when it does not start with one. */
	private static Date parse(String dateTime) {
		try {
			// A fresh SimpleDateFormat is made on every call because instances are not thread
			// safe. Locale.US keeps AM and PM parsing on any device language; for example,
			// "3/14/2013 7:30:00 PM" gives 14 March 2013 at 19:30.
			return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).parse(dateTime);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String dateTime, String pattern) {
		Date date = parse(dateTime);
		// The output uses the device's default locale. For example, the DateTime above gives
		// 14/03/2013, 07:30 PM and Thursday; text that does not parse gives "".
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** "dd/MM/yyyy": split on "/", [0] is the day, [1] the month and [2] the year. */
	public static String string_to_date(String dateTime) {
		return format(dateTime, "dd/MM/yyyy");
	}

	/** "hh:mm a", as the callers parse it back. */
	public static String string_to_time(String dateTime) {
		return format(dateTime, "hh:mm a");
	}

	/** The weekday's name. */
	public static String string_to_week(String dateTime) {
		return format(dateTime, "EEEE");
	}

	/** True when the device has a connected network. */
	public static boolean check_networkstatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Having no active network, or one that is not yet connected, gives false.
		return info != null && info.isConnected();
	}

	/** Shows a message from a screen's worker thread, such as a load that failed. */
	public static void toastFromWorker(final Activity activity, final String message) {
		// runOnUiThread moves the toast onto the main thread, so a worker thread can call this.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Connection and socket timeouts for DefaultHttpClient. */
	public static HttpParams httpTimeSet() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		// The socket timeout limits each wait for data once the connection is open.
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return params;
	}
}
