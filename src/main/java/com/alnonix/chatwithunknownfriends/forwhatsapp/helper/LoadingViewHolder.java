/*
 * Holds the progress bar of the loading row, which stands at the end of the list for the null
 * entry Pager adds while the next page waits.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.alnonix.chatwithunknownfriends.forwhatsapp.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
    }
}
