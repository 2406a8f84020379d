package com.lorlatra.adsjh.config;

/**
 * 激励视频广告位配置
 */
public class DAUVideoConfig extends DAUAdzBaseConfig {
}
