/*
 * Holds one category's name, picture path, favourite flag and chat list, and builds the whole list
 * by parsing a comma-separated asset file. Every call to readAll re-reads the file and returns new
 * objects, so flags set on one list do not reach another.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Category {

    private static final String ASSETS = "file:///android_asset/";

    private String category, picture;
    private boolean fav;
    private List<Chat> chats = new ArrayList<>();

    public Category(String category, String picture) {
        this.category = category;
        this.picture = picture;
    }

    /** Reads assets/categories.txt: "name,picture" starts a category, "name,number,image" adds a chat. */
    public static List<Category> readAll(Context context) {
        List<Category> categories = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("categories.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the whole line is trimmed, so spaces around commas stay in the fields. A
                // blank line splits into one field and is skipped, as is any line with four or
                // more fields. A chat line joins the category started most recently above it.
                String[] fields = line.trim().split(",");
                if (fields.length == 2)
                    categories.add(new Category(fields[0], ASSETS + fields[1]));
                else if (fields.length == 3)
                    categories.get(categories.size() - 1).chats.add(new Chat(fields[0], fields[1], ASSETS + fields[2]));
            }
        } catch (IOException e) {
            // A missing or unreadable file is rethrown unchecked, which fails the calling
            // activity's onCreate.
            throw new IllegalStateException(e);
        }
        return categories;
    }

    public String getCategory() {
        return category;
    }

    public String getPicture() {
        return picture;
    }

    public List<Chat> getChats() {
        return chats;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
