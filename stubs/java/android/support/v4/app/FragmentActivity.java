// Stand-in for the Android support library's FragmentActivity (support-v4, not served here): only the
// type, which Glide 3.7.0 names in its with(...) overloads and in an instanceof test.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
