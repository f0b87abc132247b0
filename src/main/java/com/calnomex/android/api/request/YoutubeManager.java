/*
 * Searches YouTube videos by calling the feed URL directly with AsyncHttpClient rather than
 * through HollaRestClient.post. The response body is parsed by Gson into YoutubeSearchResult, and
 * only its feed entries reach the callback, while failures are wrapped in an Exception. While a
 * request runs, its handler sits in HollaRestClient.PENDING: it is added when the handler is
 * constructed and removed in onFinish.
 */
package com.calnomex.android.api.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.youtube.YoutubeSearchResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.apache.http.Header;

public class YoutubeManager {

	@SuppressWarnings("unused")
	private static final String TAG = YoutubeManager.class.getSimpleName();
	

	public static void asyncSearch(String query, final ApiCallback callback){
		final AsyncHttpClient client = new AsyncHttpClient();
		// Timeout in milliseconds, so 15 seconds.
		client.setTimeout(15000);
		String encodedQuery;
		// URLEncoder turns spaces into '+', which the replace turns into %20: "cats & dogs"
		// becomes cats%20%26%20dogs.
		try {
			// encode the whole query so characters like '&' or '#' don't alter the URL
			encodedQuery = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			callback.onException(e);
			return;
		}
		// The base URL can be replaced through the youtube.api.url system property; the query
		// string adds alt=json and the encoded search text.
		String url = System.getProperty("youtube.api.url", "https://gdata.youtube.com/feeds/api/videos") + "?alt=json&q="+encodedQuery;
		
		final Type token = new TypeToken<YoutubeSearchResult>() {}.getType();
		
		client.get(url, null, new AsyncHttpResponseHandler() {
			{
				// Held until it finishes, as HollaRestClient.PENDING tells.
				HollaRestClient.PENDING.add(this);
			}
						
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {		
				
		    	// Decodes the body with the platform's default charset.
		    	final String response = new String(responseBody);
		    	final Gson jsonDeserializer = new Gson();
		    	
		    	
		    	YoutubeSearchResult respObj = jsonDeserializer.fromJson(response, token);
		    	
		    		    	
		    	callback.onSuccess(respObj.getFeed().entry);	    		        	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				callback.onException(new Exception(error));
			}

			@Override
			public void onFinish() {
				// onFinish runs after either onSuccess or onFailure, so this is the one place the
				// handler leaves PENDING.
				HollaRestClient.PENDING.remove(this);
			}
								
		});
	}
}
