/*
 * Lazily created singleton that asks the Ksyun ad SDK to initialize. isInit becomes true only when
 * the SDK's async callback reports success, so any call made before that callback, or after a
 * failure, starts initialization again.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;

import com.lorlatra.adsjh.utils.DAULogger;
import com.ksc.ad.sdk.IKsyunAdInitResultListener;
import com.ksc.ad.sdk.KsyunAdSdk;
import com.ksc.ad.sdk.KsyunAdSdkConfig;

import java.util.Map;

public class KscSdkManager {

    private static KscSdkManager instance;
    private boolean isInit = false;
    public static KscSdkManager getInstance() {
        if (instance == null) {
            synchronized (KscSdkManager.class) {
                if (instance == null) {
                    instance = new KscSdkManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context ctx, String appid){

        DAULogger.LogDByDebug("initSdk isInit : " + isInit);
        // While an init is still pending, isInit is false, so a second call issues another init.
        if ( !isInit){
            KsyunAdSdkConfig sdkConfig = new KsyunAdSdkConfig();
            sdkConfig.setSdkEnvironment(2);
            // ctx must be an Activity, otherwise the cast throws ClassCastException;
            // KscVideoAdapter calls this inside a try block.
            KsyunAdSdk.getInstance().init((Activity)ctx, appid, sdkConfig, new IKsyunAdInitResultListener() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    isInit = true;
                }
                @Override
                public void onFailure(int code, String msg) {
                    isInit = false;
                }
            });
        }
    }

}
