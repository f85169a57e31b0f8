package com.beltanor.wordbuilder;

/**
 * One question of a level: its table id and its '|'-separated words, the first word giving the
 * keyboard's letters.
 */
public class GameQuestion {
    private final int id;
    private final String words;

    public GameQuestion(int id, String words) {
        this.id = id;
        this.words = words;
    }

    public int getId() {
        return id;
    }

    public String getWords() {
        return words;
    }
}
