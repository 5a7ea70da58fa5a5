// Stand-in for androidx.core's ScrollingView (not served here): the marker type of scrolling
// containers; the code only tests for it.
package androidx.core.view;

public interface ScrollingView {
}
