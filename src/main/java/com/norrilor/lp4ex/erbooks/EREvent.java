/*
 * Defines two event objects that carry a question position and whether that question was answered
 * correctly.
 */
package com.norrilor.lp4ex.erbooks;

public class EREvent {
	public static class LevelTestQuestionChange{
        public final int  mCurItem;
        public boolean mIsCorrect;
        /**
         * The constructors are package-private, so only code in this package can create these
         * events, while any code can read the position and the correctness flag.
         */
        LevelTestQuestionChange(int pos, boolean isCorrect) {
            mCurItem = pos;
            mIsCorrect = isCorrect;
        }
    }

	public static class TestUnderstandingQuestionChange{
        public final int  mCurItem;
        public boolean mIsCorrect;
        TestUnderstandingQuestionChange(int pos, boolean isCorrect) {
            mCurItem = pos;
            mIsCorrect = isCorrect;
        }
    }
}
