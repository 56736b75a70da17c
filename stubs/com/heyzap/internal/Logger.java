// Stand-in for the ad SDK's logger: logs the formatted text.
package com.heyzap.internal;

import android.util.Log;

public class Logger {
    public static void format(String format, Object... args) {
        Log.d("Heyzap", String.format(format, args));
    }
}
