package com.alnonix.chatwithunknownfriends.forwhatsapp.helper;

/**
 * Told after a category's favourite state changes; MainActivity answers by re-marking every
 * category and redrawing.
 */
public interface FavoriteListener {
    void onFavoritesChanged();
}
