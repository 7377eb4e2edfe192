/*
 * Holds a parsed reply with the questions of one book's understanding quiz; each question has
 * text, a sound and a list of answers, each with its own text and sound.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Understanding quiz of one extra-reading book; is_correct is 1 on the right answer.
 */
public class ERUnderstandingTestBean extends ReceptionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String question;
        /**
         * question_audio and answer_audio are plain strings passed through unchanged, null when
         * absent.
         */
        private String question_audio;
        /**
         * Kept in reply order; nothing here shuffles or sorts them.
         */
        private List<AnswersBean> answers;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestion_audio() {
            return question_audio;
        }

        public void setQuestion_audio(String question_audio) {
            this.question_audio = question_audio;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        public static class AnswersBean {
            /**
             * A missing key leaves 0, so ids from a malformed reply can collide.
             */
            private int answer_id;
            private String answer;
            private String answer_audio;
            /**
             * An int flag, not a boolean; a missing key leaves 0, which reads as a wrong answer,
             * so a question can end up with no correct choice.
             */
            private int is_correct;

            public int getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(int answer_id) {
                this.answer_id = answer_id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getAnswer_audio() {
                return answer_audio;
            }

            public void setAnswer_audio(String answer_audio) {
                this.answer_audio = answer_audio;
            }

            public int getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(int is_correct) {
                this.is_correct = is_correct;
            }
        }
    }
}
