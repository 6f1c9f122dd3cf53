/*
 * Builds a plain alert dialog from the help title and message, with a single OK button that closes
 * it.
 */
package com.norrinia.conversation.ui._dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norrinia.conversationkorean.R;

/**
 * Explains the four steps of the timeline.
 */
public class HelpDialog extends AlertDialog {

    public HelpDialog(Activity activity) {
        super(activity);
        setTitle(R.string.help_title);
        setMessage(activity.getString(R.string.help_message));
        // The OK label comes from the platform's own string resources, so it follows the device
        // language.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                (dialog, which) -> dismiss());
    }
}
