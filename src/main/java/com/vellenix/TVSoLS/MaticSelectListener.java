/*
 * On each click, copies the label's current text through MainActivity.copyToClipboard with the tag
 * "MATIC", then dismisses the dialog given to the constructor, in that order.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class MaticSelectListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView label;
    final Dialog dialog;

    MaticSelectListener(MainActivity activity, TextView label, Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.copyToClipboard("MATIC", label.getText().toString());
        dialog.dismiss();
    }
}
