/*
 * Builds its layout in code as a single ImageView filling the window, then has Glide load the
 * image path or URL from the "full" extra into it asynchronously, bound to this activity's
 * lifecycle.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the "full" image over the whole screen. */
public class FullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("full")).into(imageView);
    }
}
