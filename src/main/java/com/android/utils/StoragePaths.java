package com.android.utils;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * The folder that saved images go to and that the SD scanner scans.
     */
    public static String sdCardPath = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Walls").getAbsolutePath();
    public static final int PERMISSION_GARNTED_WRITE_STORAGE = 101;
    public static final int PLUS_ONE_INTENT = 333;
    public static final String DISABLED_USER_KEY = "disabled_user";
    public static final String DISABLED_AD_KEY = "disabled_ad";
}
