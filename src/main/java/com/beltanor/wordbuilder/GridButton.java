/*
 * Text view that can carry a GridValue; setValue stores the value and shows its string as the
 * text.
 */
package com.beltanor.wordbuilder;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

public class GridButton extends AppCompatTextView{
	private GridValue gValue;
	public GridButton(Context context){
		super(context);
	}
	
	public void setValue(GridValue value) {
		gValue = value;
		setText(value.getString());
	}
	
	public GridValue getValue() {
		return gValue;
	}
}
