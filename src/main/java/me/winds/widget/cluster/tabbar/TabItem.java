/*
 * Abstract base for a tab bar entry: a frame layout that each constructor passes to AutoUtils.auto
 * for scaling. Subclasses supply the selection state, a stored position, a dot badge, a numeric
 * message badge and a dismiss action.
 */
package me.winds.widget.cluster.tabbar;

import android.content.Context;
import android.util.AttributeSet;

import me.winds.widget.autolayout.AutoFrameLayout;
import me.winds.widget.autolayout.utils.AutoUtils;

public abstract class TabItem extends AutoFrameLayout {

    public TabItem(Context context) {
        super(context);
        AutoUtils.auto(this);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoUtils.auto(this);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoUtils.auto(this);
    }

    /**
     * 设置Table选中状态.
     *
     * @param selected 是否选中
     */
    @Override
    public abstract void setSelected(boolean selected);

    public abstract void setTabPosition(int position);

    public abstract int getTabPosition();

    public abstract void setDot(boolean show);

    public abstract void setMessage(int msg);

    public abstract void dismiss();

}
