/*
 * Runs the word-building game screen. onCreate sets up ads, views and the saved points, then
 * initGame loads random questions for the chosen level and nextGameQuestion shows the first one.
 * Each question string is split on "|" into candidate words. Its first token supplies the letters
 * of the shuffled keyboard, and a level-sized subset of the words becomes rows in the ListGrid.
 * Tapping a keyboard letter moves it into the selected row, tapping a row letter sends it back,
 * and every change to a row is checked by checkUserAnswer. Points live in _totalPoint and are
 * saved through DataManager after each gain or spend, and solved questions are removed from
 * _questionData until none remain.
 */
package com.beltanor.wordbuilder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.beltanor.wordbuilder.ads.ActionAds;
import com.beltanor.wordbuilder.ads.AdsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class GameScreenActivity extends FullScreenActivity implements
		View.OnClickListener, ListSelectionListener {
	/**
	 * Costs added to _totalPoint when a clue or a keyboard reshuffle is used; showClue and shuffle
	 * first require at least 10 and 2 points.
	 */
	private static final int USE_CLUE_POINT = -10;
	private static final int USE_SHUFFLE_POINT = -2;
	private ListGrid _listGrid;
	private Button bReshuffle, bShare;
	private Button bShowClue;
	private DataManager _dm;
	private GridKeyboardAdapter _keyboardAdapter;
	private GridView _gv;
	/**
	 * _correctAnswerData holds every accepted word of the current question that is still
	 * unanswered, while _toAnswerData holds only the words shown as rows.
	 */
	private ArrayList<String> _toAnswerData, _correctAnswerData;
	private ArrayList<GameQuestion> _questionData;
	private RelativeLayout _congratDialog;
	private LinearLayout _messageDialog;
	private LinearLayout _infoDialog;
	private TextView _infoText;
	private TextView _tvGamePoint, _tvGameAchievement;
	private LayoutInflater _inflater;
	/**
	 * _pointNow counts points won on the current question; _totalQuestion and _totalAnswer are the
	 * rows shown and the rows solved.
	 */
	private int _totalPoint = 0, _pointNow, _totalQuestion, _totalAnswer,
			_gameLevel;
	/**
	 * _pos is the next index to read from _questionData; _questionId is the shown question's id,
	 * passed to saveCompleteLevel.
	 */
	private int _pos, _questionId;
	private String _questionText;
	private Handler handler;
	private ShareManager _sm;
	private AdsManager adm;
	/**
	 * Counters that trigger an interstitial after a set number of solved questions or clues.
	 */
	private int _solveCount = 0, _showClueCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen);

		// The order matters: initGame reads questions through _dm, which initComponent creates.
		initAds();
		initComponent();
		initGame();
	}

	private void initComponent() {
		_tvGamePoint = findViewById(R.id.gamePoint);
		_tvGameAchievement = findViewById(R.id.gameCount);

		_gv = findViewById(R.id.gridText);

		_congratDialog = findViewById(R.id.congratDialog);
		_messageDialog = findViewById(R.id.messageDialog);
		_infoDialog = findViewById(R.id.infoDialog);

		findViewById(R.id.replyBtn).setOnClickListener(this);

		bShare = findViewById(R.id.shareGameBtn);
		bShare.setOnClickListener(this);

		bReshuffle = findViewById(R.id.reshuffleBtn);
		bReshuffle.setOnClickListener(this);
		bShowClue = findViewById(R.id.showClueBtn);
		bShowClue.setOnClickListener(this);

		_infoText = findViewById(R.id.infoText);

		findViewById(R.id.bCheckUpdate).setOnClickListener(this);

		handler = new Handler();

		_inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout topLayout = findViewById(R.id.topLayout);
		_listGrid = new ListGrid(this, topLayout);
		_keyboardAdapter = new GridKeyboardAdapter(this);
		_dm = new DataManager(this);
		// Restores the saved total so clue and shuffle costs are checked against points from
		// earlier sessions.
		_totalPoint = _dm.getPoint();
		_tvGamePoint.setText(_totalPoint + "");

		_sm = new ShareManager(this);

	}

	private void initAds() {
		adm = new AdsManager(this);
		adm.prepareInterstitialAd();

		displayTopAds();

	}

	private void initGame() {
		SoundManager.createInstance(this);

		// The level comes from the launching intent and is 0 when the extra is absent.
		_gameLevel = getIntent().getIntExtra("GAME_LEVEL", 0);
		_pos = 0;
		_correctAnswerData = new ArrayList<String>();
		_toAnswerData = new ArrayList<String>();
		_questionData = _dm.getRandomQuestion(_gameLevel);
		nextGameQuestion();
	}

	private void loadQuestionData(String word) {
		// StringTokenizer skips empty tokens, so the leading "|" that nextGameQuestion adds yields
		// no blank word.
		StringTokenizer st = new StringTokenizer(word, "|");
		_listGrid.clear();
		_correctAnswerData.clear();
		_toAnswerData.clear();

		_totalQuestion = 0;
		_totalAnswer = 0;
		_pointNow = 0;

		while (st.hasMoreElements()) {
			String text = (String) st.nextElement();
			// Only words of at most seven letters become answers; longer tokens, including a long
			// source word, are dropped.
			if (text.length() < 8)
				_correctAnswerData.add(text);
		}

		// Shuffling means each game shows a random choice of the words as rows.
		Collections.shuffle(_correctAnswerData);
		int size = _correctAnswerData.size();

		// Each branch adds words until the level cap is hit: 2 for EASY (it breaks once i is 1), 4
		// for INTERMEDIATE and 8 otherwise, or fewer if the question has fewer words. For example,
		// 5 words at INTERMEDIATE give rows for the first 4 shuffled words.
		if (_gameLevel == GameLevel.EASY) {
			for (int i = 0; i < size; i++) {
				_toAnswerData.add(_correctAnswerData.get(i));
				_totalQuestion++;
				if (i >= 1)
					break;
			}
		} else if (_gameLevel == GameLevel.INTERMEDIATE) {
			for (int i = 0; i < size; i++) {
				_toAnswerData.add(_correctAnswerData.get(i));
				_totalQuestion++;
				if (i >= 3)
					break;
			}
		} else {
			for (int i = 0; i < size; i++) {
				_toAnswerData.add(_correctAnswerData.get(i));
				_totalQuestion++;
				if (i >= 7)
					break;
			}
		}

		_tvGameAchievement.setText(_totalAnswer + "/" + _totalQuestion);
	}

	/**
	 * Builds one row per chosen word. Each row is an inflated GridView backed by a
	 * ListGridItemAdapter for that word: value changes go to checkUserAnswer, and letter clicks
	 * return the letter to its keyboard slot.
	 */
	private void createListGrid(String word) {
		loadQuestionData(word);
		int size = _toAnswerData.size();
		for (int i = 0; i < size; i++) {
			final String text = _toAnswerData.get(i);
			final ListGridItemAdapter lgAdapter = new ListGridItemAdapter(this,
					text.trim());

			final GridView gv = (GridView) _inflater.inflate(
					R.layout.empty_grid, null);
			gv.setAdapter(lgAdapter);
			lgAdapter
					.addGridValueChangeListener(new GridValueChangeListener() {

						@Override
						public void onValueChanged(String userAnswer) {
							checkUserAnswer(gv, userAnswer);
						}
					});

			lgAdapter.addGridClickListener(new GridClickListener() {

				@Override
				public void onGridClick(GridValue value) {
					_keyboardAdapter.addValue(value);
				}
			});

			ListGridItem gItem = new ListGridItem(this, gv);
			gItem.addListGridSelectionListener(this);

			// Text, item and separator are added in this order for each word, so the layout
			// alternates rows and lines.
			_listGrid.addText(text);
			_listGrid.addItem(gItem);
			_listGrid.addSeparator();
		}

		// Selects the first row only after all rows exist, then registers the activity for later
		// selection changes.
		_listGrid.setSelectedItem();
		_listGrid.addListSelectionListener(this);

	}

	/**
	 * A row's answer is accepted if it matches any still-unanswered word of the question, not only
	 * the row's own word. The matched word is removed so it cannot score twice.
	 */
	private void checkUserAnswer(GridView view, String userAnswer) {
		ListGridItemAdapter lgAdapter = (ListGridItemAdapter) view.getAdapter();

		if (_correctAnswerData.contains(userAnswer)) {

			SoundManager.getInstance().playSound(SoundManager.CORRECT);

			lgAdapter.correctAnswer();
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.grid_item_flyin_from_top_corner_anim);

			GridLayoutAnimationController controller = new GridLayoutAnimationController(
					animation, 0.2f, 0.2f);
			view.setLayoutAnimation(controller);

			_correctAnswerData.remove(userAnswer);
			_totalAnswer++;
			// Each correct word scores its length (for example "PLAN" gives 4). The points go to
			// both the question score and the total, which is saved at once.
			int point = userAnswer.length();
			_pointNow += point;
			_totalPoint += point;
			_tvGameAchievement.setText(_totalAnswer + "/" + _totalQuestion);
			_tvGamePoint.setText(_totalPoint + "");
			_dm.savePoint(_totalPoint);

			// When every row is solved, a bonus equal to the row count is added. For example, rows
			// "NET" and "PLAN" at EASY show "7 + 2" and add 9 in all.
			if (_totalAnswer == _totalQuestion) {

				TextView tv = findViewById(R.id.myScore);
				tv.setText(_pointNow + " + " + _totalQuestion);
				_totalPoint += _totalQuestion;
				_tvGamePoint.setText(_totalPoint + "");
				_dm.savePoint(_totalPoint);

				_dm.saveCompleteLevel(_gameLevel, _questionId);

				// nextGameQuestion moved _pos past the question it showed, so _pos is stepped back
				// by one (unless it is already 0) before that entry is removed.
				if (_pos > 0)
					_pos--;

				_questionData.remove(_pos);

				// After 500 ms the end message appears if no questions remain; otherwise the
				// congratulation dialog appears, and its reply button loads the next question.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						SoundManager.getInstance().playSound(SoundManager.CONGRAT);
						if (_questionData.size() == 0) {
							_messageDialog.setVisibility(View.VISIBLE);
							bShowClue.setEnabled(false);
							bShare.setEnabled(false);
							bReshuffle.setEnabled(false);
						} else
							_congratDialog.setVisibility(View.VISIBLE);
					}
				}, 500);

				// show an interstitial ad after every six solved questions
				_solveCount++;
				if (_solveCount > 5) {
					_solveCount = 0;
					showInterstitialAd();
				}
			}
		} else {
			lgAdapter.wrongAnswer();
			SoundManager.getInstance().playSound(SoundManager.INCORRECT);
		}
	}

	/**
	 * Shows the interstitial only when one is loaded, and requests a new one on close so a later
	 * call has one ready.
	 */
	private void showInterstitialAd() {
		if (adm.getInterstitialAd().isLoaded()) {
			adm.displayInterstitialAd(new ActionAds() {

				@Override
				public void onAdClosed() {
					adm.requestInterstitialAd();
				}
			});
		}
	}

	/**
	 * addGridClickListener keeps a single listener, so setting it for each question replaces the
	 * previous one rather than adding another.
	 */
	private void createGridKeyboard(final String word) {
		_keyboardAdapter.setString(word);
		_keyboardAdapter.addGridClickListener(new GridClickListener() {

			@Override
			public void onGridClick(GridValue value) {
				SoundManager.getInstance().playSound(SoundManager.CLICK);

				ListGridItem lgItem = _listGrid.getSelectedItem();
				// A letter moves only while the selected row takes input. emptyText blanks the
				// clicked keyboard cell, whose index the adapter stored just before calling this
				// listener, and then the row receives the letter.
				if (lgItem.getState() == State.INPUT) {
					_keyboardAdapter.emptyText();
					lgItem.addGridValue(value);
				}
			}
		});

		_gv.setAdapter(_keyboardAdapter);
		_gv.setClickable(true);
		_gv.setFocusable(true);
	}

	private void nextGameQuestion() {
		SoundManager.getInstance().playSound(SoundManager.ZIP);

		if (_questionData.size() > 0) {
			GameQuestion gq = _questionData.get(_pos++);
			_questionId = gq.getId();
			String s = gq.getWords();
			s = s.trim();
			_questionText = s;
			// The full string builds the rows and the text before the first "|" becomes the
			// keyboard. A string without "|" makes indexOf return -1, and substring then throws.
			createListGrid("|" + s);
			s = s.substring(0, s.indexOf("|"));
			createGridKeyboard(s);

			// Wraps around so the next read starts again at index 0.
			if (_pos == _questionData.size())
				_pos = 0;
		} else {
			// With no questions left, the end message shows after 500 ms and the clue, share and
			// reshuffle buttons are disabled.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					_messageDialog.setVisibility(View.VISIBLE);
					bShowClue.setEnabled(false);
					bShare.setEnabled(false);
					bReshuffle.setEnabled(false);
				}
			}, 500);
		}
	}

	/**
	 * Does nothing once the selected row is full; otherwise it spends 10 points to place one
	 * correct letter. The sound plays even when points are short.
	 */
	private void showClue() {
		ListGridItem selectedItem = _listGrid.getSelectedItem();
		if (!selectedItem.isCompleteAnswered()) {
			SoundManager.getInstance().playSound(SoundManager.SHOW_CLUE);

			if (_totalPoint >= 10) {

				String correctAnswer = selectedItem.getCorrectAnswer();
				// If another row's answer already used this row's word, the row switches to the
				// first remaining word of the same length, so the clue still leads to a word that
				// scores.
				if (!_correctAnswerData.contains(correctAnswer)) {

					for (String s : _correctAnswerData) {
						if (s.length() == correctAnswer.length()) {
							selectedItem.setCorrectAnswer(s);
							correctAnswer = s;
							break;
						}
					}
				}

				String[] userInput = selectedItem.getUserInputArray();
				// first empty slot, or the first slot if none is empty
				int index = 0;
				for (int i = 0; i < userInput.length; i++) {
					if (userInput[i].trim().length() == 0) {
						index = i;
						break;
					}
				}

				showInfoDialog("-10", true, 300);
				// getValueOfClue blanks the first keyboard cell holding the clue letter and
				// returns its position, so the row and keyboard stay in step.
				GridValue gv = _keyboardAdapter.getValueOfClue(String
						.valueOf(correctAnswer.charAt(index)));
				selectedItem.showClue(index, gv);

				_totalPoint += USE_CLUE_POINT;
				_dm.savePoint(_totalPoint);
				_tvGamePoint.setText(_totalPoint + "");

				// A clue that fills the last empty slot submits the row at once.
				if (selectedItem.isCompleteAnswered()) {
					String userAnswer = selectedItem.getUserAnswer();
					checkUserAnswer(selectedItem.getGridView(), userAnswer);
				}

				// An interstitial is offered after every eighth clue.
				_showClueCount++;
				if (_showClueCount >= 8) {
					_showClueCount = 0;
					showInterstitialAd();
				}
			} else
				showInfoDialog("Not enough points! (min 10 points)", true, 300);
		}
	}

	private void displayTopAds() {
		AdView adView = new AdView(this);
		LinearLayout lin = findViewById(R.id.topAd);
		lin.addView(adView);
		adm.displayAdView(adView, 2);
	}

	/**
	 * Reshuffles only while every keyboard cell still holds a letter, meaning none has been placed
	 * in a row. The sound plays even when points are short.
	 */
	private void shuffle() {
		if (!_keyboardAdapter.hasEmptyGrid()) {
			SoundManager.getInstance().playSound(SoundManager.SHUFFLE);

			if (_totalPoint >= 2) {
				showInfoDialog("-2", true, 300);
				_keyboardAdapter.reshuffle();
				_totalPoint += USE_SHUFFLE_POINT;
				_tvGamePoint.setText(_totalPoint + "");

				_dm.savePoint(_totalPoint);
			} else
				showInfoDialog("Not enough points! (min 2 points)", true, 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Sharing first asks for write-storage permission; the outcome arrives in
		// onRequestPermissionsResult with request code 1.
		case R.id.shareGameBtn:
			requestWriteToExternalStorage();
			break;
		case R.id.reshuffleBtn:
			shuffle();
			break;
		case R.id.showClueBtn:
			showClue();
			break;
		case R.id.replyBtn:
			_congratDialog.setVisibility(View.GONE);
			nextGameQuestion();
			break;
		case R.id.bCheckUpdate:
			ShareManager.startStoreActivity(this, "com.beltanor.wordbuilder");
			break;
		default:
			break;
		}
	}

	/**
	 * When an interstitial is ready, leaving waits until it is closed and then finishes the
	 * activity; otherwise back works as usual.
	 */
	@Override
	public void onBackPressed() {
		if (adm.getInterstitialAd().isLoaded()) {
			adm.displayInterstitialAd(new ActionAds() {

				@Override
				public void onAdClosed() {
					GameScreenActivity.super.finish();
				}
			});

		} else
			super.onBackPressed();
	}

	/**
	 * When the selected row changes, the keyboard is redrawn with the letters that row already
	 * holds shown as blanks.
	 */
	@Override
	public void onListGridSelectionEvent() {
		ListGridItem item = _listGrid.getSelectedItem();
		_keyboardAdapter.showGridValues(item.getUserInputData());
	}

	/**
	 * The activity reads the selection from _listGrid instead, so nothing is stored here.
	 */
	@Override
	public void setSelectedItem(ListGridItem item) {
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        // Shares an image when the permission was granted; otherwise it falls back to sharing
	        // a link.
	        case 1: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                _sm.shareImage();

	            }
	            else {
	                _sm.shareLink();
	            }
	            return;
	        }
	    }
	}
	
	private void requestWriteToExternalStorage(){
		ActivityCompat.requestPermissions(GameScreenActivity.this,
		        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		        1);
	}

	/**
	 * Sets the text at once, shows the panel after delay ms, then calls itself with visible false
	 * to hide the panel 800 ms later. For example, a 300 ms call shows the panel at 300 ms and
	 * hides it at 1100 ms.
	 */
	public void showInfoDialog(final String info, final boolean visible,
			final int delay) {
		_infoText.setText(info);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (visible) {
					_infoDialog.setVisibility(View.VISIBLE);
					showInfoDialog(info, false, 800);
				} else
					_infoDialog.setVisibility(View.GONE);
			}
		}, delay);
	}
}
