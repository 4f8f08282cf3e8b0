/*
 * Sends the tag "DOGE" and the label's text, converted to a String at click time, to
 * MainActivity.copyToClipboard, then dismisses the supplied dialog so it closes after each copy.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class DogeSelectListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView label;
    final Dialog dialog;

    DogeSelectListener(MainActivity activity, TextView label, Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.copyToClipboard("DOGE", label.getText().toString());
        dialog.dismiss();
    }
}
