// Stand-in for androidx.core's ActivityCompat (not served here): as in androidx it extends
// ContextCompat, whose checkSelfPermission the code calls through it.
package androidx.core.app;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }
}
