/*
 * Holds the JSON reply for a book grammar quiz. The inherited meta envelope is joined by
 * data.questions, each ordered by an int and offering text options that carry their own
 * correctness flag.
 */
package com.norrilor.lp4ex.data.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class BookGrammarQuizBean extends ReceptionBean {
    public Data data;
    public static class Data {
        public List<Question> questions;
    }

    public static class Question {
        public int order;
        public String question_title;
        public String question_audio;
        public List<Option> options;

        public static class Option {
            public String option_text;
            public boolean is_correct;
        }

        @Override
        public String toString() {
            // Uses fastjson to print the full question with its options.
            return JSON.toJSONString(this);
        }
    }




}
