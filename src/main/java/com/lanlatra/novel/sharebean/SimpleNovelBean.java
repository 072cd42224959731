/*
 * Carries one book's list data and moves it between screens as a Parcelable by turning the whole
 * object into one Gson JSON string and parsing it back. title and wordNum each have two getters
 * but one setter, named after the alias. JSON keys follow the field names, not the accessor names.
 */
package com.lanlatra.novel.sharebean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A book as the lists show it. The title is also read as the book name, and the word number as
 * the word count: one field under each name.
 */
public class SimpleNovelBean implements Parcelable {
    /**
     * Every numeric field is 0 when never set, or when the parcelled JSON lacks it.
     */
    private long bookId;
    private String title;
    private String author;
    private String cover;
    private String categoryName;
    private String intro;
    private int wordNum;
    private int status;
    private int chapterCount;
    private String lastChapterName;
    private float score;
    private String tags;
    /**
     * AdaptersTest expects a stored detail snapshot to be replaced only by a larger value: 100
     * then 100 keeps the first book, and 120 replaces it.
     */
    private long updateTime;
    private long readCount;
    private int categoryId;
    private long lastChapterId;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the same field as getTitle, so the two never differ.
     */
    public String getBookName() {
        return title;
    }

    /**
     * The only setter of title; when parceling, Gson fills the field directly and never calls it.
     */
    public void setBookName(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getWordNum() {
        return wordNum;
    }

    public int getWordCount() {
        return wordNum;
    }

    /**
     * The only setter of wordNum, which getWordNum and getWordCount both return.
     */
    public void setWordCount(int wordNum) {
        this.wordNum = wordNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(long lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    @Override
    public int describeContents() {
        // The parcel holds a single string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-static, non-transient field, so a new field travels without
        // changing this method; null fields are left out.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SimpleNovelBean> CREATOR = new Creator<SimpleNovelBean>() {
        @Override
        public SimpleNovelBean createFromParcel(Parcel source) {
            // Must read exactly the one string written above; a null string gives null here,
            // because Gson.fromJson returns null for null input.
            return new Gson().fromJson(source.readString(), SimpleNovelBean.class);
        }

        @Override
        public SimpleNovelBean[] newArray(int size) {
            return new SimpleNovelBean[size];
        }
    };
}
