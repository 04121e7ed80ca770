/*
 * Shows a single news story's title and body. A worker thread either builds the body from the
 * intent's "description" extra when "isRSS" is true, or fetches and parses the story XML for the
 * "storyId" extra with NewsStoryHandler. The result goes into the static story array and is posted
 * to the UI thread, where returnRes sets the bold title from the "title" extra and the text from
 * story[0]. The result is posted only when the worker succeeds; on failure the worker dismisses
 * the dialog itself and shows a toast.
 */
package com.jallevio.applecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;
import com.nkr.xmlParser.NewsStoryHandler;
import com.nkr.xmlParser.NewsStoryList;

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

public class StoryDetails extends Activity{
	
	NewsStoryList sitesList = null;
	/**
	 * Rendered story parts; only element 0 is ever displayed.
	 */
	public static Spanned[] story;
	/**
	 * Created on the UI thread, so doReturnRes runs there.
	 */
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.story);		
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
			// The RSS path makes no request and has no delay; it always produces a one-element
			// array from the passed HTML.
			if(getIntent().getBooleanExtra("isRSS", false)){
				System.out.println("inside this 0");
				story = new Spanned[1];
				story[0] = Html.fromHtml(getIntent().getStringExtra("description"));
				
			}else{
				Thread.sleep(500);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DefaultHttpClient http = new DefaultHttpClient(Util.httpTimeSet());
				UsernamePasswordCredentials c = new UsernamePasswordCredentials(Settings.authUserName, Settings.authPassword);					    
				BasicCredentialsProvider cP = new BasicCredentialsProvider();
				cP.setCredentials(AuthScope.ANY, c);
				http.setCredentialsProvider(cP);
				// The story is chosen by the "storyId" extra appended as the NewsID query
				// parameter.
				String url = Settings.bashPath+"GetOrganizationNewsStory?NewsID="+getIntent().getStringExtra("storyId");
				HttpGet httpGet = new HttpGet(url);
				HttpResponse res = http.execute(httpGet);
				InputStream is = res.getEntity().getContent();
				NewsStoryHandler myXMLHandler = new NewsStoryHandler();
				xr.setContentHandler(myXMLHandler);
				xr.parse(new InputSource(is));
				sitesList = NewsStoryHandler.sitesList;
				// Copies the parsed list into the array; an empty list gives a zero-length array.
				story = new Spanned[sitesList.getString().size()];
				for (int i = 0; i < sitesList.getString().size(); i++) {
					story[i] = sitesList.getString().get(i);						
				}
			}
			// Reached only when the try block completes, so returnRes never runs after an
			// exception.
			handler.post(doReturnRes);					
		}
		catch (Exception e) {
			Log.e("f", e.toString());
			myProgressDialog.dismiss();
			Util.toastFromWorker(this, "The story could not be loaded");
		}
	}

	private Runnable doReturnRes = new Runnable(){
		public void run(){
			returnRes();
		}
	};
	private void returnRes(){
		// The network path checks for at least one part before reading story[0]; the RSS path
		// needs no check because it always has one element.
		if(!getIntent().getBooleanExtra("isRSS", false)){
			if (sitesList.getString().size() != 0) {
				TextView txtStory = (TextView) findViewById(R.id.story);
				TextView txtStoryTitle = (TextView) findViewById(R.id.story_title);
				txtStoryTitle.setText(Html.fromHtml("<B>"+getIntent().getStringExtra("title")+"</B>"));
				txtStory.setText(story[0]);
			}
			
		}else{
			TextView txtStory = (TextView) findViewById(R.id.story);
			TextView txtStoryTitle = (TextView) findViewById(R.id.story_title);
			txtStoryTitle.setText(Html.fromHtml("<B>"+getIntent().getStringExtra("title")+"</B>"));
			txtStory.setText(story[0]);
		}
		
		// Dismissed here on success; the catch block dismisses it on failure.
		myProgressDialog.dismiss();
	}	
}
