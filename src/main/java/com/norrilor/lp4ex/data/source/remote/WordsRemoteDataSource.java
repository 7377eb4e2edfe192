/*
 * Loads a book's word list over the network through a Retrofit API interface and keeps every
 * parsed word in a static map keyed by word id. getInstance creates the single instance together
 * with the interface that getWords uses. getWords enqueues the request, fills the map and reports
 * through LoadWordsCallback. getWord only reads the map and never sends a request, so it finds a
 * word only after a getWords response has contained it.
 */
package com.norrilor.lp4ex.data.source.remote;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.BookWordsBean;
import com.norrilor.lp4ex.data.bean.Word;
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
 * 执行网络请求，拿数据
 */

public class WordsRemoteDataSource implements WordsDataSource {
    private static final String TAG = "BooksRemoteDataSource";
    /**
     * Assigned only in getInstance; the private constructor means every instance came from there,
     * so this is set before getWords uses it.
     */
    private static APIInterface sAPIInterface;

    private static WordsRemoteDataSource INSTANCE;

    /**
     * Keyed by word id; later responses overwrite same-id entries and earlier books' words
     * stay cached.
     */
    private static final Map<String, Word> WORDS_SERVICE_DATA = new LinkedHashMap<>();

    public static WordsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WordsRemoteDataSource();
            sAPIInterface = APIClient.getInstance().create(APIInterface.class);
        }
        return INSTANCE;
    }


    // 防止外部直接new
    private WordsRemoteDataSource() {
    }


    /**
     * 请求成功则把单词存入缓存并执行LoadWordsCallback#onWordsLoaded；
     * 请求失败则执行LoadWordsCallback#onDataNotAvailable，网络异常时还会提示检查网络。
     */
    @Override
    public void getWords(@NonNull String bookId, @NonNull final LoadWordsCallback useCaseCallback) {
        Preconditions.checkNotNull(bookId);
        Preconditions.checkNotNull(useCaseCallback);
        Call<BookWordsBean> call = sAPIInterface.getBookWords("" + bookId);
        Log.d(TAG, "getPages: request url=" + call.request().url());
        // Runs asynchronously: getWords returns before either callback fires and before the map
        // changes.
        call.enqueue(new Callback<BookWordsBean>() {
            @Override
            public void onResponse(@NonNull Call<BookWordsBean> call, @NonNull Response<BookWordsBean> response) {
                // An error status or empty body has no words: onDataNotAvailable.
                if (response.body() == null || response.body().getData() == null) {
                    useCaseCallback.onDataNotAvailable();
                    return;
                }
                List<Word> words = new ArrayList<>();
                // Words come from the data's word list in response order. A repeated word id
                // leaves the later Word in the map, while the list keeps both.
                for (BookWordsBean.Word apiWord : response.body().getData().getWordList()) {
                    Word word = new Word(apiWord);
                    WORDS_SERVICE_DATA.put(apiWord.getWordId(), word);
                    words.add(word);
                }
                // The list holds this book's words only.
                useCaseCallback.onWordsLoaded(words);
            }

            @Override
            public void onFailure(Call<BookWordsBean> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Only IOException, the network-level failure, also shows the check-network toast;
                // other throwables just report onDataNotAvailable.
                if (t instanceof IOException) {
                    Utils.showToast(MyApp.getInstance().getApplicationContext().getResources().getString(R.string.check_net_state));
                }
                //请求失败的处理
                useCaseCallback.onDataNotAvailable();
            }
        });
    }


    @Override
    public void getWord(@NonNull String wordId, @NonNull GetWordCallback callback) {
        // Answers synchronously from the cache; a miss reports onDataNotAvailable at once, with no
        // request.
        Word word = WORDS_SERVICE_DATA.get(wordId);
        if (word != null) {
            callback.onWordLoaded(word);
        } else {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void refreshWords() {

    }

    @Override
    public void saveWord(@NonNull Word word) {

    }

    @Override
    public void deleteAllWords() {
        // Clears the map shared by all callers, so getWord misses for every id until getWords runs
        // again.
        WORDS_SERVICE_DATA.clear();
    }
}
