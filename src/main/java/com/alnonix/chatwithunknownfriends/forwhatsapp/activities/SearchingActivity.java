/*
 * Stands between a search tap and the results: it shows a progress bar titled with the search key
 * for one second, then hands key and value on to the chat list screen.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Activity.VideosActivity;

/** Shows a searching state for key, then opens the chat list for key and value and closes. */
public class SearchingActivity extends Activity {

    /**
     * With finish set, the caller closes right after starting this screen, so back skips it.
     */
    public static void start(Activity activity, boolean finish, String key, String value) {
        activity.startActivity(new Intent(activity, SearchingActivity.class).putExtra("key", key).putExtra("value", value));
        if (finish)
            activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("key");
        String value = getIntent().getStringExtra("value");
        setTitle("Searching " + key + "...");
        setContentView(new ProgressBar(this));

        // The delay runs on the main looper. Finishing after the next screen starts keeps this one
        // out of the back stack.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, VideosActivity.class).putExtra("pagetitle", key).putExtra("page_thumb", value));
            finish();
        }, 1000);
    }
}
