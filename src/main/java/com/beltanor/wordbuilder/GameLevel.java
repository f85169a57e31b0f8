package com.beltanor.wordbuilder;

/**
 * A class with game levels constants.
 */
public class GameLevel {
    /**
     * Sent to GameScreenActivity as the "GAME_LEVEL" intent extra.
     */
    public static final int EASY = 1;
    public static final int INTERMEDIATE = 2;
    public static final int HARD = 3;
}
