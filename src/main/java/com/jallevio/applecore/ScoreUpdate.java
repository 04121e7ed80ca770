/*
 * Score form for one game. pos, from the intent extra, picks the game's ID in GetGameDetails.ID.
 * Save sends that ID, the two trimmed scores and the selected result as the UpdateGameScore form
 * through FormActivity.send.
 */
package com.jallevio.applecore;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The manager enters the score and result of the game at GetGameDetails index "pos"; Save sends
 * them to the team service and closes the screen.
 */
public class ScoreUpdate extends FormActivity {

	int pos;
	EditText teamScore, opponentScore;
	Spinner result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_update);
		// A missing extra gives 0, the first game in GetGameDetails.ID.
		pos = getIntent().getIntExtra("pos", 0);
		teamScore = (EditText) findViewById(R.id.teamScore);
		opponentScore = (EditText) findViewById(R.id.opponentScore);
		result = (Spinner) findViewById(R.id.result);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scores are sent as typed, without any check that they are numbers or that they
				// are filled in.
				send("UpdateGameScore", "The score could not be updated", "GameID", GetGameDetails.ID[pos],
						"TeamScore", teamScore.getText().toString().trim(),
						"OpponentScore", opponentScore.getText().toString().trim(),
						"Result", result.getSelectedItem().toString());
			}
		});
	}
}
