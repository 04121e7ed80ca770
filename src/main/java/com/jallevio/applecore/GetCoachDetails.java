/*
 * Shows the organization's coaches as a list whose email and phone fields open a mail chooser or
 * the dialer. onCreate checks the network, starts a worker thread and shows a loading dialog. The
 * worker fetches coach XML over HTTP with the Settings credentials and parses it with
 * TeamCoachHandler. It copies each parsed column into parallel static arrays that share one row
 * index, then posts returnRes through a Handler. returnRes installs the adapter or reports an
 * empty result, and closes the dialog. The adapter reads the static arrays directly, so they must
 * be filled before it is set.
 */
package com.jallevio.applecore;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;
import com.nkr.xmlParser.TeamCoachHandler;
import com.nkr.xmlParser.TeamCoachList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GetCoachDetails extends ListActivity {

	public static GetCoachDetails ctx;

	EfficientAdapter adap;

	/**
	 * Parallel arrays: index j in each refers to the same coach. All five are sized from the
	 * parsed ID list, and ID.length is the adapter's row count.
	 */
	public static String[] ID;
	public static String[] Name;
	public static String[] emailID;
	public static String[] phoneNum;
	public static String[] TeamID;

	TeamCoachList sitesList = null;

	HashSet<String> teamSet = new HashSet<String>();
	Hashtable<String, ArrayList<String>> teamList = new Hashtable<String, ArrayList<String>>();

	/**
	 * The Handler is created with the activity instance on the main thread, so runnables posted to
	 * it from the worker run on the UI thread.
	 */
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_main);
		((RelativeLayout) this.findViewById(R.id.top_bar))
				.setBackgroundResource(R.drawable.top_background);
		this.findViewById(R.id.join_team).setVisibility(View.INVISIBLE);

		TextView title = (TextView) this.findViewById(R.id.team_title);
		title.setVisibility(View.VISIBLE);
		title.setText(Html.fromHtml("<B>Coaches<B>"));

		if (Util.check_networkstatus(getApplicationContext())) {
			// The thread is started before myProgressDialog is assigned. The worker first sleeps
			// 500 ms before it reaches any code that dismisses the dialog.
			Thread thread = new Thread(null, doBackgroundProc, "Background2");
			thread.start();
			myProgressDialog = ProgressDialog.show(GetCoachDetails.this, "",
					"loading...", true);
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
		}
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			backgroundProc();
		}
	};

	private void backgroundProc() {
		try {
			Thread.sleep(500);

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();

			// The client is built from the parameters Util.httpTimeSet returns.
			DefaultHttpClient http = new DefaultHttpClient(
					Util.httpTimeSet());

			UsernamePasswordCredentials c = new UsernamePasswordCredentials(
					Settings.authUserName, Settings.authPassword);
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			// AuthScope.ANY offers these credentials to whatever host, port and realm issues a
			// challenge.
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);

			// The organization ID is appended to the query string as is, with no URL encoding.
			String url = Settings.bashPath + "GetOrganizationTeamCoaches?OrganizationID="+Settings.organizationID;

			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = http.execute(httpGet);
			InputStream is = response.getEntity().getContent();

			TeamCoachHandler myXMLHandler = new TeamCoachHandler();
			xr.setContentHandler(myXMLHandler);
			// parse blocks until the whole response stream has been consumed, and the handler
			// builds its sitesList while it reads.
			xr.parse(new InputSource(is));

			sitesList = myXMLHandler.sitesList;
			Log.v("tyty", "uuu");
			// Every array is sized by the ID list, and the loop reads the other lists at the same
			// j. Each parsed list therefore needs at least as many entries as IDs. With 3 IDs but
			// only 2 phone numbers, get(2) throws on j = 2 and the catch block runs instead.
			ID = new String[sitesList.getID().size()];
			TeamID = new String[sitesList.getID().size()];
			Name = new String[sitesList.getID().size()];
			emailID = new String[sitesList.getID().size()];
			phoneNum = new String[sitesList.getID().size()];

			for (int j = 0; j < sitesList.getID().size(); j++) {
				ID[j] = sitesList.getID().get(j);
				Name[j] = sitesList.getName().get(j);
				emailID[j] = sitesList.getEmailID().get(j);
				TeamID[j] = sitesList.getTeamID().get(j);
				phoneNum[j] = sitesList.getPhoneNumber().get(j);
			}
			// Hands off to the UI thread, because setListAdapter and the dialog must be touched
			// there.
			handler.post(doReturnRes);

		} catch (Exception e) {
			// Any network or parse failure closes the dialog and says so; no list is shown.
			Log.e("f", e.toString());
			myProgressDialog.dismiss();
			Util.toastFromWorker(this, "The coaches could not be loaded");
		}
	}

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			returnRes();
		}
	};

	private void returnRes() {
		// An empty response gives zero-length arrays, so only the toast appears and no adapter is
		// set.
		if (ID.length == 0) {
			Toast.makeText(getApplicationContext(), "No coach Found...", 1000).show();
		} else {
			adap = new EfficientAdapter(getApplicationContext());
			setListAdapter(adap);
		}
		myProgressDialog.dismiss();
	}

	public class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Rows are recycled through the ViewHolder kept in the view's tag. Both click listeners
		 * are replaced on every bind and capture the current position, so a reused row never acts
		 * on its old index.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.coach_adapter, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(R.id.nameText);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.emailText);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.phoneText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			System.out.println(TeamID[position] + " --------- " +  Settings.TeamID);
				holder.text1.setText(Name[position]);
				holder.text2.setText(emailID[position]);
				holder.text2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (emailID[position].length() > 4) {
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SENDTO, Uri
											.fromParts("mailto",
													emailID[position], null));
							startActivity(Intent.createChooser(emailIntent,
									"Send email"));
						} else {
							Toast.makeText(getApplicationContext(),
									"Invalid email id", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
				holder.text3.setText(phoneNum[position]);
				holder.text3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Numbers of four characters or fewer do nothing at all, with no message.
						if (phoneNum[position].length() > 4) {
							TelephonyManager telManager = (TelephonyManager) getApplicationContext()
									.getSystemService(Context.TELEPHONY_SERVICE);
							// PHONE_TYPE_NONE is reported on devices without a telephony radio.
							if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
								Toast.makeText(getApplicationContext(),
										"Mobile network not available",
										Toast.LENGTH_SHORT).show();
							} else {
								String number = phoneNum[position];
								Intent callIntent = new Intent(
										Intent.ACTION_DIAL);
								// NEW_TASK is added because the dial intent is started from the
								// application context, not from an activity.
								callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								callIntent.setData(Uri.parse("tel:"
										+ number.trim()));
								getApplicationContext().startActivity(
										callIntent);
							}
						}
					}
				});
			return convertView;
		}

		public Filter getFilter() {
			// No filtering is provided.
			return null;
		}

		public long getItemId(int position) {
			// Every row reports id 0, so callers can't tell rows apart by id.
			return 0;
		}

		public int getCount() {
			return ID.length;
		}

		public Object getItem(int position) {
			return ID[position];
		}

		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
		}
	}

}
