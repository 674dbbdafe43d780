/*
 * Builds the app's dialogs on one theme: a loading dialog that is shown at once, and a confirm
 * dialog with a message and two buttons. Both public confirm overloads go through one private
 * builder, which fills the layout's message and button views and attaches the listeners. Button
 * texts come either from string resources or from the ok and cancel strings. A confirm dialog is
 * returned unshown, so the caller decides when to show it.
 */
package com.super_.selfie.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.Beauty.Camera.R;

public class DialogFactory {

    /**
     * Shown at once; the caller dismisses it.
     */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.hh);
        dialog.setContentView(R.layout.au);
        dialog.show();
        return dialog;
    }

    /**
     * A message with two buttons; the caller shows the dialog, and each listener dismisses it as
     * it needs.
     */
    public static Dialog createConfirmDialog(Activity activity, int positiveText, int negativeText, int message,
                                             View.OnClickListener positive, View.OnClickListener negative) {
        // Resolves the three resource ids to strings and reorders them, message first, to fit the
        // private builder's parameters.
        return createConfirmDialog(activity, activity.getString(message), activity.getString(positiveText),
                activity.getString(negativeText), positive, negative);
    }

    public static Dialog createConfirmDialog(Activity activity, String message,
                                             View.OnClickListener positive, View.OnClickListener negative) {
        return createConfirmDialog(activity, message, activity.getString(R.string.ok),
                activity.getString(R.string.cancel), positive, negative);
    }

    private static Dialog createConfirmDialog(Activity activity, String message, String positiveText,
                                              String negativeText, View.OnClickListener positive,
                                              View.OnClickListener negative) {
        Dialog dialog = new Dialog(activity, R.style.hh);
        dialog.setContentView(R.layout.dialog_confirm);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        // Listeners are attached as given, so a null listener leaves a button that does nothing
        // when tapped.
        TextView positiveButton = dialog.findViewById(R.id.dialog_positive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positive);
        TextView negativeButton = dialog.findViewById(R.id.dialog_negative);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(negative);
        return dialog;
    }
}
