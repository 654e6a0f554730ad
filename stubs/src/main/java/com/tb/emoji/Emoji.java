/*
 * Stand-in for Emoji of the emoji library com.tb.emoji (no registry serves it). Own code written
 * from the app's callers: one face, written in a text as its code (such as "[微笑]", what
 * getContent() gives) and shown as the Unicode emoji of the same meaning.
 */
package com.tb.emoji;

public class Emoji {
    private final String content;
    private final String face;

    public Emoji(String content, String face) {
        this.content = content;
        this.face = face;
    }

    /** The code that stands for this face in a text. */
    public String getContent() {
        return content;
    }

    /** The Unicode emoji that is shown for the code. */
    public String getFace() {
        return face;
    }
}
