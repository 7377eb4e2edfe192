/*
 * Declares word data access in the same callback style as the book source. Words are listed by
 * book id or fetched singly by word id, and each read ends in either a loaded call or
 * onDataNotAvailable. Save, delete-all and refresh return nothing.
 */
package com.norrilor.lp4ex.data;

import com.norrilor.lp4ex.data.bean.Word;

import java.util.List;

public interface WordsDataSource {
    interface LoadWordsCallback {
        void onWordsLoaded(List<Word> words);
        void onDataNotAvailable();
    }

    interface GetWordCallback {
        void onWordLoaded(Word word);
        void onDataNotAvailable();
    }

    void getWords(String bookId, LoadWordsCallback callback);
    void getWord(String wordId, GetWordCallback callback);
    void saveWord(Word word);
    void deleteAllWords();
    void refreshWords();

}
