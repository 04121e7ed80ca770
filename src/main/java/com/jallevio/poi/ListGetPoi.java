/*
 * List screen for the places near a game. onCreate reads the request URL from the extra "url" and
 * the title from "Name". It starts a worker that GETs the URL with basic credentials and parses
 * the reply with MyXMLHandler1. The worker then posts doReturnRes to the main thread, which builds
 * one row per Name with its Distance and closes the dialog.
 */
package com.jallevio.poi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevio.applecore.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The places of one POI category ("Name") that the "url" call finds near the game, with their
 * distance, nearest first as the service orders them.
 */
public class ListGetPoi extends ListActivity {

	/**
	 * Stays null when the fetch or parse fails; doReturnRes treats that the same as an empty
	 * reply.
	 */
	SitesList1 sitesList = null;
	String url;
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_list_main);
		Bundle bun = getIntent().getExtras();
		url = bun.getString("url");
		((TextView) findViewById(R.id.title)).setText(bun.getString("Name"));
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(null, doBackgroundProc, "Background2").start();
		myProgressDialog = ProgressDialog.show(this, "", "loading...", true);
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			try {
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				// Built without Util.httpTimeSet, so the client's default timeouts apply here.
				DefaultHttpClient http = new DefaultHttpClient();
				UsernamePasswordCredentials c = new UsernamePasswordCredentials("POI_USERNAME", "POI_PASSWORD");
				BasicCredentialsProvider cP = new BasicCredentialsProvider();
				cP.setCredentials(AuthScope.ANY, c);
				http.setCredentialsProvider(cP);
				HttpResponse res = http.execute(new HttpGet(url));
				InputStream is = res.getEntity().getContent();
				// Constructing MyXMLHandler1 replaces the static MyXMLHandler1.sitesList, which is
				// read back once parsing has finished.
				xr.setContentHandler(new MyXMLHandler1());
				xr.parse(new InputSource(is));
				sitesList = MyXMLHandler1.sitesList;
			} catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e);
			}
			// Posted after success and after failure alike, so the dialog always closes.
			handler.post(doReturnRes);
		}
	};

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			// A null list or zero names give the "No Records Found!!" toast instead of an adapter.
			if (sitesList == null || sitesList.getName().size() == 0) {
				Toast.makeText(getApplicationContext(), "No Records Found!!", 1000).show();
			} else {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				// Name and Distance are matched by index, so entry i of each must be the same
				// place; for example, Name "Cafe" with Distance "0.4" gives a row "Cafe" with "0.4
				// mi".
				for (int i = 0; i < sitesList.getName().size(); i++) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("name", sitesList.getName().get(i));
					row.put("distance", sitesList.get("Distance").get(i) + " mi");
					rows.add(row);
				}
				// The map keys name and distance fill textLine and textEnd in list_adapter.
				setListAdapter(new SimpleAdapter(ListGetPoi.this, rows, R.layout.list_adapter,
						new String[] { "name", "distance" }, new int[] { R.id.textLine, R.id.textEnd }));
			}
			myProgressDialog.dismiss();
		}
	};
}
