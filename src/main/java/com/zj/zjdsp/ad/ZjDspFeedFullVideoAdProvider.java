/*
 * Requests a batch of full-video feed ads and wraps each returned item in its own
 * ZjDspFeedFullVideoAd. loadAd passes the count to the base-class request as ad_count; the base
 * then calls loadAdDataComplete or loadAdDataError, and either result goes to the provider
 * listener when one is set. adSize is copied into each wrapper when the batch arrives, so it must
 * be set before then.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZjDspFeedFullVideoAdProvider extends ZjDspAd {


    FeedFullVideoAdProviderListener adProviderListener;

    public ZjDspFeedFullVideoAdProvider(Activity activity, String zjPlaceId, String placeId, FeedFullVideoAdProviderListener adProviderListener) {
        super(activity, zjPlaceId, placeId);
        this.adType = "ExpressFullVideoFeed";
        this.adProviderListener = adProviderListener;
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adProviderListener != null) {
            adProviderListener.onFeedAdLoadFailed(adError);
        }
    }

    ZjDspSize adSize;

    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }


    public void loadAd(int adCount) {

        HashMap<String, String> customAdParam = new HashMap<>();
        // For example, loadAd(5) sends ad_count as "5".
        customAdParam.put("ad_count", String.valueOf(adCount));
        loadAdDataFromServer(customAdParam);

    }

    public interface FeedFullVideoAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> feedAds);

        void onFeedAdLoadFailed(ZjDspAdError adError);
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {

        List<ZjDspFeedFullVideoAd> feedAds = new ArrayList<>();
        // An empty item list still produces an onFeedAdLoaded callback with an empty list rather
        // than an error.
        for (ZjDspAdItemData itemData : adItems) {
            ZjDspFeedFullVideoAd feedAd = new ZjDspFeedFullVideoAd(getActivity(), zjPlaceId, placeId);
            feedAd.setAdItem(itemData);
            feedAd.setAdSize(adSize);
            feedAds.add(feedAd);
        }
        if (adProviderListener != null) {
            adProviderListener.onFeedAdLoaded(feedAds);

        }

    }


}
