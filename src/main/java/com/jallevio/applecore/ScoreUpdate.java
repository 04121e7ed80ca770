package com.jallevio.applecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.nkr.core.Util;

/**
 * The manager enters the score and result of the game at GetGameDetails index "pos"; Save sends
 * them to the team service and closes the screen.
 */
public class ScoreUpdate extends Activity {

	int pos;
	EditText teamScore, opponentScore;
	Spinner result;
	String[] form;
	boolean updated;
	private Handler handler = new Handler();
	ProgressDialog myProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_update);
		pos = getIntent().getIntExtra("pos", 0);
		teamScore = (EditText) findViewById(R.id.teamScore);
		opponentScore = (EditText) findViewById(R.id.opponentScore);
		result = (Spinner) findViewById(R.id.result);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				form = new String[] { "GameID", GetGameDetails.ID[pos],
						"TeamScore", teamScore.getText().toString().trim(),
						"OpponentScore", opponentScore.getText().toString().trim(),
						"Result", result.getSelectedItem().toString() };
				if (Util.check_networkstatus(getApplicationContext())) {
					new Thread(null, doBackgroundProc, "Background2").start();
					myProgressDialog = ProgressDialog.show(ScoreUpdate.this, "", "saving...", true);
				} else {
					Toast.makeText(getApplicationContext(), R.string.network_not_available, 1000).show();
				}
			}
		});
	}

	private Runnable doBackgroundProc = new Runnable() {
		public void run() {
			try {
				updated = Util.postToService("UpdateGameScore", form);
			} catch (Exception e) {
				Log.e("f", e.toString());
				updated = false;
			}
			handler.post(doReturnRes);
		}
	};

	private Runnable doReturnRes = new Runnable() {
		public void run() {
			myProgressDialog.dismiss();
			if (updated) {
				Toast.makeText(getApplicationContext(), "Score has been updated", 1000).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "The score could not be updated", 1000).show();
			}
		}
	};
}
