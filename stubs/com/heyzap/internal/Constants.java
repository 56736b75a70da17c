// Stand-in for the ad SDK's constants: the tag used when the game gives none.
package com.heyzap.internal;

public class Constants {
    public static final String DEFAULT_TAG = "default";
}
