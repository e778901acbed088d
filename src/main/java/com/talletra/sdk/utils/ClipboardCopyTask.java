/*
 * Runnable that, when run, replaces the clipboard text with the given string using the activity's
 * clipboard service.
 */
package com.talletra.sdk.utils;

import android.app.Activity;
import android.content.ClipboardManager;

final class ClipboardCopyTask
implements Runnable {
    private final Activity activity;
    private final String text;

    ClipboardCopyTask(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        ((ClipboardManager)this.activity.getSystemService("clipboard")).setText(this.text);
    }
}
