/*
 * Turns the ScheduleSwitchListener's switch back off when the delayed post from that listener
 * runs.
 */
package com.vellenix.TVSoLS;

class DelayedUncheckTask implements Runnable {
    final ScheduleSwitchListener listener;

    DelayedUncheckTask(ScheduleSwitchListener switchListener) {
        listener = switchListener;
    }

    @Override
    public void run() {
        listener.toggle.setChecked(false);
    }
}
