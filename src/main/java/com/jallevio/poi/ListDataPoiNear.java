/*
 * Lists point-of-interest categories for a place, each with an icon and an alternating color bar;
 * tapping a row opens ListGetPoi with a query URL for that category. onCreate reads the request
 * URL, coordinates, ID, State and temp from the intent extras, shows a progress dialog and starts
 * a worker thread. The worker fetches and parses the category XML with MyXMLHandler1, then copies
 * the names and IDs into parallel arrays. Back on the UI thread, returnRes either finishes the
 * activity with a toast when nothing loaded or installs the adapter. Temp decides which kind of
 * URL a click builds.
 */
package com.jallevio.poi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevio.applecore.R;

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

public class ListDataPoiNear extends ListActivity {
	/**
	 * Screen width in pixels; the adapter enlarges row text when it exceeds 500.
	 */
	int width;
	int height;
	/**
	 * Parsed categories; null until a parse succeeds.
	 */
	SitesList1 sitesList = null;
	private EfficientAdapter adap;
	String[] strName; 
	/**
	 * Icons are chosen by row position, not by category ID: row i shows arrImages[i]. The
	 * categories must arrive in this order, and there must be no more rows than entries.
	 */
	private int[] arrImages = new int[] {				
			R.drawable.airport,R.drawable.amusementpark,R.drawable.atm,R.drawable.autoservice,
			R.drawable.bank,R.drawable.campground,R.drawable.carrental,
			R.drawable.casino,R.drawable.cinema,R.drawable.citytownhall,R.drawable.communitycenter,
			R.drawable.conventioncenter,R.drawable.gallery,R.drawable.gas,
			R.drawable.golf,R.drawable.grocerystore,R.drawable.hospital,R.drawable.hotel,
			R.drawable.landmark,R.drawable.library,R.drawable.bar,R.drawable.marina,R.drawable.museum,
			R.drawable.park,R.drawable.bar,R.drawable.parking,R.drawable.pharmacy,R.drawable.police,R.drawable.postoffice,R.drawable.restarea,R.drawable.indian,R.drawable.asian,R.drawable.bbq,R.drawable.chinese,R.drawable.deli,R.drawable.french,R.drawable.greek,R.drawable.indian,R.drawable.italian,R.drawable.japanese,R.drawable.mexican,R.drawable.pizza,R.drawable.seafood,R.drawable.steak,R.drawable.thai,R.drawable.school,R.drawable.shoppingmall,R.drawable.skiresort,R.drawable.stadium,R.drawable.theater,R.drawable.transportation,R.drawable.winery
	};
	public double latitude;
	public double longitude;
	String[] categoryID;
	String url;
	String State;
	/**
	 * Stays 0 unless the "temp" extra is present; only the value 1 selects the coordinate-based
	 * URL on click.
	 */
	int Temp = 0;
	private Handler handler = new Handler();
	private String strTest = null;
	ProgressDialog myProgressDialog = null;
	String strID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_list_main);
		
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	     width = dm.widthPixels;
	     height = dm.heightPixels;
		
		// Shown before the worker starts, so returnRes always has a dialog to dismiss.
		myProgressDialog = ProgressDialog.show(ListDataPoiNear.this,"", "loading...", true);
		Button button1 = (Button)findViewById(R.id.back);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				finish();
			}
		}); 
		
		Bundle bun=getIntent().getExtras();
		
		// If the extras bundle is null, the exception message is toasted and loading still starts
		// with a null url.
		try{
			url = bun.getString("url");
			
			latitude = bun.getDouble("lat");
			
			longitude = bun.getDouble("long");
			
			strID = bun.getString("ID");
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), ""+e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// State and temp are optional; a failure here is ignored and Temp keeps its default.
		try{
			State = bun.getString("State");
			Temp = bun.getInt("temp");
		}catch (Exception e) {
		}
		Thread thread =  new Thread(null, doBackgroundProc, "Background2");
		thread.start();
		TextView txtTitle=(TextView)findViewById(R.id.title);
		txtTitle.setText("POI Category");
		
		
	}
	
	private Runnable doBackgroundProc = new Runnable(){
		public void run(){
			backgroundProc(); 
		}
	};

	private void backgroundProc(){
		try{
			Thread.sleep(500);
			// The inner catch only prints fetch or parse errors. If sitesList is still null, the
			// array step below throws, the outer catch swallows it, and the arrays stay unset.
			try{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				DefaultHttpClient http = new DefaultHttpClient();
				// A constant username and password pair, applied to any host and realm.
				UsernamePasswordCredentials c = new UsernamePasswordCredentials("POI_USERNAME", "POI_PASSWORD");			    
				BasicCredentialsProvider cP = new BasicCredentialsProvider();
				cP.setCredentials(AuthScope.ANY, c);
				http.setCredentialsProvider(cP);

				HttpGet httpGet = new HttpGet(url);
				HttpResponse res = http.execute(httpGet);
				InputStream is = res.getEntity().getContent();

				MyXMLHandler1 myXMLHandler1 = new MyXMLHandler1();
				xr.setContentHandler(myXMLHandler1);
				xr.parse(new InputSource(is));
				sitesList = MyXMLHandler1.sitesList;
			}catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e);
			} 
			
			// Both arrays are sized by the name count, and the ID list is read at the same
			// indexes.
			strName = new String[sitesList.getName().size()];
			categoryID = new String[sitesList.getName().size()];
			
			for (int i = 0; i < sitesList.getName().size(); i++) {
				strName[i] = sitesList.getName().get(i);
				categoryID[i] = sitesList.getID().get(i);
			}

		}catch (Exception e) {
		}
		// Always posted, so returnRes decides between showing the list and closing the screen.
		handler.post(doReturnRes);
	}
	private Runnable doReturnRes = new Runnable() { 
		@Override 
		public void run() {
			returnRes();
		}
	};

	private void returnRes(){

		// Null or empty data shows a toast and finishes the activity; the dialog is still
		// dismissed below.
		if (sitesList == null || sitesList.getName().size() == 0) {
			Toast.makeText(getApplicationContext(), "No Records Found!!", 1000).show();
			finish();
		}
		else {
			adap = new EfficientAdapter(ListDataPoiNear.this);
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
			// Row count comes from strName, which is filled only when parsing succeeded.
			return strName.length;
			
		}
		public Object getItem(int position) {
			return strName[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {				
				convertView = mInflater.inflate(R.layout.adaptor_content, null);
				holder = new ViewHolder();
				holder.textLine = (TextView) convertView.findViewById(R.id.textLine);
				holder.textColor = (TextView) convertView.findViewById(R.id.textColor);	
				holder.img = (ImageView) convertView.findViewById(R.id.img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(width>500)
			{
				// On screens wider than 500 pixels, row text is set to 20.
				holder.textLine.setTextSize(20.0F);
			}
			
			holder.img.setImageResource(arrImages[position]); 
			// Alternating bar colors: odd positions such as 3 get the first color, even positions
			// such as 0 or 2 get the second.
			if(position%2==1)
				holder.textColor.setBackgroundColor(Color.parseColor("#E66C2C"));
			else
				holder.textColor.setBackgroundColor(Color.parseColor("#7E2217"));
			
			holder.textLine.setText(Html.fromHtml("<b>"+strName[position]+"</b>"));
			return convertView;
		}
		class ViewHolder {
			TextView textLine;
			TextView textColor;
			ImageView img;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent nextActivity= new Intent(this,ListGetPoi.class);
		Bundle bundle = new Bundle();

			String urlPath;
			// Any Temp other than 1 builds a rink-based URL from strID and the tapped category ID.
			// Temp 1 builds a coordinate URL from latitude, longitude and the category. For
			// example, Temp 0 and position 2 use categoryID[2] with strID.
			if(Temp != 1) {
				urlPath = "http://ws.poidata.example/hockeyrinks/webservice.asmx/GetPOINearRink?RinkID="+strID+"&CategoryID="+categoryID[position]; 
			}
			else {
				urlPath = "http://ws.poidata.example/api/poiws.asmx/GetPOINear?Latitude="+latitude+"&Longitude="+longitude+"&Category="+categoryID[position];
			}
			Log.v("TAG", urlPath);
			// getItemAtPosition returns the adapter's getItem value, so Name is strName[position].
			bundle.putString("Name",l.getItemAtPosition(position).toString());
			bundle.putDouble("lat",latitude);
			bundle.putDouble("long",longitude);
			// The same coordinates are also passed under the current-position keys.
			bundle.putDouble("vCurrentLat",latitude);
			bundle.putDouble("vCurrentLong",longitude);
			bundle.putString("url", urlPath);
			nextActivity.putExtras(bundle);
			startActivity(nextActivity);
			
	}
	
}
