/*
 * Shows a fixed grid of four category thumbnails, each loaded by drawable name through Utils. A
 * tap sends the category title at the same index to the hosting ChooseActivity's CategoryClicked.
 * The title and thumbs arrays are matched by index, so both must keep the same order and length.
 */
package com.brabelor.mathoperations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.activities.ChooseActivity;
import com.brabelor.mathoperations.utilities.Utils;

public class ChooserAdapter extends RecyclerView.Adapter<ChooserAdapter.ViewHolder> {

    Context mContext;
    /**
     * These arrays are index-aligned: position 2 shows "ic_colors", and a tap on it sends
     * "Colors".
     */
    String title[] = {"Alphabets", "Numbers", "Colors", "Maths"};
    String thumbs[] = {"ic_alphabets", "ic_numbers", "ic_colors", "ic_maths"};
    int thumbsid[] = {R.drawable.ic_alphabets, R.drawable.ic_numbers, R.drawable.ic_colors, R.drawable.ic_maths};
    Utils mUtils;

    public ChooserAdapter(Context context) {
        mContext = context;
        mUtils = new Utils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_category, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.item_iv_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((ChooseActivity) mContext).CategoryClicked(title[getAdapterPosition()]);
        }
    }

    @Override
    public void onBindViewHolder(final ChooserAdapter.ViewHolder holder, final int position) {
        holder.ivThumb.setImageDrawable(mUtils.getDrawable(thumbs[position]));
    }

    @Override
    public int getItemCount() {
        // The item count comes from the length of thumbs, four here, and title must be at least
        // that long for taps to work.
        if (thumbs != null)
            return thumbs.length;
        return 0;
    }

    /**
     * The position is used as the view type, so holders are never shared between categories.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
