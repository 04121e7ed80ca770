/*
 * List screen for the pictures of the game in GetGameDetails.GAME_ID. onCreate starts a worker
 * that fetches GetGamePictures with Settings' credentials and parses the XML into sitesList. The
 * worker decodes each Image text from base64 into a Bitmap and posts doReturnRes to the main
 * thread. doReturnRes fills the list with one ImageView per picture, or shows a notice when there
 * are none. pictures is written by the worker and read only after that post.
 */
package com.jallevio.applecore;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;
import com.nkr.xmlParser.XmlList;
import com.nkr.xmlParser.XmlListHandler;

import java.io.InputStream;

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
 * The pictures that the team service holds for the game opened last (GetGameDetails.GAME_ID),
 * sent as base64 and shown one a row.
 */
public class GetGamePicture extends ListActivity {

	/**
	 * Filled by the parser: every Image element's text goes into get("Image"), in document order.
	 */
	final XmlList sitesList = new XmlList();
	Bitmap[] pictures;
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		((RelativeLayout) findViewById(R.id.top_bar)).setBackgroundResource(R.drawable.top_background);
		TextView title = (TextView) findViewById(R.id.team_title);
		title.setVisibility(View.VISIBLE);
		title.setText(Html.fromHtml("<B>" + GameInfo.GAME_NAME + "<B>"));

		// Without a network only the notice shows, no worker runs and the list stays empty.
		if (Util.check_networkstatus(getApplicationContext())) {
			new Thread(null, doBackgroundProc, "Background2").start();
			myProgressDialog = ProgressDialog.show(this, "", "loading...", true);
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
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
			UsernamePasswordCredentials c = new UsernamePasswordCredentials(Settings.authUserName, Settings.authPassword);
			BasicCredentialsProvider cP = new BasicCredentialsProvider();
			cP.setCredentials(AuthScope.ANY, c);
			http.setCredentialsProvider(cP);
			// GAME_ID is concatenated into the query exactly as it stands.
			HttpResponse res = http.execute(new HttpGet(Settings.bashPath + "GetGamePictures?GameID=" + GetGameDetails.GAME_ID));
			InputStream is = res.getEntity().getContent();
			// The anonymous handler returns this screen's sitesList, so parsing fills the field
			// that the loop below reads.
			xr.setContentHandler(new XmlListHandler() {
				protected XmlList list() {
					return sitesList;
				}
			});
			xr.parse(new InputSource(is));

			// One Bitmap slot per Image element; for example, two Image elements give a pictures
			// array of length 2.
			pictures = new Bitmap[sitesList.get("Image").size()];
			for (int i = 0; i < pictures.length; i++) {
				// getBytes uses the default charset, which leaves the ASCII characters of base64
				// unchanged.
				byte[] bytes = Base64Decoder.decode(sitesList.get("Image").get(i).getBytes());
				// decodeByteArray returns null when the bytes are not an image it can read, and
				// that null goes into the array.
				pictures[i] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			handler.post(doReturnRes);
		} catch (Exception e) {
			Log.e("f", e.toString());
			myProgressDialog.dismiss();
			Util.toastFromWorker(this, "The pictures could not be loaded");
		}
	}

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			// Zero Image elements give the "No Pictures Found..." toast instead of an adapter.
			if (pictures.length == 0) {
				Toast.makeText(getApplicationContext(), "No Pictures Found...", 1000).show();
			} else {
				// Layout id 0 is never inflated, because getView builds every row itself.
				setListAdapter(new ArrayAdapter<Bitmap>(GetGamePicture.this, 0, pictures) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Reuses the recycled view when one is given; it is always an ImageView,
						// since this adapter creates no other kind of row.
						ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
						// Keeps each picture's aspect ratio when the row scales it.
						image.setAdjustViewBounds(true);
						image.setImageBitmap(getItem(position));
						return image;
					}
				});
			}
			myProgressDialog.dismiss();
		}
	};
}
