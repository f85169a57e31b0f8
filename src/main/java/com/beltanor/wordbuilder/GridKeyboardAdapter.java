/*
 * Backs the on-screen letter keyboard. _question holds one single-letter string per cell, and " "
 * marks a cell whose letter has been taken. setString stores the source letters, and reshuffle
 * lays them out in random order, keeping that order in _oriQuestion. Clicks (through emptyText),
 * clues and showGridValues blank cells, while addValue and showGridValues refill them. Each change
 * is followed by notifyDataSetChanged so the GridView redraws.
 */
package com.beltanor.wordbuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class GridKeyboardAdapter extends BaseAdapter{
	private ArrayList<String> _question;
	private final Context mContext;
	/**
	 * Position of the last clicked cell, set before the click listener runs and read by emptyText.
	 */
	private int _pos;
	private GridClickListener gClickListener;
	private String _s, _oriQuestion;
	
	public GridKeyboardAdapter(Context context) {
		this.mContext = context;
		_question = new ArrayList<>();
	}
	
	public void addGridClickListener(GridClickListener gcListener) {
		gClickListener = gcListener;
	}

	public void setString(String s) {
		_s = s;
		reshuffle();
	}
	
	/**
	 * Rebuilds only while no cell is blank, and setString must run first because _s is read here.
	 * For example, "CAT" may become cells T, C, A, with _oriQuestion "TCA".
	 */
	public void reshuffle() {
		if(!hasEmptyGrid()){
			int size = _s.length();
			_question.clear();
		
			for (int i = 0; i < size; i++) {
				_question.add(String.valueOf(_s.charAt(i)));
			}
			Collections.shuffle(_question);
			_oriQuestion = "";
			
			for (int i = 0; i < size; i++) {
				_oriQuestion += _question.get(i);
			}
		
			notifyDataSetChanged();
		}
	}
	
	public boolean hasEmptyGrid() {
		for (String s : _question) {
			if (s.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Restores every cell from _oriQuestion, then blanks each cell whose position is the id of a
	 * GridValue in the given map.
	 */
	public void showGridValues(HashMap<Integer, GridValue> userInputData) {
		int n = _oriQuestion.length();

		for (int i = 0; i < n; i++) {
			_question.set(i, String.valueOf(_oriQuestion.charAt(i)));
		}

		Set<Integer> keys = userInputData.keySet();
		
		for (Integer i : keys) {
			GridValue gv = userInputData.get(i);
			_question.set(gv.getId(), " ");
		}
		notifyDataSetChanged();
	}
	
	public void addValue(GridValue val) {
		_question.set(val.getId(), val.getString());
		notifyDataSetChanged();
	}
	
	/**
	 * Matches ignoring case, blanks the first matching cell and returns its position and letter;
	 * returns null when no cell holds the letter.
	 */
	public GridValue getValueOfClue(String s) {
		int size = _question.size();
		for (int i = 0; i < size; i++) {
			String qs = _question.get(i);
			if(qs.trim().equalsIgnoreCase(s)) {
				_question.set(i, " ");
				notifyDataSetChanged();
				return new GridValue(i, qs);
			}
		}
		return null;
	}

	public int getCount() {
		return _question.size();
	}

	public long getItemId(int position) {
		return 0;
	}

	public Object getItem(int position) {
		return _question.get(position);
	}

	/**
	 * Builds a new GridButton on each call; its click handler captures this cell's position and
	 * the text it had when drawn.
	 */
	public View getView(final int pos, View convertView, ViewGroup parent) {
	    GridButton b = new GridButton(mContext);

	    b.setTextSize(24);
	    b.setTextColor(Color.BLACK);
	    b.setTypeface(b.getTypeface(), Typeface.BOLD);
	    b.setGravity(Gravity.CENTER);
	    
	    final String s = _question.get(pos);
	    b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_pos = pos;
				if (gClickListener != null) {
					GridValue gv = new GridValue(pos, s);
					gClickListener.onGridClick(gv);
				}

				notifyDataSetChanged();		
			}
		});

	    if(s.equalsIgnoreCase(" ")) {
			b.setBackgroundResource(R.drawable.blank_grid_style);
			b.setText(" ");
		}
		else {
			b.setBackgroundResource(R.drawable.orange_button_style);
			b.setText(s);
		}
	    return b;
	}
	
	public void emptyText() {
		_question.set(_pos, " ");
	}
}
