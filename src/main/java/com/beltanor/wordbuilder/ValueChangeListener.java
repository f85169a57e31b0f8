/*
 * Callback that receives a changed string value through onValueChange.
 */
package com.beltanor.wordbuilder;

public interface ValueChangeListener {

	public void onValueChange(String s);
}
