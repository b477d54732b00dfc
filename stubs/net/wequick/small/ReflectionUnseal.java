/*
 * Stand-in for Small's hidden-API unsealing: this host has no hidden-API restriction to lift.
 */
package net.wequick.small;

import android.content.Context;
import android.util.Log;

public class ReflectionUnseal {
    public static void a(Context context) {
        Log.d("Small", "unseal " + context.getPackageName());
    }
}
