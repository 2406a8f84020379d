// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter calls.
package com.ksc.ad.sdk;

public interface IKsyunAdLoadListener {
    void onAdInfoFailed(int code, String msg);

    void onAdInfoSuccess();

    void onAdLoaded(String adSlotId);
}
