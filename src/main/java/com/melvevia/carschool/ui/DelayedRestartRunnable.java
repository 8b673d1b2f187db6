/*
 * Runnable posted by DebugModeHandler that restarts the SettingActivity app when it runs.
 */
package com.melvevia.carschool.ui;

final class DelayedRestartRunnable implements Runnable {
    final DebugModeHandler owner;

    DelayedRestartRunnable(DebugModeHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        this.owner.activity.restartApp();
    }
}
