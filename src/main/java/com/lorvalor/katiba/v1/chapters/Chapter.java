/*
 * Holds one chapter row, filled by Gson from the bundled chapters.json, whose keys must match
 * these field names, and then saved to the database.
 */
package com.lorvalor.katiba.v1.chapters;

import java.io.Serializable;

/**
 * One chapter of the constitution, as stored in the chapters table. Chapters compare by id in
 * reverse, so MyDatabaseHelper's sort-then-reverse lists the first chapter at the top.
 */
public class Chapter implements Serializable, Comparable<Chapter> {
    private int id;
    private String name;
    private String number;
    private String created;
    private String updated;
    private int trashed;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Descending by id: chapter 1 against chapter 2 returns compare(2, 1) = 1, so sorting gives 2,
     * 1 and reversing gives 1, 2.
     */
    @Override
    public int compareTo(Chapter other) {
        return Integer.compare(other.id, id);
    }
}
