package com.beltanor.wordbuilder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the app's store link, or a picture of the current screen, through the system chooser,
 * and opens store pages.
 */
public class ShareManager {
    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.beltanor.wordbuilder";
    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void shareLink() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Build words with me in Word Builder! " + STORE_LINK);
        share(intent);
    }

    /**
     * Saves the screen as a PNG in the app's cache and hands it on through its FileProvider, so
     * that the receiving app may read it.
     */
    public void shareImage() {
        View view = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Uri uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share(intent);
    }

    /**
     * Opens the store page of the given package, or says so when the device has no app store to
     * open it.
     */
    public static void startStoreActivity(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app store found", Toast.LENGTH_SHORT).show();
        }
    }

    private void share(Intent intent) {
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
