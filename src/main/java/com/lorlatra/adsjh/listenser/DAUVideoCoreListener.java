/*
 * Callbacks through which a rewarded-video adapter tells its caller about loading and playback.
 * Each call passes the adapter, and a failed load also passes a message.
 */
package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUVideoAdapter;

/**
 * 激励视频结果监听，由调用方实现
 */
public interface DAUVideoCoreListener {

	void onVideoAdLoaded(DAUVideoAdapter adapter);

	void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String msg);

	void onVideoStarted(DAUVideoAdapter adapter);

	void onVideoCompleted(DAUVideoAdapter adapter);

	void onVideoRewarded(DAUVideoAdapter adapter, String rewarded);

	void onVideoAdClosed(DAUVideoAdapter adapter);
}
