package com.beltanor.wordbuilder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * An activity that runs full screen without a title or action bar and posts a delayed runnable
 * for its root view.
 */
public class FullScreenActivity extends AppCompatActivity {
    /**
     * Handler bound to the main thread's looper, so the hide runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private View mRootView;

    private final Runnable mHideRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subclass calls setContentView, so subclasses call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Hide action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Runs last, after the window flags are already set.
        protectPackage();
    }

    /**
     * Re-posts the delayed runnable each time the screen returns to the foreground, once a
     * subclass has supplied its root view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mRootView != null) {
            setFullScreenView(mRootView);
        }
    }

    /**
     * Stores the root view of the screen and posts the hide runnable delayed by 100ms.
     * @param rootView The root view of the screen.
     */
    public void setFullScreenView(View rootView){
        // Kept so onResume can post the runnable again later.
        mRootView = rootView;

        // Each call posts the runnable again; it runs 100 ms later.
        mHandler.postDelayed(mHideRunnable, 100);
    }

    /**
     * Finishes the activity if the application package name is not the expected one.
     */
    private void protectPackage() {
        // Compared case-insensitively, so a package name differing only in letter case still
        // passes.
        final String PCK_NM = "com.beltanor.wordbuilder";
        String packageName = getPackageName();
        if (!packageName.equalsIgnoreCase(PCK_NM)) {
            finish();
        }
    }
}
