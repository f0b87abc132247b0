/*
 * Sends the app's API requests through one shared asynchronous HTTP client and turns each JSON
 * reply into a callback. init must run first: it stores the context, sets the timeout, optionally
 * swaps the thread pool and installs an SSL socket factory. post and getAbsolute each build a
 * response handler that keeps itself in PENDING until it finishes. The handler decodes the body
 * with Gson into the caller's ApiResponse type and passes it to parseResponse, which chooses
 * between the callback's success payload and one of the API exceptions. Network failures and
 * malformed JSON also reach the callback as exceptions.
 */
package com.calnomex.android.api.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.exception.ApiException;
import com.calnomex.android.api.exception.InvalidUserCredentials;
import com.calnomex.android.api.response.ApiResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;

public class HollaRestClient {

    /**
     * Prefix for every relative call path; the holla.api.url system property replaces it at
     * startup, otherwise the built-in default is used.
     */
    public static final String BASE_URL = System.getProperty("holla.api.url", "https://www.chatapp.example/api/call/");

    /**
     * Single client shared by all requests in the process, so settings applied in init affect
     * every later call.
     */
    private static AsyncHttpClient mHttpClient = new AsyncHttpClient();
    private static final int sTimeout = 10000;

    private static final String TAG = "HollaRestClient";

    /**
     * Used only by the connectivity check; set by init.
     */
    private static Context mContext;

    /**
     * The library's responder holds each response handler only weakly, so a garbage collection
     * between the reply and the main thread's turn would drop the callback. Each handler is held
     * here until it finishes.
     */
    public static final Set<AsyncHttpResponseHandler> PENDING =
            Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

    public static void init(Context context){
        init(context, null);
    }

    /**
     * The one-argument overload passes a null pool, which leaves the client's own pool in place.
     * Calling init again re-applies the same settings and replaces the stored context.
     */
    public static void init(Context context, ThreadPoolExecutor threadPoolExecutor){
        mContext = context;
        // The timeout is applied to the shared client before any request is made.
        mHttpClient.setTimeout(sTimeout);

        if(threadPoolExecutor != null){
            mHttpClient.setThreadPool(threadPoolExecutor);
        }
        // An empty key store of the platform default type is loaded and passed to
        // MySSLSocketFactory, which then becomes the client's socket factory with
        // browser-compatible host name checks.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            mHttpClient.setSSLSocketFactory(sf);
        }catch(KeyStoreException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }catch(CertificateException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }catch(UnrecoverableKeyException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }catch(NoSuchAlgorithmException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }catch(IOException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }catch(KeyManagementException e){
            Log.e(HollaRestClient.class.getSimpleName(), "");
            e.printStackTrace();
        }
    }

    /**
     * Starts a POST to BASE_URL plus url and returns at once; the outcome arrives later on the
     * callback. token must describe an ApiResponse type, since the decoded value is assigned to
     * ApiResponse.
     */
    public static void post(String url, RequestParams params, final ApiCallback callback, final Type token){

        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset. Example: an empty body makes Gson
                // return null, which parseResponse reports as an Empty response exception.
                String asyncResponse = new String(responseBody);
                Log.d(TAG, asyncResponse);
                Gson gson = new Gson();
                try {
                    ApiResponse response = gson.fromJson(asyncResponse, token);
                    parseResponse(response, callback);
                } catch(JsonSyntaxException e){
                    e.printStackTrace();
                    callback.onException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code and body are dropped; the library's error is wrapped because
                // onException accepts only Exception.
                callback.onException(new Exception(error));

            }

            @Override
            public void onFinish() {
                // Releases the strong reference taken before sending; this runs after either
                // success or failure.
                PENDING.remove(this);
            }
        };

        // Added before the request starts, so the handler is already held when the library can
        // first call it.
        PENDING.add(handler);
        mHttpClient.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Same handling as post, but sends a GET and uses url unchanged, without the BASE_URL prefix,
     * so callers pass a full address.
     */
    public static void getAbsolute(String url, RequestParams params,final ApiCallback callback, final Type token)
    {
        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String asyncResponse = new String(responseBody);
                if(asyncResponse != null)
                    Log.d(TAG, asyncResponse);
                Gson gson = new Gson();
                try {
                    ApiResponse response = gson.fromJson(asyncResponse, token);
                    parseResponse(response, callback);
                }catch(JsonSyntaxException e){
                    e.printStackTrace();
                    callback.onException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onException(new Exception(error));
            }

            @Override
            public void onFinish() {
                PENDING.remove(this);
            }
        };

        PENDING.add(handler);
        mHttpClient.get(url, params, handler);
    }

   /**
    * Joins by plain concatenation with no slash handling; for example get/photos/ becomes BASE_URL
    * followed by get/photos/. Every built address is logged at info level.
    */
   public static String getAbsoluteUrl(String relativeUrl){
       String url = new String(BASE_URL + relativeUrl);
       Log.i(TAG, "API: " + url);
      return url;
   }

    /**
     * Success needs both a decoded response and its success flag; the callback then gets the inner
     * payload whose type the token chose, such as a ResultArray of photos.
     */
    private static void parseResponse(ApiResponse response, ApiCallback callback){
        if(response != null && response.getSuccess()){
            callback.onSuccess(response.getResponse());
        }else{
            if(response == null){
                callback.onException(new ApiException("Empty response"));
            }else if("Incorrect password".equals(response.getMessage())){
                callback.onException(new InvalidUserCredentials());
            }else {
                callback.onException(new ApiException(response.getMessage()));
            }
        }
    }

    private boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo().isConnected();
    }

}
