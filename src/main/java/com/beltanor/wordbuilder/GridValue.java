package com.beltanor.wordbuilder;

/**
 * A letter of the keyboard: id is the key's position, string its letter.
 */
public class GridValue {
    private final int id;
    private final String string;

    public GridValue(int id, String string) {
        this.id = id;
        this.string = string;
    }

    public int getId() {
        return id;
    }

    public String getString() {
        return string;
    }
}
