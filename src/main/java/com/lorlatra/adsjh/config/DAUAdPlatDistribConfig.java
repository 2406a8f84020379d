/*
 * Holds which ad platform an adapter uses and that platform's ids.
 */
package com.lorlatra.adsjh.config;

/**
 * 广告平台配置
 */
public class DAUAdPlatDistribConfig {
	public int platId;			//平台Id
	public String adIdVals;		//平台广告Id，如 "appid,adSlotId"
}
