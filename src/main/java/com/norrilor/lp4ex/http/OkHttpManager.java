/*
 * A lazily created singleton that runs asynchronous OkHttp GET or PUT requests and delivers the
 * results on the main thread. getInstance stores the latest Context statically, and get uses it as
 * the request tag. doRequest reads that tag back and skips the callback when the tagged Activity
 * has been destroyed. ResultCallback captures its own type argument by reflection: String receives
 * the raw body, and any other type is parsed with Gson first. No network, transport errors, read
 * errors and JSON parse errors all reach onError, after onDone.
 */
package com.norrilor.lp4ex.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.StringUtils;
import com.norrilor.lp4ex.util.Utils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {
    private static OkHttpManager okHttpManager = null;
    private OkHttpClient okHttpClient = null;
    /**
     * The main-thread Handler and Gson are static but created in the constructor, so they exist
     * only after the first getInstance.
     */
    private static Handler mDelivery;
    private static Gson mGson;
    private static Context mContext;

    private static final int maxAge = 10;//缓存时间数值，秒为单位

    private static final String TAG = "OkHttpManager";


    private OkHttpManager() {
        //初始化 OkHttpClient
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        mBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        mBuilder.readTimeout(30L, TimeUnit.SECONDS);
        // A failed connection is not retried quietly; it goes straight to onFailure and then
        // onError.
        mBuilder.retryOnConnectionFailure(false);
        okHttpClient = mBuilder.build();

        mDelivery = new Handler(Looper.getMainLooper());//UI线程
        mGson = new Gson();//Json处理解析类
    }

    public static synchronized OkHttpManager getInstance(Context context) {
        // mContext is overwritten on every call, even when the instance already exists, and get
        // reads it when building the request.
        mContext = context;
        if (okHttpManager == null) {
            okHttpManager = new OkHttpManager();
        }
        return okHttpManager;
    }

    public static void cancelRequest(Context context) {
    }


    /**
     * Get异步请求
     */
    @Deprecated
    public void get(String url, ResultCallback callback) {
        get(url, null, callback);
    }

    public void get(String url, Map<String, Object> map, ResultCallback callback) {
        if (!Utils.isNetWork()) {
            callback.onDone();
            callback.onError(null, new IOException("网络请求错误!"));
        } else {
            Request.Builder builder = new Request.Builder();
            // With a map, Gson serializes it into the single form field named by
            // HttpManager.REQUESTMODEL and the request uses PUT; for example, {id=3} becomes
            // requestmodel={"id":3}. Without a map, it is a plain GET.
            if (map != null) {
                FormBody formBody = new FormBody.Builder()
                        .add(HttpManager.REQUESTMODEL, mGson.toJson(map))
                        .build();
                builder.put(formBody);
            }
            String cookies = Config.getAppCookie();
            // A Cookie header is added only when the stored app cookie is not blank.
            if (!StringUtils.isBlank(cookies)) {
                LogUtils.i(TAG, "cookes:" + cookies);
                builder.addHeader("Cookie", cookies);
            }
            // A GET has no body: the parameters go with the put above.
            Request request = (map == null ? builder.get() : builder)
                    .url(url)
                    .tag(mContext)
                    .build();
            doRequest(callback, request);
        }
    }

    private void doRequest(final ResultCallback resultCallback, Request request) {
        // The screen that made this request, not the one that called getInstance last.
        final Object context = request.tag();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onDone();
                        resultCallback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                long requestTime = response.sentRequestAtMillis();
                long responseTime = response.receivedResponseAtMillis();
                try {
                    // The body is read, and parsed below when needed, on OkHttp's worker thread;
                    // only the delivery is posted to the main thread.
                    final String body = response.body().string();
                    // Compares by identity, so only ResultCallback<String> receives the raw text.
                    if (resultCallback.mType == String.class) {
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context instanceof Activity) {
                                    try {
                                        // If the tagged Activity has been destroyed, neither
                                        // onDone nor onResponse is called for this request.
                                        if (!((Activity) context).isDestroyed()) {
                                            resultCallback.onDone();
                                            resultCallback.onResponse(body);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (context instanceof Application) {
                                    resultCallback.onDone();
                                    resultCallback.onResponse(body);
                                } else {
                                    resultCallback.onDone();
                                    resultCallback.onResponse(body);
                                }
                            }
                        });
                    } else {
                        // Gson returns null for an empty body, and the null check below then skips
                        // every callback, including onDone.
                        final Object result = mGson.fromJson(body, resultCallback.mType);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null && resultCallback != null) {
                                    if (context instanceof Activity) {
                                        try {
                                            if (!((Activity) context).isDestroyed()) {
                                                resultCallback.onDone();
                                                resultCallback.onResponse(result);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    } else if (context instanceof Application) {
                                        resultCallback.onDone();
                                        resultCallback.onResponse(result);
                                    } else {
                                        resultCallback.onDone();
                                        resultCallback.onResponse(result);
                                    }
                                }
                            }
                        });
                    }
                } catch (final JsonParseException | IOException e) {
                    e.printStackTrace();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onDone();
                            resultCallback.onError(call, e);
                        }
                    });
                }
            }
        });
    }


    /**
     * Must be subclassed with a concrete type argument, for example new
     * ResultCallback<List<String>>() {...}, which gives an mType of List<String>.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Set once in the constructor; doRequest compares it with String.class and passes it to
         * Gson.
         */
        Type mType;

        public ResultCallback() {
            // getClass() returns the runtime subclass, so its generic superclass carries the type
            // argument written at the creation site.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A subclass that extends the raw ResultCallback has a plain Class as its superclass
            // and fails here when constructed.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Takes the first type argument and canonicalizes it into the form Gson's fromJson
            // accepts for nested generic types.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * 请求成功回调
         *
         * @param response
         */
        public abstract void onResponse(T response);

        /**
         * 请求完成回调
         */
        public void onDone() {
        }

        /**
         * 请求失败回调
         *
         * @param request
         * @param e
         */
        public void onFail(Request request, Exception e) {
            LogUtils.i("网络错误");
        }

        /**
         * 请求失败回调
         *
         * @param call
         * @param e
         */
        public abstract void onError(Call call, Exception e);
    }


}
