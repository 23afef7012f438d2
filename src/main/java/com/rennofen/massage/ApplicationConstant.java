/*
 * Reads and writes one persisted licensing flag in MainActivity's shared preferences, which must
 * be assigned before either call; an unset flag reads as false.
 */
package com.rennofen.massage;

import android.content.SharedPreferences;

public class ApplicationConstant {
    
    public static boolean getIsLicensing() {
        return MainActivity.sharedPreferences.getBoolean("licensing",false);
    }
    public static void setLicensing(boolean boolLicensing) {
        SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
        editor.putBoolean("licensing", boolLicensing);
        editor.commit();
    }
   
   
}
