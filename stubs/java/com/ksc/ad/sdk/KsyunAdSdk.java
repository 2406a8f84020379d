// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter
// calls. It serves no real ads and shows no screen: init always succeeds, a load of a slot after
// init answers on the main thread, and showing a loaded slot plays start, completion and close.
package com.ksc.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class KsyunAdSdk {

    private static final KsyunAdSdk instance = new KsyunAdSdk();

    private final Set<String> loadedSlots = Collections.synchronizedSet(new HashSet<String>());
    private volatile String appId;
    private volatile IKsyunAdListener adListener;

    public static KsyunAdSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, KsyunAdSdkConfig config, IKsyunAdInitResultListener listener) {
        this.appId = appId;
        listener.onSuccess(Collections.singletonMap("appId", appId));
    }

    public void loadAd(final String adSlotId, final IKsyunAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null) {
                    listener.onAdInfoFailed(-1, "sdk not initialized");
                    return;
                }
                loadedSlots.add(adSlotId);
                listener.onAdInfoSuccess();
                listener.onAdLoaded(adSlotId);
            }
        });
    }

    public boolean hasAd(String adSlotId) {
        return loadedSlots.contains(adSlotId);
    }

    public void setAdListener(IKsyunAdListener listener) {
        adListener = listener;
    }

    public void showAd(Activity activity, final String adSlotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IKsyunAdListener listener = adListener;
                if (!loadedSlots.remove(adSlotId) || listener == null) {
                    return;
                }
                listener.onShowSuccess(adSlotId);
                listener.onADComplete(adSlotId);
                listener.onADClose(adSlotId);
            }
        });
    }
}
