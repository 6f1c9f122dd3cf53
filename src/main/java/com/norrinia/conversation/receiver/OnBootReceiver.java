/*
 * After the device boots, re-registers the repeating reminder, passing 1, and the favorite alarm,
 * since scheduled alarms are cleared on restart.
 */
package com.norrinia.conversation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrinia.conversation.utils.AppUtils;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){

        AppUtils.scheduleRepeatingReminder(context,1);
        AppUtils.scheduleFavoriteAlarm(context);

    }
}
