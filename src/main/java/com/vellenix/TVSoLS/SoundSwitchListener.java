/*
 * Saves the sound switch state: checked writes "1", unchecked writes "0", to the file that
 * NotificationJobServiceManual.loadSoundSetting reads when a reminder is posted.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.widget.CompoundButton;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    SoundSwitchListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        try {

            if (isChecked) {

                // MODE_PRIVATE replaces the earlier contents. A write failure is printed and the
                // switch change is not saved.
                FileOutputStream soundSwitchSetting = activity.openFileOutput("SoundSwitchSettingForManualNotify.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputWriter = new OutputStreamWriter(soundSwitchSetting);
                outputWriter.write("1");
                outputWriter.close();

            }else{

                FileOutputStream soundSwitchSetting = activity.openFileOutput("SoundSwitchSettingForManualNotify.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputWriter = new OutputStreamWriter(soundSwitchSetting);
                outputWriter.write("0");
                outputWriter.close();

            }

        } catch(Exception e){

            e.printStackTrace();

        }

    }
}
