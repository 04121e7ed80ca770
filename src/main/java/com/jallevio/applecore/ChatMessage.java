/*
 * Screen for writing one team message. Send trims the text and, when anything is left, hands it to
 * FormActivity.send as the PostTeamMessage form, which closes the screen once the service accepts
 * it.
 */
package com.jallevio.applecore;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nkr.core.Settings;

/**
 * A team member writes a message: Send posts it for Settings.TeamID and Settings.MemberId to the
 * team service and closes the screen.
 */
public class ChatMessage extends FormActivity {

	EditText messageText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_message);
		messageText = (EditText) findViewById(R.id.messageText);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = messageText.getText().toString().trim();
				// Blank or all-space text is ignored without any notice, so nothing is posted.
				if (text.length() > 0) {
					send("PostTeamMessage", "The message could not be sent", "TeamID", Settings.TeamID,
							"MemberID", Settings.MemberId, "Text", text);
				}
			}
		});
	}
}
