package com.jallevio.applecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nkr.core.Settings;
import com.nkr.core.Util;

/**
 * A team member writes a message: Send posts it for Settings.TeamID and Settings.MemberId to the
 * team service and closes the screen.
 */
public class ChatMessage extends Activity {

	EditText messageText;
	String text;
	boolean sent;
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_message);
		messageText = (EditText) findViewById(R.id.messageText);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				text = messageText.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				if (Util.check_networkstatus(getApplicationContext())) {
					new Thread(null, doBackgroundProc, "Background2").start();
					myProgressDialog = ProgressDialog.show(ChatMessage.this, "", "sending...", true);
				} else {
					Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
				}
			}
		});
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			try {
				sent = Util.postToService("PostTeamMessage", "TeamID", Settings.TeamID,
						"MemberID", Settings.MemberId, "Text", text);
			} catch (Exception e) {
				Log.e("f", e.toString());
				sent = false;
			}
			handler.post(doReturnRes);
		}
	};

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			myProgressDialog.dismiss();
			if (sent) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "The message could not be sent", 1000).show();
			}
		}
	};
}
