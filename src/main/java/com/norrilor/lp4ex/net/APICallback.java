/*
 * Base for Retrofit callbacks that logs a failed request with its URL and error and does nothing
 * more; subclasses supply only onResponse.
 */
package com.norrilor.lp4ex.net;

import com.norrilor.lp4ex.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;

/** A Callback whose failure is only logged; callers implement onResponse. */
public abstract class APICallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Retrofit calls onFailure for network or conversion errors only; HTTP error codes still
        // arrive in onResponse.
        LogUtils.e("APICallback", "request failed url=" + call.request().url() + " " + t);
    }
}
