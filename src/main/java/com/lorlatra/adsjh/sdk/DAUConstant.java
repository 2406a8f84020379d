/*
 * Sends stat reports to a server that is set at run time. Each report appends its parameters to
 * reportUrl and is fetched with a GET on one background thread, so reports leave in the order they
 * were made and never block the caller. Failures are only logged.
 */
package com.lorlatra.adsjh.sdk;

import com.lorlatra.adsjh.utils.DAULogger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {

	/**
	 * 统计服务器上报地址，由应用设置，参数（以'&'开头）直接接在其后，如 "http://host/report?"
	 */
	public static volatile String reportUrl;

	private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

	/**
	 * 上报服务器：在上报线程中按顺序发出 GET 请求
	 */
	public static void reportSever(final String param) {
		// The URL is built on the caller's thread, so a later change to reportUrl does not touch a
		// report already queued. A null reportUrl gives a string starting with "null", which fails
		// as a URL and is logged.
		final String url = reportUrl + param;
		reportExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						DAULogger.LogE("reportSever code : " + code + " url : " + url);
					}
				} catch (Exception e) {
					DAULogger.LogE("reportSever e : " + e + " url : " + url);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
