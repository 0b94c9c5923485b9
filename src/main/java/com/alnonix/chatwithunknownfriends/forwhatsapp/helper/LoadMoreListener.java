package com.alnonix.chatwithunknownfriends.forwhatsapp.helper;

/**
 * Asked for the next page near the list's end; both list activities answer with Pager.next.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
