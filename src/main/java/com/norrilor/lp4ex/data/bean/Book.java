/*
 * Room row for one book, built either by Room through the empty constructor and setters or from a
 * server LevelDetailBean.Book through the copying constructor.
 */
package com.norrilor.lp4ex.data.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSON;

/**
 * A book of a level as stored in the books table. The star scores are kept as JSON text and
 * parsed back into LevelDetailBean.Star by the screens that show them.
 */
@Entity(tableName = "books")
public class Book {
    /**
     * Primary key and non-null, so a server book copied in must carry a book_id.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String name;
    private int order;
    private String cover;
    private String intro;
    /**
     * Text here, while other replies carry a book's level as a number.
     */
    private String level;
    private int pageCount;
    private int wordCount;
    private int valid;
    private String star;

    /**
     * Room builds rows through this constructor and the setters, which is why every field has
     * both.
     */
    public Book() {
    }

    @Ignore
    public Book(LevelDetailBean.Book book) {
        this.id = book.getBookId();
        this.name = book.getBookName();
        this.order = book.getBookOrder();
        this.cover = book.getBookCover();
        this.intro = book.getBookIntro();
        this.level = book.getBookLevel();
        this.pageCount = book.getPageCount();
        this.wordCount = book.getWordCount();
        this.valid = book.getValid();
        // fastjson names keys after the getters, starDub and starQuiz, and ignores the Gson names
        // star_dub and star_quiz, so this text must be parsed back with fastjson, not Gson.
        this.star = JSON.toJSONString(book.getStar());
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
