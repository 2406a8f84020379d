/*
 * Abstract base that every ad-platform adapter extends: it holds the context, slot and platform
 * configs, a one-shot request timeout, and the server reporting for request, success, show and
 * click events. A subclass starts a load and calls startTimer; if stopTimer is not called first,
 * the timer thread sets isTimeOut, calls notifyRequestAdFail("requestTimeOut") and then
 * requestTimeOut(). Each report builds the same query string from per-instance device and app
 * fields and adds an upType code from 1 to 4. canReportClick is cleared by startTimer, set by
 * reportShowAd and used up by reportClickAd.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;
import android.os.Build;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant;
import com.lorlatra.adsjh.utils.DAULogger;
import com.pdragon.common.UserApp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 聚合广告适配器
 * 所有广告SDK的父类
 *
 */
public abstract class DAUAdsAdapter implements Cloneable {

	/**
	 * Static fields are hidden, not overridden, so a subclass declares its own ADPLAT_ID
	 * (KscVideoAdapter uses 644); reading it through this type always gives 0.
	 */
	public static final int ADPLAT_ID = 0;
	public static final boolean IS_DBT_API = false;
	
	protected Context ctx;
	protected DAUAdzBaseConfig adzConfig;						//广告位配置
	protected DAUAdPlatDistribConfig adPlatConfig;			//广告平台配置
	protected ScheduledExecutorService reqTimeListenerTimer;  //请求计时器
	/**
	 * Volatile because the timer thread writes it while SDK callbacks on other threads read it.
	 */
	protected volatile boolean isTimeOut = false;						//是否超时
	/**
	 * Allows one click report per show: reportShowAd sets it and reportClickAd clears it.
	 */
	protected boolean canReportClick = false; //是可以上报点击
	
	protected int reqOutTime = 2 * 1000;//2 SECOND，请求超时时间
	/**
	 * These initializers run when each instance is created, before the constructor body, so the
	 * report values are fixed for that adapter from then on.
	 */
	String appVer = UserApp.getVersionName(null);//APP版本
	String osVer = String.valueOf(Build.VERSION.SDK_INT); //系统版本
	String appId = DAUAdzManager.getInstance().appId;//应用在平台的Id
	String pkg = UserApp.getAppPkgName(null);//包名
	String chnl = UserApp.getAppChannelStatic();//渠道号码
	String deviceId = UserApp.getDeviceId(false);//设备唯一性标识
	String isbroken; //是否root
	
	 /**
     *  返回该平台请求广告的超时等待时间，默认2s
     * @return
     */
	public int getReqOutTime() {
		return reqOutTime;
	}

	   /**
     * 设置该平台请求广告的超时等待时间
     *
     * @param reqOutTime 超时时间（单位：ms）
     */
	public void setReqOutTime(int reqOutTime) {
		this.reqOutTime = reqOutTime;
	}
	
	   /**
     * 根据设备是否root初始化isbroken参数
     */
	public DAUAdsAdapter() {
		if ( UserApp.isRootSystem() ) {
			isbroken = String.valueOf(1);
		} else {
			isbroken = String.valueOf(0);
		}
	}

	public interface ReaAdListener {
		void ReqCallBack(Boolean result);
	}

	/**
	 * ReaAdListener 回调监听器
	 */
	private ReaAdListener mReaAdListener;

	public abstract void finish();

	public boolean onBackPressed() {
		return false;
	}

	   /**
     * 启动定时器，如果超过该时间，广告SDK还没结果，则按请求失败处理
     *
     * @param time 定时时间（单位：ms）
     */
	@SuppressWarnings("static-access")
	public void startTimer(int time) {

		// A negative time logs an error and returns without touching the existing timer or
		// canReportClick.
		if (time < 0) {
			DAULogger.LogE("startTimer time" + " < 0");
			return;
		}

		canReportClick = false;
		
		// Cancels any pending timeout so that only the latest request can time out.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer = null;
		}

		reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
		reqTimeListenerTimer.schedule(new Runnable() {

			@Override
			public void run() {
				// Runs on the scheduler thread, not the UI thread. isTimeOut is set before the
				// failure is reported, so a late load is dropped, and requestTimeOut runs last.
				isTimeOut = true;
				notifyRequestAdFail( "requestTimeOut");
				requestTimeOut();
			}
		}, time, TimeUnit.MILLISECONDS);
	}
	
	   /**
     * 以reqOutTime启动定时器
     */
	public void startTimer() {
		startTimer(reqOutTime);
	}

	   /**
     * 停止定时器
     *
     */
	public void stopTimer() {
		// Call this when the SDK answers before the timeout, so the timer cannot also report a
		// failure.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer = null;
		}
	}

	// 请求广告超时（由定时器倒计时触发）
	public abstract void requestTimeOut();

	/**
	 *  广告处理
	 */
	public abstract boolean handle(int id);
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone makes a shallow copy, so a clone shares ctx, the configs, the timer
			// executor and the listener with the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 请求广告成功的回调
	 */
	public abstract void notifyRequestAdSuccess();

	/**
	 * 请求广告失败的回调
	 */
	public abstract void notifyRequestAdFail(String msg);

	public abstract void notifyShowAd();

	public abstract void notifyClickAd();

	/**
	 * 上报服务器
	 */
	private void reportSever( String param ) {
		DAUConstant.reportSever(param);
	}
	
	//上传服务器参数
	private String getReportParam() {
		// Needs adzConfig and adPlatConfig to be non-null. The result starts with '&' and has
		// devType fixed at 1; each report method adds its own upType.
		return "&appVer=" + appVer + "&adzType=" + adzConfig.adzType + "&osVer=" + osVer + "&platformId="
				+ adPlatConfig.platId + "&adzId=" + adzConfig.adzId + "&devType=1&appId=" + appId
				+ "&pkg=" + pkg + "&chnl=" + chnl + "&deviceId=" + deviceId + "&isbroken=" + isbroken;
	}
	/**
	 * 请求广告行为上报
	 */
	protected void reportRequestAd() {
		String param = getReportParam();
		param += "&upType=1";
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 1 param : " + param);
		reportSever(param);
	}
	/**
	 * 请求广告失败回调
	 */
	protected void reportRequestAdFail() {
		// A failure only informs the listener and sends no server report, whereas success does
		// both.
		if(mReaAdListener != null){
			mReaAdListener.ReqCallBack(false);
		}
	}

	protected void reportRequestAdScucess() {
		if(mReaAdListener != null){
			mReaAdListener.ReqCallBack(true);
		}
		String param = getReportParam();
		param += "&upType=2";
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 2 param : " + param);
		reportSever(param);
	}

	/**
	 * 广告显示上报
	 */
	protected void reportShowAd() {
		// Showing arms the click report, so clicks are counted only after an ad has been shown.
		canReportClick = true;
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 3 canReportClick : " + canReportClick);
		String param = getReportParam();
		param += "&upType=3";
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 3 param : " + param);
		reportSever(param);
	}

	/**
	 * 广告点击上报
	 */
	protected void reportClickAd() {
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 4 canReportClick : " + canReportClick);
		// A second click after the same show is ignored until reportShowAd runs again.
		if (canReportClick) {
			canReportClick = false;
			String param = getReportParam();
			param += "&upType=4";

			DAULogger.LogDByDebug("DAUAdapter reportRequestAd 4 param : " + param);
			reportSever(param);
		}
	}

	public void setReaAdListener(ReaAdListener l) {
		mReaAdListener = l;
	}

}
