/*
 * Contract for data-access classes; it holds only the nested generic loading callback.
 */
package com.norrilor.lp4ex;

import java.util.List;

/**
 * 定义数据访问类必须实现的接口
 */
public interface IDataSource {

    /**
     * Reports a loaded list of T, or that no data is available.
     */
    interface LoadDataCallback<T> {

        void onDataLoaded(List<T> data);

        void onDataNotAvailable();
    }
}
