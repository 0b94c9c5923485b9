/*
 * Stores each favourite as a key in the private "favorites" preferences file. The key being
 * present is the whole state, and the stored value is always true. The four add and remove
 * overloads only choose the key and pass it to change, which writes only when the state would
 * actually flip.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Category;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Chat;

/** Keeps favourites in the app's SharedPreferences: categories by name, chats by number. */
public class FavoritesManager {

    public boolean addFavorite(Context context, Category category) {
        return change(context, category.getCategory(), true);
    }

    public boolean removeFavorite(Context context, Category category) {
        return change(context, category.getCategory(), false);
    }

    public boolean addFavorite(Context context, Chat chat) {
        return change(context, chat.getNumber(), true);
    }

    public boolean removeFavorite(Context context, Chat chat) {
        return change(context, chat.getNumber(), false);
    }

    public boolean isFavorite(Context context, String key) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE).contains(key);
    }

    private boolean change(Context context, String key, boolean add) {
        // Refuses a no-op: adding a key already present or removing one that is absent returns
        // false without writing. The row holders use that false to leave their icon as it was.
        // apply() updates the in-memory preferences at once, so a following isFavorite already
        // sees the change.
        if (isFavorite(context, key) == add)
            return false;
        SharedPreferences.Editor editor = context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit();
        (add ? editor.putBoolean(key, true) : editor.remove(key)).apply();
        return true;
    }
}
