/*
 * Shows the details of one game as a nine-row list and turns taps on those rows into actions: a
 * score update, a map, a phone dialer, a browser, a nearby-places screen or a video player. Each
 * value comes from the parallel static arrays in GetGameDetails at the single index pos, which
 * onCreate reads from the launching intent. onCreate fills rowTexts before it creates the adapter,
 * and getView and onListItemClick both branch on the same row numbers. The header also offers
 * sharing the game as text, adding it to the device calendar and opening the picture gallery.
 */
package com.jallevio.applecore;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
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

import com.jallevio.poi.ListDataPoiNear;
import com.nkr.core.Settings;
import com.nkr.core.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for one game: every row reads the GetGameDetails arrays at index pos, and the nine rows
 * (0 to 8) take their text from rowTexts.
 */
public class GameInfo extends ListActivity {
	String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
	TextView addToCalText;
	// row texts of the list, keyed by row position
	Hashtable<String,String> rowTexts = new Hashtable<String, String>();
	/**
	 * Static, so it keeps its value after this activity closes; both branches of onCreate set it
	 * to the opponent of the game shown.
	 */
	public static String GAME_NAME = "";
	 /**
	  * Index into every GetGameDetails array. It stays 0 when the launching intent has no "id"
	  * extra.
	  */
	 int pos;
	private EfficientAdapter adap;
	ImageView join;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        RelativeLayout top_bar= (RelativeLayout)findViewById(R.id.top_bar);
        top_bar.setBackgroundResource(R.drawable.top_background);
        
        join = (ImageView)findViewById(R.id.join_team);
        join.setVisibility( View.VISIBLE);
        join.setBackgroundResource(R.drawable.share);
        
        
        addToCalText=(TextView)findViewById(R.id.addToCalText);
        addToCalText.setVisibility(View.VISIBLE);
        
        // The listeners are attached before pos is read, which works because each handler reads
        // pos only when it is clicked.
        addToCalText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String dateAndTime=GetGameDetails.DateAndTime[pos];
				// The calendar call below takes the second slash-separated field as the month, the
				// first as the day of month and the third as the year.
				String day[]=Util.string_to_date(dateAndTime).split("/");
				String time=Util.string_to_time(dateAndTime);
		        // Uses a 12-hour pattern with an AM/PM marker, so "07:30 PM" parses to getHours()
		        // 19 and getMinutes() 30, the values the calendar entry uses.
		        SimpleDateFormat parserOut = new SimpleDateFormat("hh:mm a");
		        Date date=null;
		        try {
					date = parserOut.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
		        setAlertOnDevice(GameInfo.this, Integer.parseInt(day[1]), Integer.parseInt(day[0]), Integer.parseInt(day[2]), date.getHours(),date.getMinutes());
		        
				// Built with setCancelable(false), so only the Ok button closes it.
				final AlertDialog alertDialog = new AlertDialog.Builder(GameInfo.this).create();
				alertDialog.setMessage("Event has been updated successfully");
				alertDialog.setCancelable(false);
				alertDialog.setButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
		        
			}
		});
        
        LinearLayout bottom= (LinearLayout)findViewById(R.id.bottom_bar);
        bottom.setVisibility(View.VISIBLE);
        TextView title;
        TextView gallery=(TextView)findViewById(R.id.galleryText);
        gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(GameInfo.this,GetGamePicture.class);
				startActivity(intent);
				
			}
		});
        
        // Shares a plain-text summary of the game. When the game has a result, the final score is
        // appended to the body.
        join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Weekday, date and time joined by spaces. It is the same string that onCreate
				// puts in row 2.
				String gameDate=Util.string_to_week(GetGameDetails.DateAndTime[pos])+" "+Util.string_to_date(GetGameDetails.DateAndTime[pos])+" "+Util.string_to_time(GetGameDetails.DateAndTime[pos]);
				
				String subject = "Game : "+Settings.TeamName;
				String location  = Settings.TeamName+"\n"+GetGameDetails.TeamScore[pos]+"-"+GetGameDetails.OpponentScore[pos]+"\n"+gameDate+"\n"+GetGameDetails.Location[pos]+"\n"+GetGameDetails.LocationPhone[pos]+"\n"+GetGameDetails.LocationURL[pos];	
				String body ="";
				
				if(GetGameDetails.Result[pos].equals("")  || GetGameDetails.Result[pos].equals("0") || GetGameDetails.Result[pos].equals("None"))	
				    	body =  Settings.TeamName+" vs. "+GetGameDetails.Opponent[pos]+" at "+GetGameDetails.Location[pos]+" on "+gameDate; 
				else
				    	body =   Settings.TeamName+" vs. "+GetGameDetails.Opponent[pos]+" at "+GetGameDetails.Location[pos]+" on "+gameDate+" \n "+"Score Update (Final)"+GetGameDetails.Home[pos]+" - "+GetGameDetails.TeamScore[pos]+GetGameDetails.Opponent[pos]+" - "+GetGameDetails.OpponentScore[pos];
  					
  					 Intent sharingIntent = new Intent();
  					sharingIntent.setAction(Intent.ACTION_SEND);
  					sharingIntent.setType("text/plain");
  					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);	        
  					sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
  					// The chooser lets the user pick the receiving app, rather than having one app
  					// chosen by default.
  					startActivity(Intent.createChooser(sharingIntent, "Shara via"));
			}
		});
        
        
        title = (TextView)findViewById(R.id.team_title);
        title.setVisibility(View.VISIBLE);
        title.setText(Html.fromHtml("<B>"+Settings.TeamName+"<B>"));
        

        // If the extras are absent, the exception is swallowed and pos stays 0, so the first game
        // is shown.
        try{
         pos = getIntent().getExtras().getInt("id");
        }catch(Exception e){}
        
        String gameDate=Util.string_to_week(GetGameDetails.DateAndTime[pos])+" "+Util.string_to_date(GetGameDetails.DateAndTime[pos])+" "+Util.string_to_time(GetGameDetails.DateAndTime[pos]);
        // A result counts as present unless it is empty, "0" or "none" in any letter case. This
        // choice sets the text of rows 0 and 1.
        if(!GetGameDetails.Result[pos].equals("")  && !GetGameDetails.Result[pos].equals("0") && !GetGameDetails.Result[pos].toLowerCase().equals("none")){
                  String out = null;
                  // The two if chains run one after the other, so a match in the second chain
                  // overrides the first. For example, "Win by Forfeit" becomes "W" and then "F".
                  if(GetGameDetails.Result[pos].toUpperCase().contains("WIN"))
            			out = "W";
            		else if (GetGameDetails.Result[pos].toUpperCase().contains("TIE"))
            			out = "T";
            		
            		if(GetGameDetails.Result[pos].toUpperCase().contains("LOSS"))
            			out = "L";
            		else if (GetGameDetails.Result[pos].toUpperCase().contains("NONE"))
            			out = "-";
            		else if (GetGameDetails.Result[pos].toUpperCase().contains("FORFEIT"))
            			out = "F";
            		
            		
            	// Row 0 holds the outcome letter, a tab and the score, for example "W\t3-2". Row 1
            	// holds the opponent's name.
            	rowTexts.put("0",out+"\t"+ GetGameDetails.TeamScore[pos]+"-"+GetGameDetails.OpponentScore[pos]);
            	rowTexts.put("1", GetGameDetails.Opponent[pos]);
            	GAME_NAME = GetGameDetails.Opponent[pos];
            }else
            	
            	
            	{
				// With no result, row 0 holds only the score and row 1 the opponent prefixed with
				// "@".
				rowTexts.put("0",GetGameDetails.TeamScore[pos]+"-"+GetGameDetails.OpponentScore[pos]);
				rowTexts.put("1","@"+GetGameDetails.Opponent[pos]);
				GAME_NAME = GetGameDetails.Opponent[pos];
				}
		  
		  rowTexts.put("2",gameDate);
		  rowTexts.put("3",GetGameDetails.Location[pos]);
          rowTexts.put("4",GetGameDetails.LocationPhone[pos]);
          rowTexts.put("5",GetGameDetails.LocationURL[pos]);
          // Rows 6 to 8 add to getCount. getView replaces their text with fixed labels.
          rowTexts.put("6","POI Near");
          rowTexts.put("7","Live STream");
          rowTexts.put("8","Game Video");
	     // Must come after every rowTexts.put, because getCount and getView read the table
	     // directly.
	     adap = new EfficientAdapter(getApplicationContext()); 
	     setListAdapter(adap);
    }
    

   /**
    * The adapter reads rowTexts and pos from the enclosing activity, so it must be created after
    * onCreate has filled both.
    */
   public class EfficientAdapter extends BaseAdapter implements Filterable {
		
        String st;
        private Context context;
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context=context;
        }
        
        @Override
		public int getCount() {
        	// Nine, once onCreate has filled rows 0 to 8.
        	return rowTexts.size();
        }

        public Object getItem(int position) {
			// Every row returns the ID of the game shown, whatever the position.
			return  GetGameDetails.ID[pos];
    	}

    	public long getItemId(int position) {
			return  0;
    	}

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.game_info, null);
                holder = new ViewHolder();
                holder.imgView = (ImageView)convertView.findViewById(R.id.imgFirst);
                holder.textGame = (TextView) convertView.findViewById(R.id.textLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
          
            // Row 0 gets the " (Update Score)" hint only when the game has no result and the
            // member is the manager. This matches the case in which onListItemClick opens
            // ScoreUpdate.
            if(position==0)
            if(GetGameDetails.Result[pos].length() == 0  || GetGameDetails.Result[pos].equals("0") || GetGameDetails.Result[pos].toLowerCase().equals("none")){
            	if(Settings.MemberId.equals(Settings.ManagerId)){
            holder.textGame.setText(Html.fromHtml("<b>"+rowTexts.get(position+"")+" (Update Score)</b>"));
            	}else 
            	holder.textGame.setText(Html.fromHtml("<b>"+rowTexts.get(position+"")+"</b>"));
            }else
           	 holder.textGame.setText(Html.fromHtml("<b>"+rowTexts.get(position+"")+"</b>"));
            else
            holder.textGame.setText(Html.fromHtml("<b>"+rowTexts.get(position+"")+"</b>"));
            // Rows 3 to 5 take the icons for map, phone and website. Rows 6 to 8 reuse the map
            // icon and get fixed labels.
            if(position==3){
    	    	holder.imgView.setImageResource(R.drawable.iphone_maps);
    	    }else if(position==4){
    	    	holder.imgView.setImageResource(R.drawable.iphone_phone);
    	    }else if(position==5){
    	    	holder.imgView.setImageResource(R.drawable.iphone_website);
    	    }else if(position==6){
    	    	holder.imgView.setImageResource(R.drawable.iphone_maps);
    	    	holder.textGame.setText("POI Near");
    	    }else if(position==7){
    	    	holder.imgView.setImageResource(R.drawable.iphone_maps);
    	    	holder.textGame.setText("Live Stream");
    	    }else if(position==8){
    	    	holder.imgView.setImageResource(R.drawable.iphone_maps);
    	    	holder.textGame.setText("Game Video");
    	    }else{
    	    	// Rows 0 to 2 clear the image explicitly, because a recycled convertView may still
    	    	// hold another row's icon.
    	    	holder.imgView.setImageDrawable(null);
    	    }
            // Visibility is set for every row, so a view recycled from row 0 becomes visible again
            // in other rows.
            if(position==0){
            	holder.imgView.setVisibility(View.INVISIBLE);
            }else{
            	holder.imgView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

		@Override
		public Filter getFilter() {
			return null;
		}

		
	
		
		class ViewHolder {
	        ImageView imgView;
	        TextView textGame;
	    }
    }
   
   private static boolean IsMatch(String s, String pattern) {
       try {
           Pattern patt = Pattern.compile(pattern);
           Matcher matcher = patt.matcher(s);
           return matcher.matches();
       } catch (RuntimeException e) {
           return false;
       }
   }
   
   @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		
 
	    // Row 3 opens a geo: URI built from the game's latitude and longitude, which a maps app
	    // can handle.
	    if(position==3){
	    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
	    	        Uri.parse("geo:"+GetGameDetails.lat[pos]+","+GetGameDetails.lng[pos]));
	    	startActivity(intent);
	    }else if(position==5){
	    	if(GetGameDetails.LocationURL[pos].length()>3){
	    	String url=GetGameDetails.LocationURL[pos];
	    	if(!GetGameDetails.LocationURL[pos].startsWith("http://") && !GetGameDetails.LocationURL[pos].startsWith("https://"))
	    		url = "http://" + GetGameDetails.LocationURL[pos];
	    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(i);
	    	}
	    } else if(position==0){
	    	// Row 0 acts only when the game has no result and the member is the manager. It passes
	    	// pos to ScoreUpdate as "pos".
	    	if((GetGameDetails.Result[pos].length() == 0  || GetGameDetails.Result[pos].equals("0") || GetGameDetails.Result[pos].toLowerCase().equals("none"))){
	    	if(Settings.MemberId.equals(Settings.ManagerId)){
	    	Intent intent = new Intent(this, ScoreUpdate.class);
	    	intent.putExtra("pos", pos);
	    	startActivity(intent);
	    	}
	    	}
	    } else if(position==4){
	    	// Rows with two or fewer phone characters do nothing.
	    	if(GetGameDetails.LocationPhone[pos].length() > 2)
			{
				TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
				{
					Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The argument is a regular expression: "()" is an empty group, so only
					// hyphens are removed and any parentheses stay.
					String temp = GetGameDetails.LocationPhone[pos].replaceAll("()-", "");
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// The activity is started from the application context rather than from this
					// activity, and that requires FLAG_ACTIVITY_NEW_TASK.
					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					callIntent.setData(Uri.parse("tel:" + temp.trim()));
					getApplicationContext().startActivity(callIntent);
				}
			}
			 }else if(position==7){
				 // A URL of more than two characters is opened as "video/mp4". Otherwise a dialog
				 // says the stream is unavailable.
				 if(GetGameDetails.liveStreamURL[pos].length() > 2){
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				 System.out.println("data ------------------- "+ GetGameDetails.liveStreamURL[pos]);
				 intent.setDataAndType(Uri.parse(GetGameDetails.liveStreamURL[pos]), "video/mp4"); 
				 startActivityForResult(intent, 0);
				 }else {
				    	final AlertDialog alertDialog = new AlertDialog.Builder(GameInfo.this).create();
				    	alertDialog.setMessage("Live stream currently not available.");
				    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				    	      public void onClick(DialogInterface dialog, int which) {
				    	    	 alertDialog.dismiss();
				    	      }
				    	   });
				    	alertDialog.show();
				    }
			} else if(position==8){
				 // Same rule as the live stream row: more than two characters plays as
				 // "video/mp4", otherwise a dialog is shown.
				 if(GetGameDetails.GameVideoURL[pos].length() > 2){
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				 intent.setDataAndType(Uri.parse(GetGameDetails.GameVideoURL[pos]), "video/mp4"); 
				 startActivityForResult(intent, 0);
				 }
				 else {
				    	final AlertDialog alertDialog = new AlertDialog.Builder(GameInfo.this).create();
				    	alertDialog.setMessage("Game video is not available.");
				    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				    	      public void onClick(DialogInterface dialog, int which) {
				    	    	 alertDialog.dismiss();
				    	      }
				    	   });
				    	alertDialog.show();
				    }
			} else if(position==6){
				// Opens the nearby-places list around the game's coordinates. Double.parseDouble
				// throws if lat or lng is not a number.
				Intent intent1 = new Intent(getApplicationContext(),ListDataPoiNear.class);
				Bundle b = new Bundle();
				b.putString("url", "http://ws.teamservice.example/api/ws.asmx/GetPOICategories");
         	   	b.putDouble("lat", Double.parseDouble(GetGameDetails.lat[pos]));
         	   	b.putDouble("long", Double.parseDouble(GetGameDetails.lng[pos]));
         	   	b.putString("State", "");
         	   	b.putInt("temp", 1);
				intent1.putExtras(b);
				startActivityForResult(intent1, 0);
			}
	}
   
   public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean result;
 
		 // Back returns RESULT_OK with a "Complete" intent, finishes, and returns true so the key
		 // is not passed on.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
 
			final Intent i = new Intent("Complete");
			setResult(RESULT_OK, i);
			finish();
 
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
 
		return result;
	}
    /**
     * Adds a one-hour event titled with the team name at the given local date and time. Month is
     * 1-based on input.
     */
    public void setAlertOnDevice(Context c, int month, int date,int year,int hr, int min) {
        // Run query
    	 String[] projection = new String[] { "_id", "calendar_displayName", "account_name"};
    	 Uri calendars = Uri.parse("content://com.android.calendar/events");
		   
    	 // This query only logs each returned row's _id and account_name. The insert below does
    	 // not use its results.
    	 Cursor managedCursor = managedQuery(calendars, projection, null, null, null);
    	 if (managedCursor.moveToFirst())
    	 {
        	String calName, calID;
        	int nameColumn = managedCursor.getColumnIndex("account_name");
        	int idColumn = managedCursor.getColumnIndex("_id");
        	do {
        		calName = managedCursor.getString(nameColumn);
        		calID = managedCursor.getString(idColumn);
        		Log.e("Calendar Id : " ,calID +" : " +calName );
        	} while (managedCursor.moveToNext());
    	 }
    	 
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, hence month-1.
        start.set(year, month-1, date, hr, min, 0);
        long startMillis = start.getTimeInMillis();
         
        Calendar end = Calendar.getInstance();
        // Calendar is lenient by default, so hr 23 plus one rolls over to 00:00 the next day.
        end.set(year, month-1, date, hr+1, min, 0);
        long endMillis = end.getTimeInMillis();
        System.out.println("Date start :" + startMillis);
        System.out.println("Date start :" + endMillis);
        ContentResolver cr = getContentResolver(); 
        ContentValues values = new ContentValues(); 
        values.put(Events.DTSTART, startMillis); 
        values.put(Events.DTEND, endMillis); 
        values.put(Events.TITLE, Settings.TeamName); 
        values.put(Events.DESCRIPTION, Settings.TeamName); 
        // The event always goes to calendar 1. The start and end times are already absolute
        // milliseconds from the device's default zone, and "UTC" only sets the event's zone field.
        values.put(Events.CALENDAR_ID, 1); 
        values.put(Events.EVENT_TIMEZONE, "UTC");
        cr.insert(Uri.parse("content://com.android.calendar/events"), values); 
    }
}
