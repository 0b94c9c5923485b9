/*
 * Builds the category list in code: every category is read from assets, marked favourite or not
 * from the store, and paged through Pager into a CategoryAdapter that shows pager.shown. The
 * adapter reports favourite changes and the end of the list through the two listener interfaces.
 * This class answers them by re-marking every category and redrawing, or by asking the pager for
 * the next page.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.Category;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.FavoritesManager;
import com.alnonix.chatwithunknownfriends.forwhatsapp.adapter.CategoryAdapter;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.FavoriteListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadMoreListener;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.Pager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Starts the app with the category list. */
public class MainActivity extends Activity implements FavoriteListener, LoadMoreListener {

    private FavoritesManager favorites = new FavoritesManager();
    private Pager<Category> pager;
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // pager.shown is filled from pager.all, so both lists hold the same Category objects and
        // flags set through all show up in the rows.
        pager = new Pager<>(Category.readAll(this));
        markFavorites();
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adapter = new CategoryAdapter(this, pager.shown, recyclerView, interstitialAd);
        adapter.favoriteListener = this;
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Walks all categories, not only the shown ones, so pages added later already carry the right
     * flag; each name is looked up in the store.
     */
    private void markFavorites() {
        for (Category category : pager.all)
            category.setFav(favorites.isFavorite(this, category.getCategory()));
    }

    @Override
    public void onFavoritesChanged() {
        markFavorites();
        // Redraws every row, since any category's flag may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // adapter.setLoaded runs only after the new page is inserted, which is Pager's 500 ms
        // delay after the loading row appears.
        pager.next(adapter, adapter::setLoaded);
    }
}
