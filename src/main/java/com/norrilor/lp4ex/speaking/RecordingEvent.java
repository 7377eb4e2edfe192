/*
 * Event types passed over EventBus for speaking practice. RecordFinished carries a recorded file's
 * path. RecognitionFinished wraps a result holding the matched words keyed by their position in
 * the sentence, a grade from 0 to 100 (or -1 when nothing was recognised) and the clip path.
 */
package com.norrilor.lp4ex.speaking;

import java.util.Map;

public class RecordingEvent {

    public static class RecordFinished {

        final String mFilePath;

        public RecordFinished(String filePath) {
            mFilePath = filePath;
        }
    }

    static class RecognitionFinished {

        final RecognitionResult mResult;

        RecognitionFinished(RecognitionResult result) {
            mResult = result;
        }

        public static class RecognitionResult {

            final Map<Integer, String> mMatchedWords;
            final int mGrade;
            final String mFileName;

            public RecognitionResult(Map<Integer, String> matchedWords, int grade, String fileName) {
                mMatchedWords = matchedWords;
                mGrade = grade;
                mFileName = fileName;
            }
        }
    }

}
