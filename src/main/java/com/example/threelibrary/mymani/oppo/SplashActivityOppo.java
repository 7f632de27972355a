/*
 * An empty Activity that adds nothing to the platform base class.
 */
package com.example.threelibrary.mymani.oppo;

import android.app.Activity;

public class SplashActivityOppo extends Activity {
}
