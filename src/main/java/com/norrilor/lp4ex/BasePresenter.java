/*
 * Declares the two no-argument calls every presenter implements, start and onClear.
 */
package com.norrilor.lp4ex;

public interface BasePresenter {

    void start();

    void onClear();
}
