/*
 * Shows one answer row as a LinearLayout around a GridView whose adapter must already be a
 * ListGridItemAdapter, because the constructor casts it. The row is selected by a click on itself,
 * by a cell click while unselected, or by a press on empty grid space. Each of these paths runs
 * setSelectedItem, which calls the clear listener, highlights the row and its adapter, then
 * reports to the selection listener. Other methods hand answer, clue and state work to the
 * adapter.
 */
package com.beltanor.wordbuilder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ListGridItem extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    private ListGridItemAdapter _gAdapter;
	private ListSelectionListener _listener;
	private ClearListSelectionListener _cListener;
	
	private boolean isSelected;

    private GridView grid;
    private LinearLayout.LayoutParams _llParams;

    public ListGridItem(Context activity, GridView gv) 
    {
    	super(activity);
    	setGridView(gv);
    	// The cast throws ClassCastException if the grid was given some other adapter. A null
    	// adapter leaves _gAdapter null, and every later delegating call then throws.
    	_gAdapter = (ListGridItemAdapter)gv.getAdapter();
    	_llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	// One-pixel top and bottom margins keep stacked rows visually apart.
    	_llParams.setMargins(0, 1, 0, 1);
    	
    	this.setLayoutParams(_llParams);
        this.setFocusable(true);
        this.setClickable(true);
        this.setOnClickListener(this);
        this.getRootView().setOnClickListener(this);
        this.getRootView().setClickable(true);
        this.setBackgroundResource(R.drawable.default_list_style);
    }
    
    public void setGridView(GridView g)
    {
    	grid = g;
    	this.addView(g);
    	g.setOnItemClickListener(this);
    	g.setClickable(true);
    	g.setFocusable(true);
    	g.setOnTouchListener(this);
    }
    
    public GridView getGridView()
    {
    	return grid;
    }

    public void addListGridSelectionListener(ListSelectionListener l)
    {
    	_listener = l;
    }
    
    public void addListClearSelectionListener(ClearListSelectionListener l)
    {
    	_cListener = l;
    }
    
    public void clearSelection()
    {
    	setBackgroundResource(R.drawable.default_list_style);
    	isSelected = false;
    	_gAdapter.setSelected(false);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelectedItem()
    {
    	// The clear listener runs before this row marks itself, so whatever it resets happens
    	// first and this row's selected look is applied last.
    	if(_cListener != null)
    		_cListener.onClearListSelection();
    	
    	setBackgroundResource(R.drawable.list_selected_style);
        refreshDrawableState();
        isSelected = true;
    	_gAdapter.setSelected(true);
    	
    	if(_listener != null)
    	{   	
    		// The listener learns which row is selected before the generic selection event fires.
    		_listener.setSelectedItem(this);
    		_listener.onListGridSelectionEvent();
    	}
    }

    public void onClick(View v) {
        setSelectedItem();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The guard stops repeated cell clicks on an already selected row from re-running the
		// clear and selection notifications.
		if(!isSelected())
			  setSelectedItem();
	}

	// A press on the grid outside of any cell selects this item
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!isSelected())
		{
			// -1 means no cell lies under the point. Returning false at the end leaves the touch
			// to the grid, so its own cell clicks still work.
			if(grid.pointToPosition((int)event.getX(),(int)event.getY()) == -1)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					setSelectedItem();
				}
			}
		}
		return false;
	}
	
	public void showClue(int pos, GridValue gv)
	{
		_gAdapter.showClue(pos, gv);
	}
	
	public void setCorrectAnswer(String s)
	{
		_gAdapter.setCorrectAnswer(s);
	}
	
	public String getCorrectAnswer()
	{
		return _gAdapter.getCorrectAnswer();
	}
	
	public void addGridValue(GridValue gv){
		_gAdapter.addValue(gv);
	}
	
	public State getState(){
		return _gAdapter.getState(); 
	}
	
	public HashMap getUserInputData()
	{
		return _gAdapter.getUserInputData();
	}
	
	public String getUserAnswer()
	{
		return _gAdapter.getUserAnswer();
	}
	
	public boolean isCompleteAnswered()
	{
		return _gAdapter.isCompleteAnswered();
	}

	public String[] getUserInputArray()
	{
		return _gAdapter.getUserInputArray();
	}
}
