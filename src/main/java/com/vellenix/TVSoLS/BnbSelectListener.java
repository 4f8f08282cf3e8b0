/*
 * On click, passes the label's current text and the tag "BNB" to MainActivity.copyToClipboard,
 * then closes the dialog; the copy runs first, so the label is read while the dialog is still
 * showing.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class BnbSelectListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView label;
    final Dialog dialog;

    BnbSelectListener(MainActivity activity, TextView label, Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.copyToClipboard("BNB", label.getText().toString());
        dialog.dismiss();
    }
}
