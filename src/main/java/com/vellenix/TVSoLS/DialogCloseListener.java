/*
 * Dismisses the dialog given at construction whenever the view it is attached to is clicked, with
 * no other side effect.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DialogCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
