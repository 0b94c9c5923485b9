/*
 * Each public method returns a BoomMenu button builder with a label, a system icon and a click
 * action that closes over the activity and the row's values; the index the menu passes in is
 * ignored. Three actions work on a category name: share it as text, copy it, or web-search it.
 * Three work on a chat: open the new-contact screen, share the image path, or save the image.
 * Sharing and saving go through the private helpers share and save, and save has Glide load the
 * image before writing it to external storage.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.alnonix.chatwithunknownfriends.forwhatsapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton.Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Builds the buttons of the row menus. */
public class MenuItemFactory {

    public static Builder shareCategoryButton(Activity activity, String category) {
        return button("Share", android.R.drawable.ic_menu_share, index -> share(activity, category));
    }

    public static Builder copyCategoryButton(Activity activity, String category) {
        return button("Copy", android.R.drawable.ic_menu_edit, index -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The name serves as both the clip's label and its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(category, category));
            Toast.makeText(activity, "Copied " + category, Toast.LENGTH_SHORT).show();
        });
    }

    public static Builder searchCategoryButton(Activity activity, String category) {
        // ACTION_WEB_SEARCH carries the name as SearchManager.QUERY; startActivity throws
        // ActivityNotFoundException when nothing on the device handles it.
        return button("Search", android.R.drawable.ic_menu_search, index ->
                activity.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, category)));
    }

    public static Builder contactButton(Activity activity, String name, String number, String image, String fileName) {
        return button("Contact", android.R.drawable.ic_menu_add, index -> {
            // The image is saved silently as fileName plus ".jpg", so save writes it as JPEG.
            // Glide loads it asynchronously, so the contact screen opens before the file exists.
            save(activity, image, fileName + ".jpg", false);
            // Only name and phone are prefilled; the saved photo is not attached to the contact.
            activity.startActivity(new Intent(ContactsContract.Intents.Insert.ACTION)
                    .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                    .putExtra(ContactsContract.Intents.Insert.NAME, name)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, number));
        });
    }

    public static Builder shareImageButton(Activity activity, String image) {
        // Shares the image path as plain text, not the picture itself.
        return button("Share image", android.R.drawable.ic_menu_share, index -> share(activity, image));
    }

    public static Builder saveImageButton(Activity activity, String image) {
        return button("Save image", android.R.drawable.ic_menu_save, index ->
                save(activity, image, Uri.parse(image).getLastPathSegment(), true));
    }

    private static Builder button(String text, int imageRes, OnBMClickListener listener) {
        return new Builder().normalText(text).normalImageRes(imageRes).listener(listener);
    }

    private static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Saves the image as fileName in the app folder, where ChatAdapter looks for saved photos. */
    private static void save(Activity activity, String image, String fileName, boolean sayWhere) {
        // Only onResourceReady is overridden, so a failed load writes nothing and shows no
        // message.
        Glide.with(activity).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The folder name comes from R.string.app_name. mkdirs' result is not checked, so
                // a folder that cannot be made surfaces as the IOException below when the stream
                // opens.
                File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
                File file = new File(folder, fileName);
                folder.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // PNG when the name ends in ".png", JPEG otherwise; the quality of 90 applies
                    // to JPEG only, since PNG is lossless. A file of the same name is overwritten.
                    bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                    if (sayWhere)
                        Toast.makeText(activity, "Saved to " + file, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // Any failure to open or write the file is reported with a toast, whether or
                    // not sayWhere is set.
                    Toast.makeText(activity, "Could not save " + fileName, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
