/*
 * A panel showing an ad's logo, title, description, state button and ad mark. Only the
 * two-argument constructor inflates the layout and gives the mark a white stroke colour. The
 * getters find each child the first time they are asked and cache it. The setters skip their work
 * when the lookup returns null, so they do nothing rather than fail when a child is absent.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.widget.AdRelativeLayout;

public class AdInfoView extends AdRelativeLayout {
    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates directly into this view, so the findViewById lookups below and in the getters
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_info, this, true);

        markView = findViewById(R.id.zj_view_adMark);
        // Set before the mark's first layout, because AdMarkView builds its background with this
        // colour in onLayout instead of its grey default.
        markView.cornerStrokeColor = "#FFFFFFFF";
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyle, int otherStyle) {
        super(context, attrs, defStyle, otherStyle);
    }

    NetImageView logoImageView;
    TextView titleTextView;
    TextView descTextView;
    StateButton stateButton;
    AdMarkView markView;
    ShapeDrawable cornerDrawable;

    /**
     * A null result is not cached, so the lookup is tried again on the next call.
     */
    public NetImageView getLogoImageView() {
        if (logoImageView == null) logoImageView = findViewById(R.id.zj_image_logo);
        return logoImageView;
    }

    public TextView getTitleTextView() {
        if (titleTextView == null) titleTextView = findViewById(R.id.zj_tt_ad_title);
        return titleTextView;
    }

    public TextView getDescTextView() {
        if (descTextView == null) descTextView = findViewById(R.id.zj_tt_ad_desc);
        return descTextView;
    }

    /**
     * AdFeedFullVideoView sets its click listener on the button returned here, and setState writes
     * the label shown on it.
     */
    public StateButton getStateButton(){
        if(stateButton==null) stateButton=findViewById(R.id.zj_button_state);
        return stateButton;
    }

    public void setLogoUrl(String url) {
        if (getLogoImageView() != null) getLogoImageView().setImageURL(url);
    }

    public void setTitle(String title) {
        if (getTitleTextView() != null) getTitleTextView().setText(title);
    }

    public void setDesc(String desc) {
        if (getDescTextView() != null) getDescTextView().setText(desc);
    }

    public void setState(String state){
        if(getStateButton()!=null) getStateButton().setText(state);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
