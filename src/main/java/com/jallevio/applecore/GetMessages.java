/*
 * Loads a team's messages from a web service and shows them as a list of chat bubbles, and checks
 * team membership when the add icon is tapped. Both network calls run on worker threads, parse an
 * XML reply with SAX and then post a Runnable through the shared Handler to act on the UI thread.
 * The message path fills sitesList and detailsList and then posts returnRes, which builds the
 * adapter. The membership path sets mStatus and then posts doReturnRes1, which opens ChatMessage
 * or creates SendMessage(4). The adapter reads the outer detailsList field on every call, so it
 * sees whichever list backgroundProc assigned last.
 */
package com.jallevio.applecore;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aditup.sdk.ADitUPView;
import com.nkr.core.Settings;
import com.nkr.core.Util;
import com.nkr.xmlParser.GetMessageList;
import com.nkr.xmlParser.GetMessagesHandler;
import com.nkr.xmlParser.MessageCheckHandler;
import com.nkr.xmlParser.MessageCheckList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

public class GetMessages extends ListActivity {

	/**
	 * Static handle to the most recently created instance; onCreate overwrites it each time.
	 */
	public static GetMessages ctx;
	/**
	 * Membership result written by sendreq on a worker thread and read by doReturnRes1 on the
	 * handler's thread.
	 */
	boolean mStatus;
	ADitUPView adView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		ctx = this;
		RelativeLayout task_bar = (RelativeLayout) findViewById(R.id.top_bar);
		task_bar.setBackgroundResource(R.drawable.top_background);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);

		ImageView add = (ImageView) findViewById(R.id.join_team);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Util.check_networkstatus(getApplicationContext())) 
				{
					// The membership check runs off the UI thread; no progress dialog is shown for
					// it.
					Thread thread = new Thread(null, doBackgroundProc1,"Background2");
					thread.start();

				}else {
					Toast.makeText(getApplicationContext(),R.string.network_not_available, 1000).show();
				}
			}
		});

		TextView txt = (TextView) findViewById(R.id.team_title);
		txt.setVisibility(View.VISIBLE);
		txt.setText(Html.fromHtml("<B>" + Settings.TeamName + "<B>"));

		if (Util.check_networkstatus(getApplicationContext())) {
			Thread thread = new Thread(null, doBackgroundProc, "Background2");
			thread.start();
			// The dialog is created only after the worker starts; backgroundProc sleeps half a
			// second before it can reach a dismiss call.
			myProgressDialog = ProgressDialog.show(GetMessages.this, "","loading...", true);
		} else {
			Toast.makeText(getApplicationContext(),R.string.network_not_available, 1000).show();
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new ADitUPView(this, Settings.AdvertisementID);
		adView.setPushIcon(R.drawable.aiu);
		adView.setLocation(0.0, 0.0);
		adView.setDisplayBannerFull(true);
		adLayout.addView(adView);
		adView.loadAd();

	}

	/**
	 * Holds the parsed message columns; returnRes reads its ID list to decide between the empty
	 * toast and the adapter.
	 */
	GetMessageList sitesList = null;
	private String[] monthText = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	private void backgroundProc1() {
		try {
			// A failed sleep is only logged; the request still runs.
			Thread.sleep(500);

		} catch (Exception e) {
			Log.e("f", e.toString());
		}
		sendreq();
		handler.post(doReturnRes1);
	}

	private Runnable doBackgroundProc1 = new Runnable() {
		public void run() {
			backgroundProc1();
		}
	};

	private Runnable doReturnRes1 = new Runnable() {
		public void run() {
		
			// This runs on the handler's thread once backgroundProc1 has made the membership check
			// on its worker thread. A true result opens ChatMessage.
			if (mStatus) {

				Intent i1 = new Intent(GetMessages.this, ChatMessage.class);
				startActivityForResult(i1, 0);
			} 
			else {
				new SendMessage(4);
			}

		}
	};
	/**
	 * Returns true only when the first status value in the reply contains the text "true"; any
	 * exception, including an empty status list, yields false.
	 */
	protected boolean sendreq() {
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// keep the remote XML from pulling in external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}

			// Each call builds a new client with parameters from Util.httpTimeSet() and offers the
			// configured user name and password for any host and realm.
			DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
			UsernamePasswordCredentials c = new UsernamePasswordCredentials(
					Settings.authUserName, Settings.authPassword);
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);

			HttpGet get = new HttpGet(Settings.bashPath
					+ "CheckIsMemberOfTeam?MemberID="
					+ Settings.MemberId+"&TeamID="+Settings.TeamID);

			HttpResponse res = http.execute(get);
			InputStream is = res.getEntity().getContent();

			MessageCheckHandler myXMLHandler = new MessageCheckHandler();
			xr.setContentHandler(myXMLHandler);

			xr.parse(new InputSource(is));
			// The parse result is read from a static field of the handler class, not from
			// myXMLHandler, and this local hides the activity's sitesList field.
			MessageCheckList sitesList = MessageCheckHandler.sitesList;

			String[] status = new String[sitesList.getStatus().size()];

			for (int i = 0; i < sitesList.getStatus().size(); i++) {
				status[i] = sitesList.getStatus().get(i);
			}

			// An empty status array throws here; the catch below then sets mStatus to false.
			if (status[0].contains("true")) {
				mStatus = true;
				
			} else {
				mStatus = false;
			}

		} catch (Exception e) {
			// On failure the progress dialog is dismissed if one exists, so a failed check does
			// not leave the loading spinner up.
			mStatus = false;
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}

		}
		return mStatus;
	}

	/**
	 * Starts empty so the adapter's getCount is valid before any load; backgroundProc replaces it
	 * with a new list rather than clearing it.
	 */
	List<chatDetails> detailsList = new ArrayList<GetMessages.chatDetails>();

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void backgroundProc() {
		try {
			Thread.sleep(500);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// keep the remote XML from pulling in external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}

			DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
			UsernamePasswordCredentials c = new UsernamePasswordCredentials(
					Settings.authUserName, Settings.authPassword);
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);

			HttpGet get = new HttpGet(Settings.bashPath
					+ "GetTeamMessages?TeamID=" + Settings.TeamID);

			System.out.println("Settings.TeamID " + Settings.TeamID);

			HttpResponse res = http.execute(get);
			InputStream is = res.getEntity().getContent();

			GetMessagesHandler myXMLHandler = new GetMessagesHandler();
			xr.setContentHandler(myXMLHandler);

			xr.parse(new InputSource(is));
			// As in sendreq, the result comes from a static field that the handler class fills
			// during parse.
			sitesList = GetMessagesHandler.sitesList;

			detailsList = new ArrayList<GetMessages.chatDetails>();

			// The ID list sets the row count; every other column list must have at least as many
			// entries or get(i) throws and the load stops in the catch.
			for (int i = 0; i < sitesList.getID().size(); i++) {

				chatDetails details = new chatDetails();

				details.chatID = sitesList.getID().get(i);
				details.chatTeamID = sitesList.getTeamID().get(i);
				details.DateAndTime = sitesList.getDateTime().get(i);
				details.MemberID = sitesList.getMemberId().get(i);
				details.chatMemberName = sitesList.getMemberName().get(i);
				details.chatText = sitesList.getText().get(i);
				detailsList.add(details);

			}

			// Timestamps are compared as plain strings, which puts rows in time order only when
			// all values share one zero-padded layout.
			Collections.sort(detailsList, new Comparator<chatDetails>() {
				public int compare(chatDetails lhs, chatDetails rhs) {
					return lhs.DateAndTime.compareTo(rhs.DateAndTime);
				}
			});

			// Posting is required because returnRes touches views and the dialog, which must
			// happen on the Handler's thread; an exception above skips this post.
			handler.post(doReturnRes);

		} catch (Exception e) {
			Log.e("f", e.toString());
			// Any network, parse or column error ends here, closing the dialog with no adapter
			// set, so the list stays as it was.
			myProgressDialog.dismiss();

		}
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			backgroundProc();
		}
	};

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			returnRes();
		}
	};

	private EfficientAdapter adap;

	/**
	 * An empty ID list shows a toast and leaves any earlier adapter in place; the dialog is closed
	 * on both branches.
	 */
	private void returnRes() {

		if (sitesList.getID().size() == 0) {
			Toast.makeText(getApplicationContext(), "No Message Found...", 1000)
					.show();

		} else {

			adap = new EfficientAdapter(getApplicationContext());
			setListAdapter(adap);

		}
		myProgressDialog.dismiss();

	}

	/**
	 * Backs the list with the activity's detailsList; getItemId gives 0 for every row and
	 * getFilter returns null.
	 */
	public class EfficientAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.

			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * The number of items in the list is the number of loaded messages.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return detailsList.size();
		}

		/**
		 * Returns the message at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return detailsList.get(position);
		}

		/**
		 * Every row uses the same id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the
			// convertView is null.
			if (convertView == null) {
				// The row layout's txt3 must sit inside a RelativeLayout, because its layout
				// params are cast to RelativeLayout.LayoutParams below.
				convertView = mInflater.inflate(R.layout.message_adapter, null);

				// Creates a ViewHolder and store references to the
				// children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.text2 = (TextView) convertView.findViewById(R.id.txt2);
				holder.text3 = (TextView) convertView.findViewById(R.id.txt3);
				holder.text4 = (TextView) convertView.findViewById(R.id.txt4);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			chatDetails detail = detailsList.get(position);
			// These are the row's own params, so the rules set below persist when the row is
			// recycled.
			ViewGroup.LayoutParams params1 = holder.text3.getLayoutParams();

			// Both the author id and Settings.ManagerId must parse as integers, or this throws and
			// the row is not built.
			int authorId = Integer.parseInt(detail.getMemberID());
			int managerId = Integer.parseInt(Settings.ManagerId);
			if (authorId == managerId) {
				// Manager messages go green and right-aligned; clearing the opposite rule with 0
				// matters because a recycled row may still carry it from an earlier position.
				holder.text3.setBackgroundResource(R.drawable.bubble_green);

				((RelativeLayout.LayoutParams)params1).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				((RelativeLayout.LayoutParams)params1).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			} else {

				// Everyone else's messages are yellow and left-aligned, again clearing the right
				// rule a recycled row may hold.
				holder.text3.setBackgroundResource(R.drawable.bubble_yellow);
				((RelativeLayout.LayoutParams)params1).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				((RelativeLayout.LayoutParams)params1).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				

			}
			
			
			// Reassigning the params makes the view lay out again with the changed alignment
			// rules.
			holder.text3.setLayoutParams(params1);

			System.out.println("datetime - " + detail.getDateAndTime());
			try {
				// Expects year, month and day separated by dashes, with the day followed by "T"
				// and the time; a month field of "07" parses to 7 and picks monthText[6], "Jul",
				// giving day-Jul-year time.
				String[] splitString = detail.getDateAndTime().split("-");
				String year = splitString[0];
				String month = splitString[1];
				String day = splitString[2];
				
				String[] daySplit = day.split("T");
				
				day = daySplit[0];
				
				
				// A month outside 1 to 12, a missing part or a non-numeric month throws; the catch
				// only prints it, so text1 keeps whatever a recycled row last showed.
				int monthNumber = Integer.parseInt(month);
				String finalDate=day+"-"+monthText[monthNumber-1]+"-"+year+" "+daySplit[1];
				holder.text1.setText(Html.fromHtml(finalDate));
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The bubble text is set outside the try so it is shown even when the date cannot be
			// formatted.
			holder.text3.setText(detail.getChatText());

			return convertView;
		}

		private Context context;

		public Filter getFilter() {

			return null;

		}

		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
			TextView text4;
			RelativeLayout root;

		}

	}

	/**
	 * One message row copied out of the parsed column lists; DateAndTime is the sort key and
	 * MemberID picks the bubble side.
	 */
	public class chatDetails {

		String chatID;

		String chatTeamID;

		String DateAndTime;

		String MemberID;

		String chatMemberName;

		String chatText;

		public String getChatID() {
			return chatID;
		}

		public void setChatID(String chatID) {
			this.chatID = chatID;
		}

		public String getChatTeamID() {
			return chatTeamID;
		}

		public void setChatTeamID(String chatTeamID) {
			this.chatTeamID = chatTeamID;
		}

		public String getDateAndTime() {
			return DateAndTime;
		}

		public void setDateAndTime(String dateAndTime) {
			DateAndTime = dateAndTime;
		}

		public String getMemberID() {
			return MemberID;
		}

		public void setMemberID(String memberID) {
			MemberID = memberID;
		}

		public String getChatMemberName() {
			return chatMemberName;
		}

		public void setChatMemberName(String chatMemberName) {
			this.chatMemberName = chatMemberName;
		}

		public String getChatText() {
			return chatText;
		}

		public void setChatText(String chatText) {
			this.chatText = chatText;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Copies each new fix's coordinates into the longitude and latitude fields below; the other
	 * callbacks do nothing.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}
	};
	/**
	 * Default to 0.0 until onLocationChanged supplies a fix.
	 */
	Double longitude = 0.0;
	Double latitude = 0.0;

}
