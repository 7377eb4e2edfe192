/*
 * Generic view contract whose single call attaches a presenter of type T.
 */
package com.norrilor.lp4ex;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
