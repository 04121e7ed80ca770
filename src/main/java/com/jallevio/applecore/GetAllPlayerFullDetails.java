/*
 * Shows one player's details, taking every value from the launching intent's string extras. A
 * goalie, with Position "G", gets GAA, SavePercentage and PIM in three rows and the fourth row
 * hidden. Other players get Goals, Assists, Points and PIM. The layout's generic rows are
 * relabelled for these stats. The photo comes from the "TeamLogo" extra, and a tap on it opens the
 * camera, for managers only.
 */
package com.jallevio.applecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nkr.core.Settings;

import java.io.IOException;

public class GetAllPlayerFullDetails extends Activity{

	/**
	 * Of these static fields, only ID is assigned here, from the "ID" extra.
	 */
	public static String   ID ; 
	public static String   PostionFull ;
	public static String   JersyNumber ;
	public static String   FirstName ;
	public static String   LastName ;
	public static String   Assists ;
	public static String   Goals ;
	public static String   Points ;
	public static String   PIM ;
	public static String   SavePercentage ;
	public static String   GAA ;
	public static String   Position ;
	public static String   TeamID ;
	public static String   DOB ;
	public static String   GP ;
	TextView nameText,dobText,assistText,goalTxt,gpText,pointTxt,PIMText;
	TextView idText,assistValue,goalValue,gpValue,pointValue,PIMValue;
	LinearLayout dob1layot,dob2layot;
	ImageView picView;
	Intent intent;
	TextView title ;
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	   	 	super.onCreate(savedInstanceState);
	   	 	setContentView(R.layout.player_complete_details);
	   	 	
	   	 	RelativeLayout top_bar= (RelativeLayout)findViewById(R.id.top_bar);
	        top_bar.setBackgroundResource(R.drawable.top_background);
	        
	        title = (TextView)findViewById(R.id.team_title);
	        title.setVisibility(View.VISIBLE);
	        
	        dob2layot = (LinearLayout)findViewById(R.id.dob2layot);
	        dob2layot.setVisibility(View.GONE);
	        dob1layot = (LinearLayout)findViewById(R.id.dob1layot);
	        dob1layot.setVisibility(View.GONE);
	        
	        picView = (ImageView)findViewById(R.id.imageView);
	        picView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The reference comparison covers the case where both ids are null. Otherwise
					// equals is called only on a non-null MemberId.
					if(Settings.MemberId == Settings.ManagerId || (Settings.MemberId != null && Settings.MemberId.equals(Settings.ManagerId))){
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			    // Request code 567 identifies the camera result when it comes back to this
	    			    // activity.
	    			    startActivityForResult(intent, 567);
					}else Toast.makeText(getApplicationContext(), "You need to be a manager to do this action", Toast.LENGTH_SHORT).show();
				}
			});
	        intent=getIntent();
	        // The "TeamLogo" extra must be present, because decodeStringToBitmap calls getBytes on
	        // it.
	        picView.setImageBitmap(decodeStringToBitmap(intent.getStringExtra("TeamLogo")));
	        
	    	nameText=(TextView)findViewById(R.id.nameText);
	    	idText=(TextView)findViewById(R.id.numText);
	    	dobText=(TextView)findViewById(R.id.dobValue);
	    	gpValue=(TextView)findViewById(R.id.cellValue);
	    	gpText=(TextView)findViewById(R.id.cellText);
	    	gpText.setText("GP");
	    	goalTxt=(TextView)findViewById(R.id.emailText);
	    	goalValue=(TextView)findViewById(R.id.emailValue);
	    	assistText=(TextView)findViewById(R.id.momHomeText);
	    	assistValue=(TextView)findViewById(R.id.momHomeValue);
	    	pointTxt=(TextView)findViewById(R.id.momCellText);
	    	pointValue=(TextView)findViewById(R.id.momCellValue);
	    	PIMText=(TextView)findViewById(R.id.dadHomeText);
	    	PIMValue=(TextView)findViewById(R.id.dadHomeValue);
	    	
	    	ID=intent.getStringExtra("ID");
	    	
	    	
	    	
	    	title.setText(Html.fromHtml("<B>"+intent.getStringExtra("FirstName") +"  "+intent.getStringExtra("LastName")+"<B>"));
	    
	    	// The "Position" extra must be present, since equals is called on it. Only an exact
	    	// "G" selects the goalie layout.
	    	if(intent.getStringExtra("Position").equals("G")){
	    		goalTxt.setText("GAA");
		    	goalValue.setText(intent.getStringExtra("GAA"));
		    	assistText.setText("SavePercentage");
		    	assistValue.setText(intent.getStringExtra("SavePercentage"));
		    	pointTxt.setText("PIM");
		    	pointValue.setText(intent.getStringExtra("PIM"));
		    	// Goalies have three stats, so the fourth row is hidden.
		    	PIMText.setVisibility(View.GONE);
		    	PIMValue.setVisibility(View.GONE);
	    	}else	{
	    		goalTxt.setText("Goals");
		    	goalValue.setText(intent.getStringExtra("Goals"));
		    	assistText.setText("Assists");
		    	assistValue.setText(intent.getStringExtra("Assists"));
		    	pointTxt.setText("Points");
		    	pointValue.setText(intent.getStringExtra("Points"));
		    	PIMText.setText("PIM");
		    	PIMValue.setText(intent.getStringExtra("PIM"));
	    	}
	    	
		
	}	   
	
	/**
	 * Converts the string's bytes with Base64Decoder and builds a bitmap from the resulting bytes.
	 */
	public Bitmap decodeStringToBitmap(String imgString){
		byte imageAsBytes[] = null;
		try {
			imageAsBytes = Base64Decoder.decode(imgString.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			// A decode failure leaves the image view empty, since setImageBitmap receives null.
			return null;
		}
		// BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);	
	}
}
