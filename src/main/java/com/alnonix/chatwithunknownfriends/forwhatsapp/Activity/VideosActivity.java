/*
 * Opens the chat list for one category: the "pagetitle" extra picks the category by name and sets
 * the screen title, and both it and "page_thumb" go on to ChatAdapter. Each chat's favourite flag
 * is read from the store by number before paging. Later pages come through Pager when the adapter
 * calls onLoadMore.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Category;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Chat;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.FavoritesManager;
import com.alnonix.chatwithunknownfriends.forwhatsapp.adapter.ChatAdapter;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadMoreListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.Pager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/** Lists the chats of the category named by "pagetitle". */
public class VideosActivity extends Activity implements LoadMoreListener {

    private Pager<Chat> pager;
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent; a null title matches no category below.
        String pagetitle = getIntent().getStringExtra("pagetitle");
        String pageThumb = getIntent().getStringExtra("page_thumb");
        setTitle(pagetitle);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        List<Chat> chats = new ArrayList<>();
        // The loop does not stop at a match, so with duplicate names the last category wins; with
        // no match chats stays empty and the screen shows no rows.
        for (Category category : Category.readAll(this))
            if (category.getCategory().equals(pagetitle))
                chats = category.getChats();
        // Flags are set on the whole list before paging, so pages shown later need no lookup.
        for (Chat chat : chats)
            chat.setFav(new FavoritesManager().isFavorite(this, chat.getNumber()));
        pager = new Pager<>(chats);

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adapter = new ChatAdapter(this, pager.shown, recyclerView, pagetitle, pageThumb, interstitialAd);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // Appends up to ten more chats to pager.shown through the loading row; adapter.setLoaded
        // runs once they are inserted.
        pager.next(adapter, adapter::setLoaded);
    }
}
