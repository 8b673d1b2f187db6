/*
 * Decides when the welcome screen moves on. Any message continues at once, unless the update
 * dialog is showing; then continuing waits until that dialog is dismissed.
 */
package com.melvevia.carschool.ui;

import android.os.Handler;
import android.os.Message;

	final class WelcomeHandler extends Handler
	{

		final WelcomeActivity activity;

		WelcomeHandler(WelcomeActivity welcomeactivity)
		{
			super();
			activity = welcomeactivity;
		}

		@Override
		public final void handleMessage(Message message)
		{
			// wait for the update dialog to be dismissed before going on
			if (activity.updateDialog != null && activity.updateDialog.isShowing())
			{
				// This replaces any dismiss listener already set on the dialog.
				activity.updateDialog.setOnDismissListener(new WelcomeDismissListener(this));
				return;
			} else
			{
				activity.goNext();
				return;
			}
		}
	}
