/*
 * Backs one answer row's grid with one TextView cell per character of the correct answer.
 * _userInput holds each cell's text, with a single space marking an empty cell, and _map links
 * each filled cell index to the GridValue placed there. Values fill the first empty cell. A tap on
 * a filled cell of a selected row empties it and hands the value back through the click listener.
 * The state field decides cell colouring and which edits are allowed.
 */
package com.beltanor.wordbuilder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

public class ListGridItemAdapter extends BaseAdapter {
    private final Context mContext;
    private boolean isSelected;
    private String correctAnswer;
    private HashMap<Integer, GridValue> _map;
    private GridClickListener gClickListener;
    private GridValueChangeListener _gChangeListener;
    private State state = State.INPUT;
    private String[] _userInput;

    public ListGridItemAdapter(Context c, String cAns) 
    {
        mContext = c;
        correctAnswer = cAns;
        _map = new HashMap<Integer, GridValue>();
        isSelected = false;
        // Cells start as one space each, so a three-letter answer gives {" ", " ", " "} and
        // getFirstEmptyCellIndex returns 0.
        _userInput = new String[correctAnswer.length()];
        for(int i = 0; i < correctAnswer.length(); i++){
        	_userInput[i] = " ";
        }
    }
    
    public void addGridClickListener(GridClickListener gcListener)
    {
    	gClickListener = gcListener;
    }
    
    public void addGridValueChangeListener(GridValueChangeListener gvListener)
    {
    	_gChangeListener = gvListener;
    }
    
    public void addValue(GridValue gv)
    {
    	if(state == State.INPUT){
    		// With every cell filled the index is -1 and the array write below throws
    		// ArrayIndexOutOfBoundsException, so values may only be added while a cell is empty.
    		int index = getFirstEmptyCellIndex();
    		_map.put(index, gv);
    		_userInput[index] = gv.getString();
    	}
    	
    	if(_gChangeListener != null)
    	{
    		String userAnswer = getUserAnswer();
    		// The change callback fires only when the trimmed input reaches the answer's length.
    		// For example, cells C, A, T give "CAT" and fire it, while C, blank, T give "CT" and
    		// do not.
    		if(userAnswer.length() == correctAnswer.length())
    			_gChangeListener.onValueChanged(userAnswer);
    	}
    	this.notifyDataSetChanged();
    }
        
    
    public void showClue(int pos, GridValue gv)
    {
    	_userInput[pos] = gv.getString();
    	_map.put(pos, gv);
    	this.notifyDataSetChanged();
    }
        
    public String[] getUserInputArray()
    {
    	return _userInput;
    }
    
    public void setCorrectAnswer(String s)
    {
    	correctAnswer = s;
    }

    public String getCorrectAnswer() 
    {
        return correctAnswer;
    }
    
    public boolean isCompleteAnswered(){
    	return getUserAnswer().length() == _userInput.length;
    }

    public String getUserAnswer() 
    {
        // Trimming drops the placeholder spaces, so blank cells vanish instead of counting as
        // characters.
        String s = "";
        for(String ss : _userInput)
        	s += ss.trim();
        return s;
    }

    public void setSelected(boolean b)
    {
    	isSelected = b;
    	this.notifyDataSetChanged();
    }
    
	public boolean isSelected()
	{
		return isSelected;
	}
    
	public void setState(State _s)
	{
		state = _s;
	}
	
	public State getState()
	{
		return state;
	}
	
	@Override
	public int getCount() {
		return correctAnswer.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {	
		TextView tv = new TextView(mContext);
		
		String s = _userInput[pos];
		tv.setText(s);

		if(isSelected)
		{		
			// Tapping a filled cell clears it and hands its value back
			tv.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) 
		        {
		        	// Only cells holding text react, and only in INPUT or WRONG. Emptying a cell
		        	// puts the row back into INPUT, so a wrong answer can be edited.
		        	if((state == State.INPUT || state == State.WRONG) && _userInput[pos].trim().length() > 0){
		        		
		        		_userInput[pos] = " ";
		        		
		        		if(gClickListener != null)
		        		{	
		        			GridValue gv = _map.get(pos);
		        			gClickListener.onGridClick(gv);
		        			// The map entry is removed only when a click listener exists to
		        			// receive the value.
		        			_map.remove(pos);
		        		}
		        		state = State.INPUT;
		        		notifyDataSetChanged();
		        	}
		        }
		      });
			tv.setClickable(true);
		}
		else
		{
			tv.setClickable(false);
		}
		
		if(state == State.CORRECT)
			tv.setBackgroundResource(R.drawable.green_button_style);
		else if(state == State.WRONG)
			tv.setBackgroundResource(R.drawable.red_button_style);
		else if(isSelected())
		{
			// The first empty cell gets the focus look, since it is where addValue will put the
			// next value. An index of -1 means the row is full and no cell is highlighted.
			int emptyCell = getFirstEmptyCellIndex();
			if(emptyCell >= 0 && emptyCell == pos)
				tv.setBackgroundResource(R.drawable.focus_grid_style);
			else
				tv.setBackgroundResource(R.drawable.grid_style);
		}		
		else		
			tv.setBackgroundResource(R.drawable.grid_style);
		
		tv.setTextSize(24);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setGravity(Gravity.CENTER);
		
		return tv;		
	}
	
	public void correctAnswer()
	{
		_map.clear();
		setState(State.CORRECT);
	}
	
	public void wrongAnswer()
	{
		setState(State.WRONG);
	}
	
	public HashMap getUserInputData()
	{
		return _map;
	}
	
	private int getFirstEmptyCellIndex()
	{
		int s = _userInput.length;
		int cellIndex = -1;
		
		for(int i = 0; i < s; i++)
		{
			String cell = _userInput[i];
			if(cell.trim().length() == 0)
			{
				cellIndex = i;
				break;
			}
		}
		
		return cellIndex;
	}	
}
