/*
 * Base for screens that submit one form to the team service. send checks the network, shows a
 * progress dialog and posts on a worker thread through postToService. It hands the outcome back to
 * the main thread through handler, which dismisses the dialog and then either finishes with
 * RESULT_OK or shows the caller's failure text. Subclasses pass the form as alternating name and
 * value strings.
 */
package com.jallevio.applecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * A screen that sends a form to the team service (ChatMessage, ScoreUpdate): the post runs on a
 * worker thread behind a progress dialog; the screen closes with RESULT_OK when the service took
 * it, and says so when it did not.
 */
public abstract class FormActivity extends Activity {

	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run there,
	 * where dialogs and finish are handled.
	 */
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	/** Posts the names and values, in pairs, to the service's method. */
	void send(final String method, final String failure, final String... form) {
		if (!Util.check_networkstatus(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
			return;
		}
		// Kept in a field so the result runnable can dismiss it once the worker is done.
		myProgressDialog = ProgressDialog.show(this, "", "sending...", true);
		new Thread(null, new Runnable() {
			public void run() {
				boolean sent;
				try {
					sent = postToService(method, form);
				} catch (Exception e) {
					Log.e("f", e.toString());
					sent = false;
				}
				// Copied into a final local because the anonymous runnable can capture only final
				// variables.
				final boolean done = sent;
				handler.post(new Runnable() {
					public void run() {
						myProgressDialog.dismiss();
						if (done) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), failure, 1000).show();
						}
					}
				});
			}
		}, "Background2").start();
	}

	/** Posts the form with Settings' credentials; true when the service took it. */
	private static boolean postToService(String method, String... namesAndValues) throws IOException {
		DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
		BasicCredentialsProvider cP = new BasicCredentialsProvider();
		cP.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
				Settings.authUserName, Settings.authPassword));
		http.setCredentialsProvider(cP);
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// Pairs are read two at a time, so the count must be even. For example
		// ("TeamID","12","Text","hi") gives TeamID=12 and Text=hi, and an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		// The method name is appended directly to Settings.bashPath.
		HttpPost post = new HttpPost(Settings.bashPath + method);
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		// Only status 200 counts as accepted; every other code, including other 2xx codes, gives
		// false, and the response body is never read.
		return http.execute(post).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}
}
