/*
 * Lays out a question's word rows in a given LinearLayout, each followed by a 2-pixel black line,
 * and tracks which row is selected. In addItem, ListGrid registers for each row's selection
 * callbacks: rows report a new selection through setSelectedItem(ListGridItem) and ask for the old
 * one to be cleared through onClearListSelection. Selection events are passed on to one outer
 * listener.
 */
package com.beltanor.wordbuilder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ListGrid implements ListSelectionListener, ClearListSelectionListener{
	private ArrayList<ListGridItem> _itemData;
	private ArrayList<String> _textData;
	private String _words;
	private Context _context;
	private ListSelectionListener _listener;
	private LinearLayout _listLayout;
	private LinearLayout.LayoutParams _lineParams;
	private ListGridItem _selectedItem;
	
	public ListGrid(Context context, LinearLayout listLayout) {
		_listLayout = listLayout;
		_context = context;
		_itemData = new ArrayList<ListGridItem>();
		_textData = new ArrayList<String>();
		_lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
	}
	
	public void addItem(ListGridItem item){
		_listLayout.addView(item);	
		_itemData.add(item);
		item.addListGridSelectionListener(this);
		item.addListClearSelectionListener(this);
	}
	
	/**
	 * Removes every child view, separators included, and empties both lists.
	 */
	public void clear(){
		_listLayout.removeAllViews();
		_itemData.clear();
		_textData.clear();
	}
	
	public void addText(String text){
		_textData.add(text);
	}
	
	public void addSeparator(){
		View v = createLineSeparator();
		_listLayout.addView(v);
	}
	
	/**
	 * Keeps one listener; a later call replaces it.
	 */
	public void addListSelectionListener(ListSelectionListener listener){
		_listener = listener;
	}
	
	public void setWords(String words){
		_words = words;
	}
	
	private View createLineSeparator(){
		View v = new View(_context);
		v.setLayoutParams(_lineParams);
		v.setBackgroundColor(Color.BLACK);
		return v;
	}
	
	/**
	 * Asks only the first item to select itself, since the loop breaks after one pass; nothing
	 * happens when there are no items.
	 */
	public void setSelectedItem(){
		for (ListGridItem lgi : _itemData) {
			lgi.setSelectedItem();
			break;
		}
	}
	
	public ListGridItem getSelectedItem() {
		return _selectedItem;
	}
	
	public ArrayList<ListGridItem> getGridItems(){
		return _itemData;
	}

	@Override
	public void onListGridSelectionEvent() {
		if(_listener != null)
			_listener.onListGridSelectionEvent();
	}
	
	@Override
	public void setSelectedItem(ListGridItem item) {
		_selectedItem = item;		
	}

	@Override
	public void onClearListSelection() {
		if(_selectedItem != null)
			_selectedItem.clearSelection();		
	}
}
