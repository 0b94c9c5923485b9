/*
 * Holds the views of one chat row and wires its favourite heart. The click handler reads the row's
 * current state from the heart's tag and asks FavoritesManager to flip it. On success it also
 * updates the Chat object, so a row bound again later shows the new state.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Chat;
import com.alnonix.chatwithunknownfriends.forwhatsapp.R;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.FavoritesManager;
import com.nightonke.boommenu.BoomMenuButton;

import java.util.List;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatarView, blurView, favView, photoView;
    public TextView nameView, extraView, unsavedView;
    public BoomMenuButton menuButton;
    public Button searchButton;
    private FavoritesManager favorites = new FavoritesManager();

    public ChatViewHolder(View itemView, List<Chat> chats, Activity activity, RecyclerView recyclerView, String searchKey, String searchValue) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);
        blurView = itemView.findViewById(R.id.blur);
        nameView = itemView.findViewById(R.id.name);
        extraView = itemView.findViewById(R.id.extra);
        favView = itemView.findViewById(R.id.fav);
        unsavedView = itemView.findViewById(R.id.unsaved);
        photoView = itemView.findViewById(R.id.photo);
        menuButton = itemView.findViewById(R.id.menu);
        searchButton = itemView.findViewById(R.id.search);

        // Toggles the chat's favourite; when the store refuses, the icon and tag stay as they were.
        favView.setOnClickListener(v -> {
            // The row's current position is used as an index into chats.
            Chat chat = chats.get(getAdapterPosition());
            // The tag, "fav" or "unfav", is the state on screen and decides whether to add or
            // remove.
            boolean fav = favView.getTag().equals("fav");
            if (fav ? favorites.removeFavorite(activity, chat) : favorites.addFavorite(activity, chat)) {
                fav = !fav;
                chat.setFav(fav);
            }
            // Runs whether or not the store accepted: after a refused remove, fav is still true,
            // so the filled icon and "fav" tag are set again.
            favView.setImageResource(fav ? R.drawable.like1 : R.drawable.like);
            favView.setTag(fav ? "fav" : "unfav");
        });
    }
}
