/*
 * Supplies a list view with one row per entry of four index-aligned arrays built in the
 * constructor: name, description, icon and package name. getCount takes its size from the names
 * array, and getView reads the description and icon arrays at the same position, so each of those
 * must hold at least as many entries as the names. Rows are inflated once and their child views
 * are cached in a ViewHolder stored as the row's tag, so recycled rows only rebind text, icon and
 * background.
 */
package com.beltanor.wordbuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameListButtonAdapter extends BaseAdapter {
    //get context
    private Context context;

    //create array to store game button
	private String[] gameNames;
	private String[] gameDes;
    /**
     * Public and aligned by index with gameNames, so a row position also selects the matching
     * package string here.
     */
    public String[] packageName;
	private int[] imagesId;

	public GameListButtonAdapter(Activity activity) {
		// The base context is kept only to look up the layout inflater in getView.
		this.context = activity.getBaseContext();

		//give data to gameNames, imagesId, gameDes and packagename
        gameNames = new String[] {"Domino Classic", "Chinese Checkers", "Memory Matching Game", "CROSSWORD KING"};
		gameDes = new String[] {"Play Domino Classic game the most played board games in the world!",
		"Chinese checkers play the right strategy to win the game!",
		"Play Memory Matching Game free and fun educational game for the entire family.",
		"Play Crossword King, free and fun educational game for the entire family."
        };
        packageName = new String[] {"com.beltanor.dominoes",
        "com.beltanor.halma",
        "com.beltanor.memorygame",
        "com.beltanor.crossword"
        };
        imagesId = new int[] {R.mipmap.domino,
		R.mipmap.halma,
		R.mipmap.jagohitung_round,
        R.mipmap.teka_teki_gambar
		};
		
	}

	@Override
	public int getCount() {
		
		return gameNames.length;
	}

	@Override
	public Object getItem(int pos) {
		return gameNames[pos];
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so row ids cannot tell positions apart.
		return 0;
	}
	
	private static class ViewHolder {
        RelativeLayout relativeLayout;
        public ImageView icon;
        public TextView title, subTitle;
    }
	
	/**
	 * Builds or rebinds the row for pos. With no view to recycle, it inflates the row layout,
	 * caches the children in a new holder and applies the fixed styling once: a bold, dark gray,
	 * size 18 title and a gray subtitle. A recycled view keeps that styling and only gets new
	 * text, icon and background, plus pos as the tag of both text views.
	 */
	public View getView(final int pos, View inputView, ViewGroup viewGroup) {
		ViewHolder vHolder = null;

        String title = gameNames[pos];
        String des = gameDes[pos];
		int iconId = imagesId[pos];

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inputView == null) {
                vHolder = new ViewHolder();
                inputView = inflater.inflate(R.layout.game_list_button_list, viewGroup, false);
                vHolder.relativeLayout = inputView.findViewById(R.id.list);
                vHolder.icon = inputView.findViewById(R.id.icon);
                vHolder.relativeLayout.setBackgroundResource(R.drawable.category_menu_style);
                vHolder.icon.setImageResource(iconId);
                vHolder.title = inputView.findViewById(R.id.title);
                vHolder.subTitle = inputView.findViewById(R.id.subTitle);
                vHolder.title.setTypeface(null, Typeface.BOLD);
                vHolder.title.setTextColor(Color.DKGRAY);
                vHolder.title.setTextSize(18.0f);
                vHolder.title.setText(title);
                vHolder.subTitle.setText(des);
                vHolder.subTitle.setTextColor(Color.GRAY);
                inputView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) inputView.getTag();
                vHolder.title.setTag(pos);
                vHolder.subTitle.setTag(pos);
                vHolder.title.setText(title);
                vHolder.subTitle.setText(des);
                vHolder.relativeLayout.setBackgroundResource(R.drawable.category_menu_style);
                vHolder.icon.setImageResource(iconId);
            }

		
		return inputView;
	}

}
