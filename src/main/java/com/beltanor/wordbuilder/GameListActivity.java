/*
 * Shows a full-screen list filled by GameListButtonAdapter. A tap opens the store page of that
 * row's package through ShareManager, which shows a toast when no store app can open it.
 */
package com.beltanor.wordbuilder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the maker's other games; tapping one opens its store page.
 */
public class GameListActivity extends FullScreenActivity implements AdapterView.OnItemClickListener {
    private GameListButtonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        ListView list = findViewById(R.id.gameList);
        setFullScreenView(list);
        adapter = new GameListButtonAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes packageName, so that array's order must match the rows.
        ShareManager.startStoreActivity(this, adapter.packageName[position]);
    }
}
