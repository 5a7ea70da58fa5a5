// Stand-in for androidx.multidex's MultiDex (not served here): on the JVM every class is on the one
// class path already, so there are no secondary dex files to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
