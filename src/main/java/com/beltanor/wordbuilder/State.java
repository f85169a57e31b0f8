/*
 * The adapter starts in INPUT and moves to CORRECT or WRONG.
 */
package com.beltanor.wordbuilder;

public enum State {
	EMPTY,
	CORRECT,
	WRONG,
	INPUT
}
