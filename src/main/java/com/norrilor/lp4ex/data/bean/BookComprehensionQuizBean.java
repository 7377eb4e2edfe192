/*
 * Holds the JSON reply for a book comprehension quiz. It adds data.questions to the inherited meta
 * envelope. Each question carries a title, an audio reference, a picture-option flag and options
 * that mark their own correctness.
 */
package com.norrilor.lp4ex.data.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class BookComprehensionQuizBean extends ReceptionBean {
    public Data data;

    public static class Data {
        public List<Question> questions;
    }

    public static class Question {

        public String question_title;
        public String question_audio;
        public boolean is_pic_option; // 选项是否是图片
        public List<Option> options;

        public static class Option {
            public int option_id;
            public String option_text;
            public String option_pic;
            public boolean is_correct;
        }

        @Override
        public String toString() {
            // Serializes the whole question, nested options included, so logged output shows the
            // complete JSON.
            return JSON.toJSONString(this);
        }
    }




}
