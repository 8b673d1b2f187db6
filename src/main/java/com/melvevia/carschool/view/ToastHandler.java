/*
 * Handles the delayed timeout that CustomToast posts: it calls the toast's callback if one is set
 * and then cancels the toast, which also clears any other pending messages. Every message is
 * treated as the timeout, whatever its what value.
 */
package com.melvevia.carschool.view;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {

    final CustomToast toast;

    ToastHandler(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (toast.callback != null) {
            toast.callback.onTimeout();
        }
        toast.cancel();
    }

}
