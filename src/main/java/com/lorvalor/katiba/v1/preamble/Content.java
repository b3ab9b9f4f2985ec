package com.lorvalor.katiba.v1.preamble;

/**
 * The text shown when a preamble group is expanded.
 */
public class Content {
    private String content;

    public Content(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
