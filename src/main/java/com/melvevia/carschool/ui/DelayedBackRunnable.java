/*
 * Presses back on the callback's CustomerDetailActivity when run; it serves as the delayed exit
 * after error code -2.
 */
package com.melvevia.carschool.ui;

final class DelayedBackRunnable implements Runnable {
    final CustomerDetailLoadCallback callback;

    DelayedBackRunnable(CustomerDetailLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onBackPressed();
    }
}
