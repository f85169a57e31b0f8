/*
 * Callback a ListGridItem uses to announce itself, then the selection event.
 */
package com.beltanor.wordbuilder;

public interface ListSelectionListener {

	public void onListGridSelectionEvent();
	public void setSelectedItem(ListGridItem item);
	
	
}
