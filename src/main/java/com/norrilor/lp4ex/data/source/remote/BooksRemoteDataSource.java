/*
 * Fetches a level's books over the network through a Retrofit API interface and keeps every parsed
 * book in a static map keyed by book id. getInstance creates the single instance together with
 * that interface. getBooks enqueues the request and reports through LoadBooksCallback. getBook
 * answers from the map when it can, and otherwise calls getBooks for the level held in the app
 * state and then checks the map again. deleteAllBooks is the only method that removes entries.
 */
package com.norrilor.lp4ex.data.source.remote;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.LevelDetailBean;
import com.norrilor.lp4ex.net.APIClient;
import com.norrilor.lp4ex.net.APIInterface;
import com.norrilor.lp4ex.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 远端数据源，涉及网络请求等操作
 */

public class BooksRemoteDataSource implements BooksDataSource {
    private static final String TAG = "BooksRemoteDataSource";

    /**
     * Set only in getInstance, alongside INSTANCE. Because the constructor is private, any
     * instance was obtained there, so this is never null by the time getBooks runs.
     */
    private static APIInterface sAPIInterface;

    private static BooksRemoteDataSource INSTANCE;

    /**
     * Cache keyed by book id and shared by all calls; a later response overwrites entries with
     * the same id and never drops books missing from it.
     */
    private static final Map<String, Book> BOOKS_SERVICE_DATA = new LinkedHashMap<>();

    /**
     * Creates the instance on the first call only; every later call returns the same object and
     * keeps the same API interface.
     */
    public static BooksRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BooksRemoteDataSource();
            sAPIInterface = APIClient.getInstance().create(APIInterface.class);
        }
        return INSTANCE;
    }

    // 防止外部直接new
    private BooksRemoteDataSource() {
    }

    /**
     * 请求成功则把书本存入缓存并执行LoadBooksCallback#onBooksLoaded；
     * 请求失败则执行LoadBooksCallback#onDataNotAvailable，网络异常时还会提示检查网络。
     * 未登录时用户id传"0"。
     */
    @Override
    public void getBooks(String levelId, @NonNull LoadBooksCallback callback) {
        // Both checks throw NullPointerException before any request is built.
        Preconditions.checkNotNull(levelId);
        Preconditions.checkNotNull(callback);
        Call<LevelDetailBean> call;
        // Ids are sent as strings. For example, level "12" with user_id 345 sends "12" and "345",
        // and with no user info the second argument is "0".
        if (Config.getUserInfo() == null) {
            call = sAPIInterface.getLevelDetailById("" + levelId, "" + 0);
        } else {
            call = sAPIInterface.getLevelDetailById("" + levelId, "" + Config.getUserInfo().user_id);
        }
        // request() only builds the HTTP request so its URL can be logged; the call is still sent
        // once, by enqueue.
        Log.d(TAG, "getPages: request url=" + call.request().url());
        // enqueue is asynchronous, so getBooks returns before either callback runs and before the
        // cache is updated.
        call.enqueue(new Callback<LevelDetailBean>() {
            @Override
            public void onResponse(@NonNull Call<LevelDetailBean> call, @NonNull Response<LevelDetailBean> response) {
                // An error status or empty body has no books: onDataNotAvailable.
                if (response.body() == null || response.body().getData() == null) {
                    callback.onDataNotAvailable();
                    return;
                }
                List<Book> books = new ArrayList<>();
                // Books are kept in response order. If two entries share an id, the map keeps the
                // later one while the list holds both.
                for (LevelDetailBean.Book apiBook : response.body().getData()) {
                    Book book = new Book(apiBook);
                    BOOKS_SERVICE_DATA.put(apiBook.getBookId(), book);
                    books.add(book);
                }
                // Returns the books of this level only, as a fresh list callers may change freely.
                callback.onBooksLoaded(books);
            }

            @Override
            public void onFailure(Call<LevelDetailBean> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Network-level failures arrive as IOException and also show the check-network
                // toast; any other throwable only reaches onDataNotAvailable.
                if (t instanceof IOException) {
                    Utils.showToast(MyApp.getInstance().getApplicationContext().getResources().getString(R.string.check_net_state));
                }
                //请求失败的处理
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getBook(@NonNull String bookId, @NonNull GetBookCallback callback) {
        // A hit answers before getBook returns; a miss answers later, from the network callback.
        Book book = BOOKS_SERVICE_DATA.get(bookId);
        if (book != null) {
            callback.onBookLoaded(book);
        } else {
            // On a miss, reloads the current level; if the book is still absent, or the request
            // fails, onDataNotAvailable is called.
            getBooks(MyApp.getInstance().mState.getLevelId(), new LoadBooksCallback() {
                @Override
                public void onBooksLoaded(List<Book> books) {
                    // Looks the id up in the shared map that getBooks has just filled, rather than
                    // scanning the returned list.
                    if (BOOKS_SERVICE_DATA.containsKey(bookId)) {
                        callback.onBookLoaded(BOOKS_SERVICE_DATA.get(bookId));
                    } else {
                        callback.onDataNotAvailable();
                    }
                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                }
            });
        }
    }

    @Override
    public void changeBookLevel() {
    }

    @Override
    public void saveBook(@NonNull Book book) {
    }

    @Override
    public void refreshBooks() {
    }

    @Override
    public void deleteAllBooks() {
        // Clears the map for every caller, so the next getBook for any id goes back to the
        // network.
        BOOKS_SERVICE_DATA.clear();
    }
}
