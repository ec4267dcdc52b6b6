/*
 * Creates a short-duration Toast for the message; the caller must call show.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class MyToast {

    public static Toast makeText(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }
}
