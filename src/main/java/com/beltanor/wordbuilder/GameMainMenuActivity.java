/*
 * Main menu screen that sets up the full-screen layout, sound, ads, a share helper and the app
 * rater, then routes every button click through one onClick switch. The level buttons open the
 * game screen with a GAME_LEVEL extra, and the other buttons reset progress after confirmation,
 * share, open the store page or open the game list. SoundManager is created in onCreate and
 * fetched with getInstance by the click handlers, which therefore rely on onCreate having run; it
 * is released only on the confirming second back press.
 */
package com.beltanor.wordbuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.beltanor.wordbuilder.ads.AdsManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameMainMenuActivity extends FullScreenActivity implements View.OnClickListener {
    /**
     * Time of the last back press that showed the quit prompt; starting at 0 makes the first press
     * show it.
     */
    private long lastBackPressTime = 0;
    private Toast toast;
    private AdsManager adm;
    private Bitmap image;
    private ShareManager shareManager;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView because the parent requests the no-title
        // window feature, which Android accepts only before content is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_menu);
        setFullScreenView(findViewById(R.id.rootView));

        shareManager = new ShareManager(this);

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The device id is the MD5 of ANDROID_ID in uppercase hex, and it is only logged.
        String deviceId = md5(android_id).toUpperCase();
        Log.i("device id=", deviceId);

        //initialize SoundManager
        SoundManager.createInstance(this);

        //initialize ADM
        adm = new AdsManager(this);
        adm.prepareInterstitialAd();

        //display bottom ads at homepage
        displayBottomAds();

        findViewById(R.id.easyGameBtn).setOnClickListener(this);
        findViewById(R.id.intermediateGameBtn).setOnClickListener(this);
        findViewById(R.id.hardGameBtn).setOnClickListener(this);
        findViewById(R.id.resetGameBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        findViewById(R.id.rateItBtn).setOnClickListener(this);
        findViewById(R.id.gamesBtn).setOnClickListener(this);



        // Monitor launch times and interval from installation
        AppRater.appLaunched(this);
    }

    @Override
    public void onClick(View v) {


        // Each level button plays the click sound and starts GameScreenActivity with GAME_LEVEL
        // set to 1, 2 or 3 from GameLevel.
        switch(v.getId()) {
            case R.id.easyGameBtn:

                SoundManager.getInstance().playSound(SoundManager.CLICK);
                Intent startGame = new Intent(this, GameScreenActivity.class);
                startGame.putExtra("GAME_LEVEL", GameLevel.EASY);
                startActivity(startGame);
                break;
            case R.id.intermediateGameBtn:
                SoundManager.getInstance().playSound(SoundManager.CLICK);
                Intent startGame2 = new Intent(this, GameScreenActivity.class);
                startGame2.putExtra("GAME_LEVEL", GameLevel.INTERMEDIATE);
                startActivity(startGame2);
                break;
            case R.id.hardGameBtn:
                SoundManager.getInstance().playSound(SoundManager.CLICK);
                Intent startGame3 = new Intent(this, GameScreenActivity.class);
                startGame3.putExtra("GAME_LEVEL", GameLevel.HARD);
                startActivity(startGame3);
                break;
            case R.id.resetGameBtn:
                resetGame();
                break;
            case R.id.shareBtn:
                shareManager.shareLink();
                break;
            case R.id.rateItBtn:
                ShareManager.startStoreActivity(this, "com.beltanor.wordbuilder");
                break;
            case R.id.gamesBtn:
                SoundManager.getInstance().playSound(SoundManager.CLICK);
                Intent gameListIntent = new Intent(this, GameListActivity.class);
                startActivity(gameListIntent);
                break;
        }
    }

    /**
     * Only the Yes handler calls GameSettings.resetGame; No just closes the dialog and leaves
     * saved data as it is.
     */
    public void resetGame() {
        SoundManager.getInstance().playSound(SoundManager.CLICK);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Reset Game!");
        alert.setMessage("Resetting the game will cause all score data and levels to be erased, continue?");

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SoundManager.getInstance().playSound(SoundManager.CLICK);
                GameSettings.resetGame(GameMainMenuActivity.this);
                Toast.makeText(GameMainMenuActivity.this, "Game berhasil direset!", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits, giving 32 characters for the 16-byte MD5; if MD5 is unavailable it
     * returns an empty string.
     */
    public String md5(String s) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255 so it prints as two digits:
                // byte -1 becomes 255 and "ff", and byte 10 becomes "0a".
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = "";
        }
        return digest;
    }

    private void displayBottomAds() {
        AdView adView = new AdView(this);
        LinearLayout lin = findViewById(R.id.bottomAd);
        lin.addView(adView);
        adm.displayAdView(adView, 2);
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses within 4000 ms. A press at 10000 ms shows the prompt and records
        // 10000; a second press at 12000 ms fails the test (10000 < 8000 is false) and exits,
        // while one at 15000 ms passes it (10000 < 11000) and only shows the prompt again.
        if((lastBackPressTime < System.currentTimeMillis() - 4000)){
            toast = Toast.makeText(this, "Click once again to quit apps", Toast.LENGTH_LONG);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        }else{
            if(toast != null) {
                toast.cancel();
            }

            //release SoundManager
            SoundManager.getInstance().release();
            finish();
            super.onBackPressed();
        }
    }
}
