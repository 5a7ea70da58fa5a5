// Stand-in for the Android support library's Fragment (support-v4, not served here): only the type,
// which Glide 3.7.0's Glide.with(...) overloads name, so that calls of Glide.with(Context) compile.
package android.support.v4.app;

public class Fragment {
}
