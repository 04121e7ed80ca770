/*
 * Shows an organization's staff as a list. When the network check passes, a worker thread requests
 * the staff XML over HTTP with credentials, parses it, and reads the result from StaffHandler's
 * static field after parsing. It then copies the ID, name and type columns into static arrays. The
 * worker posts back through a Handler created on the UI thread, where returnRes installs the
 * adapter and dismisses the progress dialog. The adapter reads those static arrays directly, so
 * they are filled before the adapter is built. When the network check fails, only a toast is shown
 * and nothing is fetched.
 */
package com.jallevio.applecore;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;
import com.nkr.xmlParser.StaffHandler;
import com.nkr.xmlParser.StaffList;

import java.io.InputStream;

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

public class StaffDetails extends ListActivity{
	
	/**
	 * Parsed staff data; stays null if the request fails before parsing, which returnRes checks
	 * before building the adapter.
	 */
	StaffList sitesList = null;
	/**
	 * Parallel arrays shared with EfficientAdapter and indexed by row position; all are sized to
	 * the number of parsed IDs.
	 */
	public static String[] ID;
	public static String[] Name;
	public static String[] TypeID;
	public static String[] TeamID;
	private EfficientAdapter adap;
	/**
	 * Built while the activity is constructed on the UI thread, so Runnables posted to it run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	public static StaffDetails ctx;

	ProgressDialog myProgressDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		
		RelativeLayout hdr = (RelativeLayout) findViewById(R.id.top_bar);
		hdr.setBackgroundResource(R.drawable.top_background);
		
		ImageView img = (ImageView) findViewById(R.id.join_team);
		img.setVisibility(View.INVISIBLE);
		TextView txtView = (TextView) findViewById(R.id.team_title);
		txtView.setVisibility(View.VISIBLE);
		txtView.setText(Html.fromHtml("<B>Staff<B>"));
		
		// The worker is started before the dialog is shown; only the UI thread assigns
		// myProgressDialog.
		if(Util.check_networkstatus(getApplicationContext())){
			Thread thread =  new Thread(null, doBackgroundProc, "Background2");
			thread.start();
			myProgressDialog = ProgressDialog.show(this,"", "loading...", true);
		}
		else {
			Toast.makeText(getApplicationContext(),R.string.network_not_available , 1000).show();
		}
	}
	
	private Runnable doBackgroundProc = new Runnable(){
		public void run(){
			backgroundProc();
		}
	};
	
	private void backgroundProc(){
		try{
			// The worker waits half a second before building the request.
			Thread.sleep(500);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
			UsernamePasswordCredentials c = new UsernamePasswordCredentials(Settings.authUserName, Settings.authPassword);					    
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			// AuthScope.ANY applies the Settings credentials to whatever host and realm challenge
			// the request.
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);
			// Request URL is Settings.bashPath plus the staff endpoint, with
			// Settings.organizationID as the query parameter.
			String url = Settings.bashPath+"GetOrganizationStaff?OrganizationID="+Settings.organizationID;
			HttpGet httpGet = new HttpGet(url);
			HttpResponse res = http.execute(httpGet);
			InputStream is = res.getEntity().getContent();
			StaffHandler myXMLHandler = new StaffHandler();
			xr.setContentHandler(myXMLHandler);
			// Blocks until the response stream is consumed; StaffHandler fills its static
			// sitesList, which is read on the next line.
			xr.parse(new InputSource(is));
			sitesList = StaffHandler.sitesList;
			Log.v("tyty", "uuu");				
			// Sizes come from the ID list, and the loop expects the name and type lists to be at
			// least that long; for example, 3 IDs give arrays of length 3, filled at indexes 0 to
			// 2.
			ID = new String[sitesList.getID().size()];
			TeamID = new String[sitesList.getID().size()];
			Name = new String[sitesList.getID().size()];
			TypeID = new String[sitesList.getID().size()];
			
			for (int i = 0; i < sitesList.getID().size(); i++) {
				ID[i] = sitesList.getID().get(i);
				Name[i] = sitesList.getName().get(i);
				TypeID[i] = sitesList.getTypeID().get(i);								
			}
		}
		catch (Exception e) {
			// Any failure is logged, the dialog is dismissed from the worker and a toast is raised
			// through Util.toastFromWorker; control then still reaches the post below.
			Log.e("f", e.toString());
			myProgressDialog.dismiss();
			Util.toastFromWorker(this, "The staff could not be loaded");
		}
		// Posted after both success and failure, so returnRes always runs and dismisses the
		// dialog.
		handler.post(doReturnRes);
	}

	private Runnable doReturnRes = new Runnable(){
		public void run(){
			returnRes();
		}
	};

	private void returnRes(){
		// Null or empty data leaves the list without an adapter, so the screen stays empty.
		if (sitesList != null && sitesList.getID().size() != 0) {
			adap = new EfficientAdapter(getApplicationContext());
			setListAdapter(adap);
		}
		myProgressDialog.dismiss();
	}
	
	public class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate
			mInflater = LayoutInflater.from(context);
			this.context = context;

		}
		public int getCount() {
			// Row count follows ID.length, so the adapter needs the arrays to be filled first.
			return ID.length;
		}

		public Object getItem(int position) {
			return ID[position];
		}

		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row layout is inflated and its holder attached only once; recycled rows reuse
			// the holder's cached views.
			if (convertView == null) {
				// Inflate from xml
				convertView = mInflater.inflate(R.layout.list_adapter, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.textLine);
				holder.text2 = (TextView) convertView.findViewById(R.id.textEnd);						

				// set the view holder
				convertView.setTag(holder);
			} 

			else {
				// get the view holder
				holder = (ViewHolder) convertView.getTag();
			}		
				
			// The name is wrapped in bold tags and rendered through Html.fromHtml.
			holder.text1.setText(Html.fromHtml("<b>"+Name[position]+"</b>"));
			// Case-insensitive type codes: "1" gives "Board Member" and "2" gives "Administrator";
			// any other value clears the label so a recycled row shows no stale text.
			if(TypeID[position].equalsIgnoreCase("1"))
				holder.text2.setText("Board Member");
			else if(TypeID[position].equalsIgnoreCase("2"))
				holder.text2.setText("Administrator");
			else
				holder.text2.setText("");
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// No filter is provided, even though the adapter declares Filterable.
			return null;
		}

		class ViewHolder {
			TextView text1;
			TextView text2;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only delegates to the superclass, so a tap does nothing more.
		super.onListItemClick(l, v, position, id);
	}
}
