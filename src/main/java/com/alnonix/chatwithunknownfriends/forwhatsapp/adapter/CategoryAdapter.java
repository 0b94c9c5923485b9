/*
 * Shows a list of categories in a RecyclerView, where each null entry in the list is drawn as a
 * loading row. Each category row shows its title, a Glide-loaded thumbnail, a heart icon for
 * favourite state and a menu button with three category actions. A scroll listener set up in the
 * constructor calls the load-more listener when the end of the list comes into view, and a flag
 * blocks repeat calls until setLoaded. Tapping a row opens VideosActivity for that category.
 * Tapping the heart toggles the favourite through FavoritesManager and notifies favoriteListener,
 * and adding a favourite also shows an interstitial ad if one is ready.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Activity.VideosActivity;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Category;
import com.alnonix.chatwithunknownfriends.forwhatsapp.R;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.FavoritesManager;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.MenuItemFactory;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.FavoriteListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadMoreListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadingViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nightonke.boommenu.BoomMenuButton;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after each add or remove that FavoritesManager reports as successful; the holder
     * calls it with no null check, so it has to be assigned before any heart is tapped.
     */
    public FavoriteListener favoriteListener;

    private Activity activity;
    private List<Category> categories;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder reads to choose a
     * layout.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;
    /**
     * The instance passed to the constructor is replaced by a newly built one each time
     * showInterstitialAd runs.
     */
    private InterstitialAd interstitialAd;
    private FavoritesManager favorites = new FavoritesManager();

    private LoadMoreListener loadMoreListener;
    private int lastVisiblePosition, firstVisiblePosition;
    /**
     * Set when more items are asked for; setLoaded clears it once they have arrived, so the next
     * scroll near the end asks again.
     */
    private boolean loadRequested;
    /**
     * With a threshold of 5, a request fires when the list holds at most five items past the last
     * visible position, e.g. 15 items and last 10.
     */
    private int loadThreshold = 5;

    public CategoryAdapter(Activity activity, List<Category> categories, RecyclerView recyclerView, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.categories = categories;
        this.activity = activity;
        // The cast requires the RecyclerView to already use a LinearLayoutManager; any other
        // layout manager makes the constructor throw ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Asks for more items once the list is scrolled close to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // getItemCount also counts null loading entries, so an appended placeholder moves
                // the end further away.
                if (!loadRequested && getItemCount() <= lastVisiblePosition + loadThreshold) {
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                    loadRequested = true;
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoaded() {
        loadRequested = false;
    }

    /**
     * Only adds builders, so the caller clears the old ones first when a holder is reused for
     * another category.
     */
    private BoomMenuButton setupMenuButton(BoomMenuButton bmb, Category category) {
        assert bmb != null;
        bmb.addBuilder(MenuItemFactory.shareCategoryButton(activity, category.getCategory()));
        bmb.addBuilder(MenuItemFactory.copyCategoryButton(activity, category.getCategory()));
        bmb.addBuilder(MenuItemFactory.searchCategoryButton(activity, category.getCategory()));

        return bmb;
    }

    private void loadInterstitialAd() {
        // Each call builds a new ad object, so an ad that has already been shown is never shown
        // again.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Reloading from the close callback means a new ad starts loading as soon as the
                // previous one is dismissed.
                loadInterstitialAd();
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and the scroll check compares against
        // zero.
        return (categories == null) ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder showHolder = (CategoryViewHolder) holder;
            final Category category = categories.get(position);
            showHolder.titleView.setText(category.getCategory());
            Glide.with(activity)
                    .load(category.getPicture()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(showHolder.thumbnailView);

            // The tag mirrors the favourite state so the heart's click handler can read the
            // current state from the view itself.
            if (category.isFav()) {
                showHolder.favView.setImageResource(R.drawable.like1);
                showHolder.favView.setTag("fav");
            } else {
                showHolder.favView.setImageResource(R.drawable.like);
                showHolder.favView.setTag("unfav");
            }

            showHolder.menuButton.setShareLine1Color(Color.BLACK);
            showHolder.menuButton.setShareLine2Color(Color.BLACK);
            // A recycled holder still carries the previous row's menu builders, and without
            // clearing them each bind would add three more.
            showHolder.menuButton.clearBuilders();
            setupMenuButton(showHolder.menuButton, category);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the position captured when the row was bound, not the holder's
                        // current adapter position.
                        Category clickedDataItem = categories.get(position);
                        Intent intent = new Intent(activity, VideosActivity.class);
                        intent.putExtra("pagetitle", clickedDataItem.getCategory());
                        intent.putExtra("page_thumb", clickedDataItem.getPicture());
                        activity.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading placeholder, and any non-null entry is a category row.
        return categories.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than TYPE_ITEM gets the loading layout.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_row_page, parent, false);
            vh = new CategoryViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(v);
        }
        return vh;
    }


    /**
     * Shows the ad only if it has finished loading, then always starts loading a replacement,
     * whether or not one was shown.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        loadInterstitialAd();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbnailView, favView;
        public BoomMenuButton menuButton;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.thumbnail);
            menuButton = itemView.findViewById(R.id.bmb3);
            titleView = itemView.findViewById(R.id.channtitle);
            favView = itemView.findViewById(R.id.fav);

            // Set once when the holder is created, so it looks up the row through
            // getAdapterPosition at click time instead of a bound position.
            favView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (favView.getTag().equals("fav")) {
                        if (favorites.removeFavorite(activity, categories.get(getAdapterPosition()))) {
                            categories.get(getAdapterPosition()).setFav(false);
                            favView.setImageResource(R.drawable.like);
                            favView.setTag("unfav");
                            favoriteListener.onFavoritesChanged();
                        } else {
                            favView.setImageResource(R.drawable.like1);
                            favView.setTag("fav");
                        }
                    } else {
                        // The ad attempt comes first and runs whether or not the add succeeds.
                        showInterstitialAd();
                        if (favorites.addFavorite(activity, categories.get(getAdapterPosition()))) {
                            categories.get(getAdapterPosition()).setFav(true);
                            favView.setImageResource(R.drawable.like1);
                            favView.setTag("fav");
                            favoriteListener.onFavoritesChanged();
                        } else {
                            favView.setImageResource(R.drawable.like);
                            favView.setTag("unfav");
                        }
                    }
                }
            });
        }
    }
}
