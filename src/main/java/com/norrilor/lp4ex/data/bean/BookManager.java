/*
 * Room entity for table book_manager that records one book's learning progress. It has five
 * stage-completion flags and the name of the current stage. The object starts fully unfinished at
 * stage "words", and resetFinish returns it to that state. Callers flip single flags through
 * setters and ask isFinished whether every stage is done.
 */
package com.norrilor.lp4ex.data.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "book_manager")
public class BookManager {
    /**
     * The caller supplies the key, since autoGenerate is not set.
     */
    @PrimaryKey
    private int id;
    private boolean words_finished;
    private boolean reading_finished;
    private boolean grammar_finished;
    private boolean speaking_finished;
    private boolean quiz_finished;
    /**
     * Stage name using the same keys as LocalDataBean.learnNav and gameCn: words, reading,
     * speaking, grammar, quiz.
     */
    private String cur_stage;

    /**
     * id is private with no setter, so this constructor is the only way it gets set, including
     * when Room builds the object from a row.
     */
    public BookManager(int id) {
        this.id = id;
        this.words_finished = false;
        this.reading_finished = false;
        this.grammar_finished = false;
        this.speaking_finished = false;
        this.quiz_finished = false;
        this.cur_stage = "words";
    }

    public int getId() {
        return id;
    }

    public boolean isWords_finished() {
        return words_finished;
    }

    public void setWords_finished(boolean words_finished) {
        this.words_finished = words_finished;
    }

    public boolean isReading_finished() {
        return reading_finished;
    }

    public void setReading_finished(boolean reading_finished) {
        this.reading_finished = reading_finished;
    }

    public boolean isGrammar_finished() {
        return grammar_finished;
    }

    public void setGrammar_finished(boolean grammar_finished) {
        this.grammar_finished = grammar_finished;
    }

    public boolean isSpeaking_finished() {
        return speaking_finished;
    }

    public void setSpeaking_finished(boolean speaking_finished) {
        this.speaking_finished = speaking_finished;
    }

    public boolean isQuiz_finished() {
        return quiz_finished;
    }

    public void setQuiz_finished(boolean quiz_finished) {
        this.quiz_finished = quiz_finished;
    }

    /**
     * True only when all five flags are set, in any order; cur_stage is not consulted, so it can
     * still read "quiz" after everything is done.
     */
    public boolean isFinished() {
        return this.words_finished && this.reading_finished && this.speaking_finished && this.grammar_finished && this.quiz_finished;
    }

    public String getCur_stage() {
        return cur_stage;
    }

    public void setCur_stage(String cur_stage) {
        this.cur_stage = cur_stage;
    }

    /**
     * Restores the constructor's starting state but keeps id, so the same row can be saved again
     * as a fresh start.
     */
    public void resetFinish () {
        this.words_finished = false;
        this.reading_finished = false;
        this.speaking_finished = false;
        this.grammar_finished = false;
        this.quiz_finished = false;
        this.cur_stage = "words";
    }
}
