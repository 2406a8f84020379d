/*
 * Describes one ad placement; its type and id go into every report.
 */
package com.lorlatra.adsjh.config;

/**
 * 广告位配置
 */
public class DAUAdzBaseConfig {
	public int adzType;		//广告位类型
	public String adzId;	//广告位Id
}
