/*
 * Callback that receives a word row's current answer text for checking.
 */
package com.beltanor.wordbuilder;

public interface GridValueChangeListener {
	void onValueChanged(String userAnswer);
}
