/*
 * Base for rewarded-video adapters. handle() reports a request, starts the request timer and asks
 * the subclass to load. The subclass then calls the notify methods, which stop the timer, send the
 * matching report and pass the outcome, with the adapter itself, to coreListener. finish() stops
 * the timer and lets the subclass drop its cached ad.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;

/**
 * 聚合广告
 * 激励视频广告适配器的父类
 *
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {

	protected DAUVideoCoreListener coreListener;

	public DAUVideoAdapter(Context context, DAUVideoConfig adzConf, DAUAdPlatDistribConfig adPlatConf, DAUVideoCoreListener coreListener) {
		this.ctx = context;
		this.adzConfig = adzConf;
		this.adPlatConfig = adPlatConf;
		this.coreListener = coreListener;
	}

	/**
	 * 发起广告请求
	 *
	 * @return 是否已发起请求
	 */
	public abstract boolean startRequestAd();

	public abstract void startShowAd();

	public abstract boolean isLoaded();

	public abstract void onFinishClearCache();

	public abstract void onResume();

	public abstract void onPause();

	@Override
	public boolean handle(int id) {
		// Cleared before each request so that a timeout flag left by an earlier request is not
		// carried into this one.
		isTimeOut = false;
		reportRequestAd();
		startTimer();
		// When the request could not be sent, the timer is cancelled at once, so it is not left
		// running after a false return.
		if (!startRequestAd()) {
			stopTimer();
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		stopTimer();
		onFinishClearCache();
	}

	@Override
	public void notifyRequestAdSuccess() {
		stopTimer();
		reportRequestAdScucess();
		coreListener.onVideoAdLoaded(this);
	}

	@Override
	public void notifyRequestAdFail(String msg) {
		stopTimer();
		reportRequestAdFail();
		coreListener.onVideoAdFailedToLoad(this, msg);
	}

	@Override
	public void notifyShowAd() {
		reportShowAd();
	}

	@Override
	public void notifyClickAd() {
		reportClickAd();
	}

	public void notifyVideoStarted() {
		notifyShowAd();
		coreListener.onVideoStarted(this);
	}

	public void notifyVideoCompleted() {
		coreListener.onVideoCompleted(this);
	}

	public void notifyVideoRewarded(String rewarded) {
		coreListener.onVideoRewarded(this, rewarded);
	}

	public void notifyCloseVideoAd() {
		coreListener.onVideoAdClosed(this);
	}
}
