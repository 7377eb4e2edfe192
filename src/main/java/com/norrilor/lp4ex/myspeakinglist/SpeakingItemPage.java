/*
 * Adapts one server page bean to BookPage: the constructor copies the page order and picture URL
 * and wraps each sentence bean in a SpeakingItemSentence, keeping the bean's order.
 */
package com.norrilor.lp4ex.myspeakinglist;

import com.norrilor.lp4ex.data.bean.SpeakingItemBean;

import java.util.ArrayList;
import java.util.List;

public class SpeakingItemPage implements BookPage {
    private List<Sentence> mSentences;
    private String mPagePic;
    private int mPageOrder;

    public SpeakingItemPage(SpeakingItemBean.DataBean.PagesBean pagesBean) {
        mSentences = new ArrayList<>();
        mPageOrder = pagesBean.getPage_order();
        mPagePic = pagesBean.getPage_pic();
        // Index i in this list is the sentence index that SpeakingItemActivity uses for playback.
        for (SpeakingItemBean.DataBean.PagesBean.SentencesBean sentencesBean : pagesBean.getSentences()) {
            mSentences.add(new SpeakingItemSentence(sentencesBean));
        }
    }

    @Override
    public List<Sentence> getSentences() {
        return mSentences;
    }

    @Override
    public String getPagePic() {
        return mPagePic;
    }

    @Override
    public int getPageOrder() {
        return mPageOrder;
    }

    public static class SpeakingItemSentence implements Sentence{
        /**
         * Keeps the bean itself; the getters read from it on every call instead of copying values.
         */
        SpeakingItemBean.DataBean.PagesBean.SentencesBean mSentence;
        public SpeakingItemSentence(SpeakingItemBean.DataBean.PagesBean.SentencesBean sentencesBean) {
            this.mSentence = sentencesBean;
        }

        @Override
        public String getSentenceEn() {
            return mSentence.getSentence_en();
        }

        @Override
        public String getAudio() {
            // The audio URL comes from the sentence's dub, not from the sentence itself.
            return mSentence.getDub().getAudio();
        }
    }

}
