/*
 * Shows a yes/no dialog with the exit message. Yes finishes the given activity; no only dismisses
 * the dialog, because its listener is null.
 */
package com.app.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixlefen.maker.android.R;

public class AlertManager {

    public static void showExitEmojiAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.txtexit)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
