package com.ixnotix.walls;

import com.android.utils.DialogHelper;

/**
 * On a configuration change, closes the dialogs that the dialog helper shows.
 */
public class ConfigChangeHandler {
    public static void handle() {
        new DialogHelper().dismissAll();
    }
}
