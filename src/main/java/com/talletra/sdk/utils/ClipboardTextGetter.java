/*
 * Callable that returns the current clipboard text as a String, or an empty string when there is
 * none.
 */
package com.talletra.sdk.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Build;

import java.util.concurrent.Callable;

final class ClipboardTextGetter
implements Callable {
    private final Activity activity;

    ClipboardTextGetter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        // Below API 11 the android.content ClipboardManager is not available, so an empty string
        // is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService("clipboard");
            if (clipboardManager.hasText()) {
                return clipboardManager.getText().toString();
            }
            return "";
        }
        return "";
    }
}
