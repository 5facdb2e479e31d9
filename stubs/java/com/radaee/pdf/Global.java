// Stand-in for Radaee PDF: library initialisation, which has no native library or licence to set up here.
package com.radaee.pdf;

import android.app.Activity;

public class Global {

    public static boolean Init(Activity act) {
        return true;
    }
}
