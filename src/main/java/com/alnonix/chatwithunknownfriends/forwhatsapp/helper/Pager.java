/*
 * Keeps the full list and a growing prefix of it in shown, which the adapter displays. The
 * constructor copies the first page. next appends one more page by way of a null placeholder row,
 * posting each step on the handler of the thread that built the pager.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.helper;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows a list a page at a time. */
public class Pager<T> {

    private static final int PAGE_SIZE = 10;

    public final List<T> all;
    public final List<T> shown = new ArrayList<>();
    private final Handler handler = new Handler();

    public Pager(List<T> all) {
        this.all = all;
        // With fewer than ten items, e.g. three, all three are shown and next then does nothing.
        shown.addAll(all.subList(0, Math.min(PAGE_SIZE, all.size())));
    }

    /** Adds the loading row (null), then the next page in its place, then runs loaded. */
    public void next(RecyclerView.Adapter<?> adapter, Runnable loaded) {
        // Returns at once when everything is shown, so no loading row appears at the very end.
        if (shown.size() >= all.size())
            return;
        handler.post(() -> {
            shown.add(null);
            adapter.notifyItemInserted(shown.size() - 1);
            handler.postDelayed(() -> {
                // The null row's index equals the count of real items already shown. With 21 items
                // and 10 shown, start is 10, so subList(10, 20) is added; the next call gives
                // subList(20, 21).
                int start = shown.size() - 1;
                shown.remove(start);
                adapter.notifyItemRemoved(start);
                shown.addAll(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
                adapter.notifyItemRangeInserted(start, shown.size() - start);
                loaded.run();
            }, 500);
        });
    }
}
