/*
 * Handles a click by handing "LUNA" and the label's text to MainActivity.copyToClipboard, then
 * dismissing the dialog; the text is read on each click, so changes to the label are picked up.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class LunaSelectListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView label;
    final Dialog dialog;

    LunaSelectListener(MainActivity activity, TextView label, Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.copyToClipboard("LUNA", label.getText().toString());
        dialog.dismiss();
    }
}
