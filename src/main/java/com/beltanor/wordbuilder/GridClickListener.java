/*
 * Callback that receives the GridValue of a clicked grid cell.
 */
package com.beltanor.wordbuilder;

public interface GridClickListener {
	void onGridClick(GridValue value);
}
