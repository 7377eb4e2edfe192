/*
 * Getter-only contract for a page: picture, order, and sentences each carrying English text and
 * audio strings.
 */
package com.norrilor.lp4ex.myspeakinglist;

import java.util.List;

public interface BookPage{
    List<Sentence> getSentences();

    String getPagePic();

    int getPageOrder();

    public interface Sentence{
        String getSentenceEn();

        String getAudio();

    }

}
