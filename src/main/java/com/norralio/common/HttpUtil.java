/*
 * Routes every HTTP call through one static AsyncHttpClient, so all callers share its timeout,
 * proxy and any settings changed through getClient. The get and post overloads only forward; the
 * handler type passed picks the overload and decides how the response is delivered.
 */
package com.norralio.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络工具类
 */
public class HttpUtil {
  private static AsyncHttpClient client = new AsyncHttpClient();

	static{
		// Timeout is in milliseconds, so 50 seconds; a proxy is set only when the http.proxyHost
		// system property exists, with http.proxyPort defaulting to 80.
		client.setTimeout(50000);
		if (System.getProperty("http.proxyHost") != null) client.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
	}
	  public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		  client.get(url, responseHandler);
	  }
	  public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		 client.post(url, responseHandler);
	  }
	    
	  public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		  client.get(url, params, responseHandler);
	  }
	  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		 client.post(url, params, responseHandler);
	  }
      public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		 client.post(url, params, responseHandler);
	  }
	    
	    public static void get(String url, JsonHttpResponseHandler responseHandler) {
	  		client.get(url, responseHandler);
	  	}
	    
	    public static void get(String url, RequestParams params,JsonHttpResponseHandler responseHandler) {
	  		client.get(url, params, responseHandler);
	  	}
	    
	    public static void get(String url,BinaryHttpResponseHandler responseHandler){
	    	client.get(url, responseHandler);
	    }
	    /**
	     * Changes made on the returned client apply to every later call made through this class.
	     */
	    public static AsyncHttpClient getClient(){
	    	return client;
	    }
}
