/*
 * Lists the selected team's games with result, score, opponent and start time, alongside a banner
 * ad. A calendar button writes every loaded game into the device calendar as a one-hour event.
 * Loading follows one pattern: a worker thread requests GetGames for Settings.TeamID, parses it
 * with GetGameHandler, fills seventeen parallel static arrays and posts returnRes to the UI
 * thread. Tapping a row stores that game's ID in the static GAME_ID and opens GameInfo with the
 * row position. A RESULT_OK return repeats the load. The adapter and the calendar button both read
 * the static arrays, so they reflect the last completed load.
 */
package com.jallevio.applecore;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract.Events;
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
import com.nkr.xmlParser.GetGameHandler;
import com.nkr.xmlParser.GetGameList;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

public class GetGameDetails extends ListActivity {

	/**
	 * Set to the newest instance in onCreate so other code can reach the activity statically.
	 */
	public static GetGameDetails ctx;

	private EfficientAdapter adap;

	/**
	 * Parallel arrays: index j in every one describes the same game. All are sized from the parsed
	 * ID list.
	 */
	public static String[] ID;
	public static String[] TeamID;
	public static String[] DateAndTime;
	public static String[] Location;
	public static String[] LocationURL;
	public static String[] LocationPhone;
	public static String[] Opponent;
	public static String[] Result;
	public static String[] OT;
	public static String[] SO;
	public static String[] TeamScore;
	public static String[] OpponentScore;
	public static String[] Home;
	public static String[] lng;
	public static String[] lat;
	public static String[] liveStreamURL;
	public static String[] GameVideoURL;
	/**
	 * Written by onListItemClick just before GameInfo starts, so it holds the ID of the last
	 * tapped game.
	 */
	public static String GAME_ID = "";

	GetGameList sitesList = null;

	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;
	/**
	 * Written by locationListener's onLocationChanged.
	 */
	Double longitude = 0.0, latitude = 0.0;
	

	ADitUPView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_main);
		ctx = this;
		((RelativeLayout) this.findViewById(R.id.top_bar))
				.setBackgroundResource(R.drawable.top_background);
		
		// The layout's join_team view is reused here as the add-to-calendar button.
		ImageView join =((ImageView) this.findViewById(R.id.join_team));
		join.setBackgroundResource(R.drawable.calendar);
		join.setVisibility(View.VISIBLE);
		join.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				
			// The button works from whatever DateAndTime holds from the last completed load, and
			// does nothing before any load has completed; each game becomes one calendar event.
			if (DateAndTime != null && DateAndTime.length > 0) {
					for (int i = 0; i < DateAndTime.length; i++) {

						// Util.string_to_date's result is split on "/": temp[1] is passed as the
						// month, temp[0] as the day and temp[2] as the year; setAlertOnDevice
						// then subtracts one from the month for Calendar's zero-based months.
						String temp[] = Util.string_to_date(DateAndTime[i])
								.split("/");
						String time =Util.string_to_time(DateAndTime[i]);
						// For example "07:30 PM" parses to a Date whose getHours is 19 and
						// getMinutes is 30; if parsing fails d stays null.
						SimpleDateFormat tf= new SimpleDateFormat("hh:mm a");
						Date d = null;
						try {
							d = tf.parse(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						
						// Arguments follow setAlertOnDevice's order: month, day, year, hour,
						// minute, then the team name used as the event title.
						setAlertOnDevice(GetGameDetails.this, Integer
								.parseInt(temp[1]), Integer
								.parseInt(temp[0]), Integer
								.parseInt(temp[2]),d.getHours(),d.getMinutes(),Settings.TeamName);
					}
					// One confirmation dialog is shown after the loop has inserted every game.
					AlertDialog alertDialog = new AlertDialog.Builder(
							GetGameDetails.this).create();
					alertDialog.setMessage("All the events has been updated successfully");
					alertDialog.setCancelable(false);
					alertDialog.setButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
				}
			
			
				
			}
		});

		TextView title = (TextView) this.findViewById(R.id.team_title);
		title.setVisibility(View.VISIBLE);
		// The title shows the team name held in Settings, bolded through Html.
		title.setText(Html.fromHtml("<B>"+Settings.TeamName+"<B>"));

		if (Util.check_networkstatus(getApplicationContext())) {
			Thread thread = new Thread(null, doBackgroundProc, "Background2");
			thread.start();
			myProgressDialog = ProgressDialog.show(GetGameDetails.this, "",
					"loading...", true);
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
		}

		// The ad view is built with the advertisement ID from Settings and added to the layout
		// before loadAd is called.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new ADitUPView(GetGameDetails.this,
				Settings.AdvertisementID);
		adView.setPushIcon(R.drawable.aiu);
		adView.setLocation(0, 0);
		adView.setDisplayBannerFull(true);

		adLayout.addView(adView);
		adView.loadAd();
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			backgroundProc();
		}
	};

	private void backgroundProc() {
		try {
			Thread.sleep(500);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			DefaultHttpClient http = new DefaultHttpClient(
					Util.httpTimeSet());

			UsernamePasswordCredentials c = new UsernamePasswordCredentials(
					Settings.authUserName, Settings.authPassword);
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);
			System.out.println("Team id --- > "+Settings.TeamID);
			// The team ID is appended to the query string as is, with no URL encoding.
			String url = Settings.bashPath + "GetGames?TeamID=" +  Settings.TeamID;

			HttpResponse response = http.execute(new HttpGet(url));
			InputStream is = response.getEntity().getContent();

			GetGameHandler myXMLHandler = new GetGameHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(is));

			sitesList = myXMLHandler.sitesList;
			// Each parsed list is read at the same j as the ID list, so every one must have at
			// least as many entries as IDs. A shorter list throws inside the loop and the catch
			// block runs instead.
			ID = new String[sitesList.getID().size()];
			TeamID = new String[sitesList.getID().size()];
			DateAndTime = new String[sitesList.getID().size()];
			Location = new String[sitesList.getID().size()];
			LocationURL = new String[sitesList.getID().size()];
			LocationPhone = new String[sitesList.getID().size()];
			Opponent = new String[sitesList.getID().size()];
			Result = new String[sitesList.getID().size()];
			OT = new String[sitesList.getID().size()];
			SO = new String[sitesList.getID().size()];
			TeamScore = new String[sitesList.getID().size()];
			OpponentScore = new String[sitesList.getID().size()];
			Home = new String[sitesList.getID().size()];
			lat = new String[sitesList.getID().size()];
			lng = new String[sitesList.getID().size()];
			liveStreamURL = new String[sitesList.getID().size()];
			GameVideoURL = new String[sitesList.getID().size()];
			for (int j = 0; j < sitesList.getID().size(); j++) {
				ID[j] = sitesList.getID().get(j);
				TeamID[j] = sitesList.getTeamID().get(j);
				DateAndTime[j] = sitesList.getDateTime().get(j); 
				Location[j] = sitesList.getLocation().get(j);
				LocationURL[j] = sitesList.getLocationURL().get(j);
				LocationPhone[j] = sitesList.getLocationPhone().get(j);
				
				Opponent[j] = sitesList.getOpponent().get(j);
				Result[j] = sitesList.getResult().get(j);
				OT[j] = sitesList.getOT().get(j);
				SO[j] = sitesList.getSO().get(j);
				TeamScore[j] = sitesList.getTeamScore().get(j);
				OpponentScore[j] = sitesList.getOpponentScore().get(j);
				Home[j] = sitesList.getHome().get(j);
				lat[j] = sitesList.getLat().get(j);
				lng[j] = sitesList.getLng().get(j);
				liveStreamURL[j] = sitesList.getLiveStreamingURL().get(j);
				GameVideoURL[j] = sitesList.getGameVideoURL().get(j);
			}
			// Hands off to the UI thread, where the adapter and dialog may be touched.
			handler.post(doReturnRes);
		} catch (Exception e) {
			Log.e("f", e.toString());
			myProgressDialog.dismiss();
			Util.toastFromWorker(this, "The games could not be loaded");
		}
	}

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			returnRes();
		}
	};

	private void returnRes() {
		// The count is read from sitesList, which matches ID.length because the arrays were sized
		// from it.
		if (sitesList.getID().size() == 0) {
			Toast.makeText(getApplicationContext(), "No Games Found...", 1000).show();
		} else {
			adap = new EfficientAdapter(getApplicationContext());
			setListAdapter(adap);
		}
		myProgressDialog.dismiss();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle b = new Bundle();
		// The row position is passed so GameInfo can index the same static arrays. The game's own
		// ID travels separately through GAME_ID.
		b.putInt("id", position);
		GAME_ID = sitesList.getID().get(position);
		Intent get_game_details = new Intent(getApplicationContext(),
				GameInfo.class);
		get_game_details.putExtras(b);
		// Request code 0 is not checked in onActivityResult, which reacts only to the result code.
		startActivityForResult(get_game_details, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from GameInfo reloads the list from the server; any other result keeps
		// the current rows. The list lets go of its rows while the load replaces the arrays.
		if (resultCode == RESULT_OK) {
			if (Util.check_networkstatus(getApplicationContext())) {
				setListAdapter(null);
				Thread thread = new Thread(null, doBackgroundProc,
						"Background2");
				thread.start();
				myProgressDialog = ProgressDialog.show(GetGameDetails.this, "",
						"loading...", true);
			} else {
				Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled through the ViewHolder kept in each view's tag, so every field
			// below is rewritten on each bind.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.game_adapter, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.txt1);
				holder.text2 = (TextView) convertView.findViewById(R.id.txt2);
				holder.text3 = (TextView) convertView.findViewById(R.id.txt3);
				holder.text4 = (TextView) convertView.findViewById(R.id.txt4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
				Date gameDate = df.parse(DateAndTime[position]);
				Log.v("Date ", df.format(gameDate));
				System.out.println("Today = " + df.format(gameDate));
			} catch (Exception e) {
			}
			// The WIN and TIE checks are independent, but the LOSS/NONE/FORFEIT chain can
			// overwrite them. For "Win", no later test matches and W stays. "Loss" gives L, and
			// "None" gives a blank.
			if (Result[position].toUpperCase().contains("WIN")) {
				holder.text1.setText(Html.fromHtml("<b>W</b>"));
			}
			if (Result[position].toUpperCase().contains("TIE")) {
				holder.text1.setText(Html.fromHtml("<b>T</b>"));
			}
			if (Result[position].toUpperCase().contains("LOSS")) {
				holder.text1.setText(Html.fromHtml("<b>L</b>"));
			} else if (Result[position].toUpperCase()
					.contains("NONE")) {
				holder.text1.setText(Html.fromHtml("  "));
			} else if (Result[position].toUpperCase()
					.contains("FORFEIT")) {
				holder.text1.setText(Html.fromHtml("<b>F</b>"));
			}
			// Only a Home value containing "false" marks an away game, shown as "@" before the
			// opponent. Any other value, including empty, is shown as home.
			if (Home[position].toLowerCase().contains("false")) {
				holder.text3.setText(Html.fromHtml("<b>@" + Opponent[position] + "</b>"));
			} else {
				holder.text3.setText(Html.fromHtml("<b>" + Opponent[position] + "</b>"));
			}
			System.out.println("data and time is ----- "+DateAndTime[position]);
			// The Util helpers split the one date-time string into weekday, date and time, joined
			// with tabs.
			holder.text4.setText(Html
					.fromHtml("<b>"
							+ Util.string_to_week(DateAndTime[position])
							+ "\t\t"
							+ Util.string_to_date(DateAndTime[position])
							+ "\t\t"
							+ Util.string_to_time(DateAndTime[position])
							+ "</b>"));
			// The score reads team first, e.g. TeamScore "3" and OpponentScore "2" show "3-2".
			holder.text2.setText(Html.fromHtml("<b>"+ TeamScore[position] + "-"+ OpponentScore[position] + "</b>"));
			return convertView;
		}

		public Filter getFilter() {
			return null;
		}

		public long getItemId(int position) {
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
			TextView text4;
		}
	}

	

	


	/**
	 * Inserts one calendar event from the given parts. month is one-based and is reduced by one
	 * for Calendar, so month 3 becomes index 2. The end time is the start hour plus one, so a
	 * 23:15 start ends at 00:15 the next day through Calendar's lenient rollover.
	 */
	public void setAlertOnDevice(Context con,int month,int date,int year,int hr,int min, String teamName) {
		String[] calendarsProjection = new String[] {
			    "_id",                         // 0
			    "calendar_displayName",        // 1
			    "account_name"
			  };
		        
		        
		  Uri calendars;    
		  calendars = Uri.parse("content://com.android.calendar/events");
		  // This query only logs the _id and account_name of each row the events URI returns;
		  // nothing from it feeds the insert below.
		  Cursor managedCursor = managedQuery(calendars, calendarsProjection, null, null, null);
		  if (managedCursor.moveToFirst()) {
		    int nameColumn = managedCursor.getColumnIndex("account_name"); 
		    int idColumn = managedCursor.getColumnIndex("_id");    
		     do {
		    String calName = managedCursor.getString(nameColumn);
		    String calId = managedCursor.getString(idColumn);       
		    Log.e("Calendar Id : " , calId + " : " + calName );
		    } while (managedCursor.moveToNext());
		    
		  }
		
		Calendar cal = Calendar.getInstance();
		// set leaves milliseconds at whatever getInstance captured, so the start and end times
		// carry those leftover milliseconds.
		cal.set(year, month - 1, date,hr,min, 0);
		long startMillis =  cal.getTimeInMillis();
		cal = Calendar.getInstance();
		cal.set(year, month - 1, date,hr+1,min, 0);
		long endMillis = cal.getTimeInMillis();
		System.out.println("Date start :"+startMillis);
		System.out.println("Date start :"+endMillis);
		
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, startMillis);
		values.put(Events.DTEND, endMillis);
		values.put(Events.TITLE, teamName);
		values.put(Events.DESCRIPTION, teamName);
		// Every event goes to the calendar with _id 1 and is marked with the UTC time zone.
		values.put(Events.CALENDAR_ID, 1);
		values.put(Events.EVENT_TIMEZONE, "UTC");
		// Each call adds a new row, so pressing the button twice adds every game twice.
		cr.insert(Uri.parse("content://com.android.calendar/events"), values);
		
	}

	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

}
