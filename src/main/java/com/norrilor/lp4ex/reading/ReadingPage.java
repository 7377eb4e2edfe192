/*
 * Adapts a parsed page from PageSentencesBean to the BookPage interface that the reading screens
 * use. The constructor copies the page order and picture URL, then wraps each parsed sentence in a
 * ReadingSentence. A ReadingSentence reads the English text and audio URL from the wrapped bean on
 * every call.
 */
package com.norrilor.lp4ex.reading;

import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.myspeakinglist.BookPage;

import java.util.ArrayList;
import java.util.List;

public class ReadingPage implements BookPage {
    private int mPageOrder;
    private String pagePic;
    /**
     * Filled once in the constructor; getSentences returns this list itself.
     */
    private List<Sentence> mSentences = new ArrayList<>();

    public ReadingPage(PageSentencesBean.Page page) {
        mPageOrder = page.page_order;
        pagePic = page.page_pic;
        for (PageSentencesBean.Sentence sentence : page.sentences) {
            mSentences.add(new ReadingSentence(sentence));
        }
    }

    public List<Sentence> getSentences() {
        return mSentences;
    }


    @Override
    public String getPagePic() {
        return pagePic;
    }

    @Override
    public int getPageOrder() {
        return mPageOrder;
    }

    public static class ReadingSentence implements Sentence {

        PageSentencesBean.Sentence mSentence;

        public ReadingSentence(PageSentencesBean.Sentence sentence) {
            mSentence = sentence;
        }

        @Override
        public String getSentenceEn() {
            return mSentence.sentence_en;
        }

        @Override
        public String getAudio() {
            return mSentence.audio;
        }
    }

}
