/*
 * Shows a notice about team messages in an alert attached to the screen held in GetMessages.ctx.
 * Constructing it with type 4 shows the non-member notice; any other type does nothing.
 */
package com.jallevio.applecore;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A notice about team messages, shown on the messages screen (GetMessages.ctx). Type 4: the
 * member is not on the team, so can't post.
 */
public class SendMessage {

	public SendMessage(int type) {
		if (type == 4) {
			final AlertDialog alertDialog = new AlertDialog.Builder(GetMessages.ctx).create();
			alertDialog.setMessage("Only the members of this team can post messages.");
			// OK only closes the dialog; nothing else happens.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}
}
