/*
 * Continues the welcome flow with WelcomeActivity.goNext only after the update dialog has been
 * dismissed.
 */
package com.melvevia.carschool.ui;

import android.content.DialogInterface;

	final class WelcomeDismissListener
		implements android.content.DialogInterface.OnDismissListener
	{

		final WelcomeHandler handler;

		WelcomeDismissListener(WelcomeHandler welcomehandler)
		{
			super();
			handler = welcomehandler;
		}

		@Override
		public final void onDismiss(DialogInterface dialoginterface)
		{
			handler.activity.goNext();
		}
	}
