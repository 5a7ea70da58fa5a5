/*
 * Requests a batch of native ads and wraps each returned item as a ZjDspNativeAd with the
 * provider's activity, placement ids and adSize. loadAd puts the count into ad_count for the
 * base-class request. The base reports back through loadAdDataComplete or loadAdDataError, which
 * call the provider listener only when one was given. adSize should be set before the response,
 * because it is copied at wrap time.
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

public class ZjDspNativeAdProvider extends ZjDspAd {

    public interface NativeAdProviderListener {
        void onNativeAdLoaded(List<ZjDspNativeAd> nativeAds);

        void onNativeAdLoadFailed(ZjDspAdError adError);
    }


    NativeAdProviderListener adProviderListener;

    public ZjDspNativeAdProvider(Activity activity, String zjPlaceId, String placeId, NativeAdProviderListener adProviderListener) {
        super(activity, zjPlaceId, placeId);
        this.adType = "Native";
        this.adProviderListener = adProviderListener;
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adProviderListener != null) {
            adProviderListener.onNativeAdLoadFailed(adError);
        }
    }

    ZjDspSize adSize;

    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }


    public void loadAd(int adCount) {

        HashMap<String, String> customAdParam = new HashMap<>();
        // String concatenation gives the same text as String.valueOf, for example 4 becomes "4".
        customAdParam.put("ad_count", "" + adCount);
        loadAdDataFromServer(customAdParam);

    }


    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {

        List<ZjDspNativeAd> nativeAds = new ArrayList<>();
        // The wrappers keep the order of the items as returned.
        for (ZjDspAdItemData itemData : adItems) {
            ZjDspNativeAd nativeAd = new ZjDspNativeAd(getActivity(), zjPlaceId, placeId);
            nativeAd.setAdItem(itemData);
            nativeAd.setAdSize(adSize);
            nativeAds.add(nativeAd);
        }
        if (adProviderListener != null) {
            adProviderListener.onNativeAdLoaded(nativeAds);

        }

    }


}
