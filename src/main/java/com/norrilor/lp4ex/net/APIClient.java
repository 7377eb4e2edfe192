/*
 * Lazily builds one Retrofit with a base URL of IpConfig.BASE_IP plus a slash and Gson conversion
 * of bodies. Callbacks are delivered through the main-thread executor of a new AppExecutors.
 */
package com.norrilor.lp4ex.net;

import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.util.AppExecutors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit instance for the reading server (IpConfig.BASE_IP); callbacks run on the main thread, as on Android. */
public class APIClient {
    private static Retrofit sRetrofit;

    /**
     * synchronized makes the lazy build happen once even when threads race; every read of
     * sRetrofit is inside the lock.
     */
    public static synchronized Retrofit getInstance() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(IpConfig.BASE_IP + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new AppExecutors().mainThread())
                    .build();
        }
        return sRetrofit;
    }
}
