/*
 * Lazily creates one shared instance, guarded by synchronization, that holds the app id which goes
 * into reports.
 */
package com.lorlatra.adsjh.sdk;

/**
 * 聚合广告管理，应用在创建适配器之前设置 appId
 */
public class DAUAdzManager {

	private static DAUAdzManager instance;

	public String appId;	//应用在平台的Id

	public static synchronized DAUAdzManager getInstance() {
		if (instance == null) {
			instance = new DAUAdzManager();
		}
		return instance;
	}
}
