package com.beltanor.wordbuilder;

/**
 * An interface used to clear any selection in the list items.
 */
public interface ClearListSelectionListener {
    /**
     * Called when any selected list item should lose its selection.
     */
    public void onClearListSelection();
}
