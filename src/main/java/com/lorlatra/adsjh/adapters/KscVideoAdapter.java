/*
 * Rewarded-video adapter for the Ksyun SDK, and it requires ctx to be an Activity. startRequestAd
 * reads the app id and slot id from the platform config, then on the UI thread starts SDK
 * initialization through KscSdkManager and asks for a load. loadListener turns load results into
 * request success or failure unless the timeout has already fired. startShowAd plays a loaded ad
 * and installs adListener, which maps playback events to the video notifications.
 * onFinishClearCache removes that show listener.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.ksc.ad.sdk.IKsyunAdListener;
import com.ksc.ad.sdk.IKsyunAdLoadListener;
import com.ksc.ad.sdk.KsyunAdSdk;

/**
 * 聚合广告
 * 激励视频广告
 *
 */
public class KscVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 644;
    /**
     * Log prefix, for example "644------Ksc Video ".
     */
    private static String TAG = ADPLAT_ID + "------Ksc Video ";
    private String adSlotId;

    public KscVideoAdapter(Context context, DAUVideoConfig adzConf, DAUAdPlatDistribConfig adPlatConf, DAUVideoCoreListener mCoreListener) {
        super(context, adzConf, adPlatConf, mCoreListener);

    }


    /**
     * 配置格式为 "appid,adSlotId"
     *
     * @return 是否已发起请求
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        boolean ret = true;
        // Example: "123,abc" gives appid "123" and slot "abc". Plain "123", or "123," (split drops
        // trailing empty strings), gives length 1 and the method returns false. Fields after the
        // second are ignored.
        String[] pids = adPlatConfig.adIdVals.split(",");
        if (pids.length >= 2) {
            final String appid = pids[0];
            // Kept in a field because startShowAd and isLoaded query the SDK with the same slot
            // later.
            adSlotId = pids[1];

            log(" appid : " + appid);
            log(" pid : " + adSlotId);

            if ( TextUtils.isEmpty(appid) || TextUtils.isEmpty(adSlotId)) {
                log( "appid null or pid null ");
                return false;
            }


            // The cast throws if ctx is not an Activity.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Initialization is asynchronous, and loadAd is issued straight away
                        // without waiting for its callback.
                        KscSdkManager.getInstance().initSdk(ctx, appid);

                        KsyunAdSdk.getInstance().loadAd(adSlotId, loadListener);
                    } catch (Exception e) {
                        log( " e: " + e.getMessage());
                    }
                }
            });

        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public void startShowAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 展示广告
                    if ( KsyunAdSdk.getInstance().hasAd(adSlotId) ){
                        KsyunAdSdk.getInstance().setAdListener(adListener);
                        KsyunAdSdk.getInstance().showAd((Activity)ctx, adSlotId);
                    }

                }catch (Exception e){
                    log("startShowAd e: " + e.getMessage());
                }
            }
        });
    }

    // 是否加载成功
    @Override
    public boolean isLoaded() {
        DAULogger.LogDByDebug("KscVideoAdapter KsyunAdSdk.getInstance().hasAd(adSlotId) : "
                + KsyunAdSdk.getInstance().hasAd(adSlotId));

        return KsyunAdSdk.getInstance().hasAd(adSlotId);
    }

    @Override
    public void onFinishClearCache() {

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Detaches the SDK's show listener on the UI thread, so show callbacks
                    // arriving after cleanup no longer reach this adapter. The adapter keeps its
                    // own listeners, so a new request after finish() still hears its result.
                    KsyunAdSdk.getInstance().setAdListener(null);

                }catch (Exception e){
                    log( "onFinishClearCache e: " + e.getMessage());
                }
            }
        });

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 请求超时，结束当前请求
     */
    @Override
    public void requestTimeOut() {
        log( "requestTimeOut");
        // The base timer has already reported the failure before this runs, so this only cleans
        // up.
        finish();
    }

    // 广告加载结果监听器
    IKsyunAdLoadListener loadListener = new IKsyunAdLoadListener() {
        @Override
        public void onAdInfoFailed(int code, String msg) {
            log( " onAdInfoFailed code : " + code  + "  error : " + msg);
            // Once the timer fires, it reports the failure itself, so late results are
            // dropped.
            if (isTimeOut) return;

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdInfoSuccess() {
            log( " onAdInfoSuccess " );
        }

        @Override
        public void onAdLoaded(String slotId) {

            log( " onAdLoaded " );
            // Same rule as for failure: a load arriving after the timeout is ignored.
            if (isTimeOut) return;

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                notifyRequestAdSuccess();

        }
    };

    // 广告展示结果监听器
    IKsyunAdListener adListener = new IKsyunAdListener() {
        @Override
        public void onShowSuccess(String slotId) {
            log( " onShowSuccess ");
            notifyVideoStarted();
        }

        @Override
        public void onShowFailed(String slotId, int code, String msg) {
            // No reward is given; only the close is reported.
            log( " onShowFailed ");
            // The video won't play, so the app is told it closed and stops waiting for it.
            notifyCloseVideoAd();
        }

        @Override
        public void onADClick(String slotId) {
            log( " onADClick ");
            notifyClickAd();
        }

        @Override
        public void onADClose(String slotId) {
            log( " onADClose ");
            // The close is reported 1000 ms after the SDK callback. The no-argument Handler binds
            // to the calling thread's Looper, so this callback must arrive on a Looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 1000);
        }

        @Override
        public void onADComplete(String slotId) {
            log( " onADComplete ");
            // Completion is reported before the reward, and the reward is passed an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };



    // log日志打印信息
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
