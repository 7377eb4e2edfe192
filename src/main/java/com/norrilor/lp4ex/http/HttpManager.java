/*
 * Sends HTTP requests over one static OkHttpClient and reports the results to an OkHttpListener.
 * httpGet and both httpPost overloads go through linkNet. linkNet checks connectivity, builds a
 * Request addressed and tagged by the helper's URL, and attaches a body according to the mode. It
 * then runs the request in an AsyncTask, so the blocking call happens off the main thread and the
 * listener is called from onPostExecute. httpEnqueue uses OkHttp's own enqueue instead, so its
 * listener runs on an OkHttp worker thread. Wherever both are called, onDone comes before
 * onSuccess or onFail.
 */
package com.norrilor.lp4ex.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class HttpManager {
	private static final String TAG = "HttpManager";

	private static final int HTTP_OK_CODE = 200;
	/**
	 * Status passed to onFail when there is no HTTP response at all: no network, a transport
	 * exception or an enqueue failure.
	 */
	private static final int HTTP_ERROR_CODE = 100;
	private static final int HTTP_NO_NET = -111;
	public static Looper mDelivery = null;

	private static final OkHttpClient client;

	static {
		mDelivery = Looper.getMainLooper();
		ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
				.tlsVersions(TlsVersion.TLS_1_2)
				.cipherSuites(
						CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
				.build();

		// 10 s to connect or write and 30 s to read; the one client serves both the AsyncTask and
		// the enqueue paths.
		client = new OkHttpClient.Builder()
				.connectTimeout(10L, TimeUnit.SECONDS)
				.writeTimeout(10L, TimeUnit.SECONDS)
				.readTimeout(30L, TimeUnit.SECONDS)
				.build();

	}

	/**
	 * Modes for linkNet: GET sends no body, POST takes its body from the helper, and
	 * POST_REQUESTBODY uses the caller's body.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int POST_REQUESTBODY = 2;

    public static final String SUCCESS = "success";
	
    public static final int cache_maxAge_inseconds = 10;

    public static final String REQUESTMODEL = "requestmodel";
    public static final String REQUESTMODELMAX = "requestModel";

	public static void httpGet(HttpHelpImp imp, OkHttpListener listener) {
		linkNet(GET, imp, null, listener);
	}

	public static void httpPost(HttpHelpImp imp, RequestBody body, OkHttpListener listener) {
		linkNet(POST_REQUESTBODY, imp, body, listener);
	}

	/**
	 * The POST mode's body comes from imp.getPostParams(), so setPostParams must have been called
	 * on imp beforehand.
	 */
	public static void httpPost(HttpHelpImp imp, Activity activity, OkHttpListener listener) {
		linkNet(POST, imp, null, listener);
	}

	public static void httpEnqueue(Request request, final OkHttpListener listener) {
		try {
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					listener.onDone();
					listener.onFail(HTTP_ERROR_CODE, "请求失败");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					listener.onDone();
					int httpStatus = response.code();
					// string() reads the whole body into memory; isSuccessful accepts any 2xx
					// code, and every other code goes to onFail with the status and the body text.
					final String mResponse = response.body().string();
					LogUtils.i(TAG, "OkHttp statu-->" + httpStatus);
					LogUtils.i(TAG, "OkHttp response-->" + mResponse);
					if (response.isSuccessful()) {//回调的方法执行在子线程。
						listener.onSuccess(httpStatus, mResponse);
					} else {
						listener.onFail(httpStatus, mResponse);
					}
				}
			});
		} catch (Exception e) {
			listener.onFail(HTTP_ERROR_CODE, "请求失败");
			e.toString();
		}
	}

	/**
	 * Carries the outcome from doInBackground on the worker thread to onPostExecute on the main
	 * thread.
	 */
	private static class HttpAsyResponse {
		private int httpStatus;
		private String response;
		private long requestTime;
	}

	private static void httpAsyTask(Request request, final OkHttpListener listener, String httpUrl) {
		new AsyncTask<Request, Void, HttpAsyResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(HttpAsyResponse response) {
				super.onPostExecute(response);
				// Only exactly 200 counts as success here, so a 201 or 204 goes to onFail, unlike
				// httpEnqueue, which accepts any 2xx.
				if (response.httpStatus == HTTP_OK_CODE) {
					listener.onDone();
					listener.onSuccess(response.httpStatus, response.response);
				} else {
					listener.onDone();
					listener.onFail(response.httpStatus, response.response);
				}
			}

			@Override
			protected HttpAsyResponse doInBackground(Request... requests) {
				HttpAsyResponse mHttpAsyResponse = new HttpAsyResponse();
				try {
					// execute() blocks, which is why it runs inside doInBackground.
					Response response = client.newCall(requests[0]).execute();
					int httpStatus = response.code();
					final String mResponse = response.body().string();
					// Round-trip time in milliseconds; for example, sent at 1000 and received at
					// 1250 gives 250.
					long requestTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
					LogUtils.i(TAG, "HttpManager-->" + httpStatus + "-->" + mResponse);
					mHttpAsyResponse.httpStatus = httpStatus;
					mHttpAsyResponse.response = mResponse;
					mHttpAsyResponse.requestTime = requestTime;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including an unreachable server, becomes status 100 with an
					// empty body, so the listener sees onFail(100, "").
					mHttpAsyResponse.httpStatus = HTTP_ERROR_CODE;
					mHttpAsyResponse.response = "";
					mHttpAsyResponse.requestTime = 0;
				}
				return mHttpAsyResponse;
			}
		}.execute(request);
	}

	private static void linkNet(int linkStyle, HttpHelpImp imp, RequestBody mRequestBody, final OkHttpListener listener) {
		final String httpUrl = imp.getHttpUrl();
		// Without a network, the listener is told at once and no Request is built.
		if (!Utils.isNetWork()) {
			listener.onDone();
			listener.onFail(HTTP_ERROR_CODE, "网络请求错误!");
			return;
		}
		Request.Builder mRequestBuilder = new Request.Builder();
		mRequestBuilder
				.tag(httpUrl)
				.url(httpUrl);

		switch (linkStyle) {
			case GET:
				break;
			case POST:
				mRequestBody = imp.getPostParams();
				// A null body (blank field name) leaves the builder at OkHttp's default GET, so
				// the request goes out without a body.
				if (mRequestBody != null) {
					mRequestBuilder.post(mRequestBody);
				}
				break;
			case POST_REQUESTBODY:
				// The caller's body is used as given; OkHttp's post rejects a null body, so this
				// mode needs a non-null body.
				mRequestBuilder.post(mRequestBody);
				break;
		}

		Request mRequest = mRequestBuilder.build();
		httpAsyTask(mRequest, listener, httpUrl);
	}

	public static void httpCancel(String url) {
	}

}
