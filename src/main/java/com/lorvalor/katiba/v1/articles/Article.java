/*
 * Holds one article row, filled by Gson from the bundled articles.json (keys must match the field
 * names) and then saved to the database. Serializable allows it to travel in a Bundle or Intent
 * extra.
 */
package com.lorvalor.katiba.v1.articles;

import java.io.Serializable;

/**
 * One article of the constitution, as stored in the articles table. Articles compare by id in
 * reverse, so MyDatabaseHelper's sort-then-reverse lists the first article at the top.
 */
public class Article implements Serializable, Comparable<Article> {
    private int id;
    private String name;
    private String number;
    private int chapter;
    private String created;
    private String updated;
    private int trashed;
    private String parts;
    private String explanation;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getTrashed() {
        return trashed;
    }

    public void setTrashed(int trashed) {
        this.trashed = trashed;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    // A missing explanation reads as the text "null", which ArticleActivity checks for.
    public String getExplanation() {
        return explanation == null ? "null" : explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Descending by id: ids 1 and 2 give compare(2, 1) = 1 for article 1, so a sort puts 2 before
     * 1 and the reverse puts 1 first.
     */
    @Override
    public int compareTo(Article other) {
        return Integer.compare(other.id, id);
    }
}
