/*
 * Requests a batch of feed ads and hands them out as separate ZjDspFeedAd objects. loadAd sends
 * the wanted count as the ad_count parameter through the base class. The base answers through
 * loadAdDataComplete, which wraps each returned item, or through loadAdDataError, which forwards
 * the error. Set adSize before the load completes, since it is copied into each ad when the batch
 * is built.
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

public class ZjDspFeedAdProvider extends ZjDspAd {

    public interface FeedAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedAd> feedAds);

        void onFeedAdLoadFailed(ZjDspAdError adError);
    }


    FeedAdProviderListener adProviderListener;

    public ZjDspFeedAdProvider(Activity activity, String zjPlaceId, String placeId, FeedAdProviderListener adProviderListener) {
        super(activity, zjPlaceId, placeId);
        this.adType = "Feed";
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
        // The count goes out as a decimal string, for example 3 becomes "3"; it is not checked, so
        // zero or negative values reach the server as given.
        customAdParam.put("ad_count", String.valueOf(adCount));
        loadAdDataFromServer(customAdParam);

    }


    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {

        List<ZjDspFeedAd> feedAds = new ArrayList<>();
        for (ZjDspAdItemData itemData : adItems) {
            ZjDspFeedAd feedAd = new ZjDspFeedAd(getActivity(), zjPlaceId, placeId);
            feedAd.setAdItem(itemData);
            feedAd.setAdSize(adSize);
            feedAds.add(feedAd);
        }
        if (adProviderListener != null) {
            adProviderListener.onFeedAdLoaded(feedAds);

        }

    }


}
