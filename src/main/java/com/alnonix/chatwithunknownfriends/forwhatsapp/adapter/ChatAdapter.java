/*
 * Lists chats in a RecyclerView, where each null entry in the list is drawn as a loading row. Each
 * chat row shows a circular avatar loaded from searchValue, the chat image both as a blurred
 * background and as a photo, the name, a heart icon for favourite state, and a marker that appears
 * when no "<number>.jpg" exists in an app-named folder on external storage. Each row also gets a
 * three-action menu for contacting the chat, sharing its image and saving it. Loading more items
 * works as in the category list: a scroll listener calls the load-more listener near the end, and
 * setLoaded clears the request flag. The search button opens SearchingActivity with the adapter's
 * search key and value, after an interstitial ad when one is loaded, and tapping the photo opens
 * FullscreenActivity.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Activity.FullscreenActivity;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Chat;
import com.alnonix.chatwithunknownfriends.forwhatsapp.R;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.MenuItemFactory;
import com.alnonix.chatwithunknownfriends.forwhatsapp.activities.SearchingActivity;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.ChatViewHolder;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadMoreListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadingViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nightonke.boommenu.BoomMenuButton;

import jp.wasabeef.blurry.Blurry;

import java.io.File;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor as the external storage root, a path separator and the
     * app_name string; the bind step looks for each chat's saved image in this folder.
     */
    final String appFolderPath;
    private Activity activity;
    private RecyclerView recyclerView;
    private List<Chat> chats;
    private InterstitialAd interstitialAd;
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;
    /**
     * Passed unchanged to every ChatViewHolder and to SearchingActivity; searchValue is also the
     * image source for every row's avatar.
     */
    private String searchKey, searchValue;

    private LoadMoreListener loadMoreListener;
    private int lastVisiblePosition, firstVisiblePosition;
    private boolean loadRequested;
    private int loadThreshold = 5;

    public ChatAdapter(Activity activity, List<Chat> chats, RecyclerView recyclerView, String searchKey, String searchValue, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.recyclerView = recyclerView;
        this.chats = chats;
        this.activity = activity;
        this.searchKey = searchKey;
        this.searchValue = searchValue;
        // The RecyclerView has to use a LinearLayoutManager, or this cast throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Asks for more items once the list is scrolled close to its end
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Same rule as the category list: the flag stays set until setLoaded.
                if (!loadRequested && getItemCount() <= lastVisiblePosition + loadThreshold) {
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                    loadRequested = true;
                }
            }
        });
        final String appFolderName = activity.getString(R.string.app_name);
        // The folder name comes from the app_name resource, so the path changes if that string
        // changes.
        appFolderPath = Environment.getExternalStorageDirectory() + File.separator + appFolderName;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoaded() {
        loadRequested = false;
    }

    private BoomMenuButton setupMenuButton(BoomMenuButton bmb, Chat chat) {
        assert bmb != null;

        // The chat's number is passed in two argument positions.
        bmb.addBuilder(MenuItemFactory.contactButton(activity, chat.getName(), chat.getNumber(), chat.getImage(), chat.getNumber()));
        bmb.addBuilder(MenuItemFactory.shareImageButton(activity, chat.getImage()));
        bmb.addBuilder(MenuItemFactory.saveImageButton(activity, chat.getImage()));

        return bmb;
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitialAd();
            }

        });
    }

    @Override
    public int getItemCount() {
        return (chats == null) ? 0 : chats.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatViewHolder) {
            final ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
            final Chat chat = chats.get(position);
            // Every row loads the same searchValue avatar. Because disk and memory caching are
            // both turned off, it is fetched again on each bind.
            Glide.with(activity)
                    .load(searchValue)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(60, 60).centerCrop().into(new BitmapImageViewTarget(chatViewHolder.avatarView) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Overriding setResource replaces the default display, so the bitmap is shown
                    // only as this circular drawable.
                    RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                    roundDrawable.setCircular(true);
                    chatViewHolder.avatarView.setImageDrawable(roundDrawable);
                }
            });

            Glide.with(activity)
                    .load(chat.getImage()).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new BitmapImageViewTarget(chatViewHolder.blurView) {
                @Override
                protected void setResource(Bitmap resource) {
                    // The decoded bitmap is never set directly; Blurry blurs it with radius 25 off
                    // the main thread and then puts the result into the same view.
                    Blurry.with(activity)
                            .radius(25)
                            .async()
                            .from(resource)
                            .into(chatViewHolder.blurView);
                }
            });

            chatViewHolder.nameView.setText(chat.getName());
            // The extra view is hidden on every chat row.
            chatViewHolder.extraView.setVisibility(View.GONE);

            if (chat.isFav()) {
                chatViewHolder.favView.setImageResource(R.drawable.like1);
                chatViewHolder.favView.setTag("fav");
            } else {
                chatViewHolder.favView.setImageResource(R.drawable.like);
                chatViewHolder.favView.setTag("unfav");
            }

            // The marker shows unless the file exists. If building or checking the path throws,
            // the row is treated as unsaved.
            try {
                final File media = new File(appFolderPath, chat.getNumber() + ".jpg");

                if (media.exists()) {
                    chatViewHolder.unsavedView.setVisibility(View.GONE);
                } else
                    chatViewHolder.unsavedView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
                chatViewHolder.unsavedView.setVisibility(View.VISIBLE);
            }

            // Unlike the avatar and blur loads, the photo uses full disk caching.
            Glide.with(activity)
                    .load(chat.getImage()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(chatViewHolder.photoView);

            chatViewHolder.menuButton.setShareLine1Color(Color.BLACK);
            chatViewHolder.menuButton.setShareLine2Color(Color.BLACK);
            // Builders from the row this holder last showed are removed so the menu holds only
            // this chat's three actions.
            chatViewHolder.menuButton.clearBuilders();
            setupMenuButton(chatViewHolder.menuButton, chat);

            chatViewHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the ad is ready, the search opens only after the ad closes or reports a
                    // load failure; otherwise it opens right away.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                // This replaces the interstitialAd field with a new ad whose own
                                // listener only reloads, so later search taps check the new ad's
                                // state.
                                loadInterstitialAd();
                                SearchingActivity.start(activity, false, searchKey, searchValue);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                SearchingActivity.start(activity, false, searchKey, searchValue);
                            }
                        });
                        interstitialAd.show();
                    } else {
                        SearchingActivity.start(activity, false, searchKey, searchValue);
                    }
                }
            });

            chatViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image is passed under the "full" key.
                    activity.startActivity(new Intent(activity, FullscreenActivity.class).putExtra("full", chat.getImage()));
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading placeholder, and any non-null entry is a chat row.
        return chats.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
            // The holder gets the shared chat list, activity, RecyclerView and search strings, so
            // it works on the same list the adapter binds from.
            vh = new ChatViewHolder(v, chats, activity, recyclerView, searchKey, searchValue);
        } else if (viewType == TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(v);
        }
        return vh;
    }
}
