/*
 * Carries the page and sentence indices posted on the event bus whenever either pager selects a
 * new item.
 */
package com.norrilor.lp4ex.reading;

public class PageSentenceChangedEvent {
    public final int mPageId;
    public final int mSentenceId;

    public PageSentenceChangedEvent(int pageId, int sentenceId) {
        this.mPageId = pageId;
        this.mSentenceId = sentenceId;
    }
}
