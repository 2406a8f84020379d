// Stand-in for the Ksyun ad SDK (an outside ad service, on no registry): only what the adapter calls.
package com.ksc.ad.sdk;

public interface IKsyunAdListener {
    void onShowSuccess(String adSlotId);

    void onShowFailed(String adSlotId, int code, String msg);

    void onADClick(String adSlotId);

    void onADClose(String adSlotId);

    void onADComplete(String adSlotId);
}
