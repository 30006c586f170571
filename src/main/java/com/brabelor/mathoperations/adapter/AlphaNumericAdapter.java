/*
 * Binds a list of AlphaNumeric items into rows, each with a title and a thumbnail. When an item
 * has a non-empty link, Picasso loads the thumbnail from it. When the load fails or there is no
 * link, the local drawable named by getStrResId is used through Utils. Every bound thumbnail then
 * spins once. A row tap sends its adapter position to the hosting AlphaNumber activity, so the
 * context passed in must be that activity.
 */
package com.brabelor.mathoperations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.activities.AlphaNumber;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.utilities.Utils;

import java.util.ArrayList;

public class AlphaNumericAdapter extends RecyclerView.Adapter<AlphaNumericAdapter.ViewHolder> {

    Context mContext;
    /**
     * Holds the caller's list as passed in; a null list gives zero items.
     */
    ArrayList<AlphaNumeric> alphaNumerics;
    Utils mUtils;

    public AlphaNumericAdapter(Context context, ArrayList<AlphaNumeric> alphaNumericArrayList) {
        mContext = context;
        alphaNumerics = alphaNumericArrayList;
        mUtils = new Utils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alpha_numeric, parent, false);
        return new AlphaNumericAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        ImageView ivThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = ((TextView) itemView.findViewById(R.id.alphanumeric_tv_title));
            ivThumb = (ImageView) itemView.findViewById(R.id.alphanumeric_iv_thumb);
            itemView.setOnClickListener(this);
        }

        /**
         * The cast to AlphaNumber throws ClassCastException if the adapter is created from any
         * other context.
         */
        @Override
        public void onClick(View v) {
            ((AlphaNumber) mContext).itemClicked(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTitle.setText(alphaNumerics.get(position).getStrTitle());
        // A null or empty link skips the network and goes straight to the local drawable.
        if (alphaNumerics.get(position).getStrTlink() != null && !alphaNumerics.get(position).getStrTlink().equalsIgnoreCase("")) {
            Picasso.with(mContext)
                    .load(alphaNumerics.get(position).getStrTlink())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(holder.ivThumb, new Callback() {
                        @Override
                        public void onSuccess() {
                            doAnimation(holder.ivThumb);
                        }

                        @Override
                        public void onError() {
                            // A failed remote load falls back to the same local drawable that is
                            // used when there is no link.
                            holder.ivThumb.setImageDrawable(mUtils.getDrawable(alphaNumerics.get(position).getStrResId()));
                            doAnimation(holder.ivThumb);
                        }
                    });
        } else {
            holder.ivThumb.setImageDrawable(mUtils.getDrawable(alphaNumerics.get(position).getStrResId()));
            doAnimation(holder.ivThumb);
        }
    }

    public void doAnimation(ImageView imageView) {
        // The pivot is at 0.5 of the view's own width and height, its centre, so the image turns
        // one full circle in place. The spin lasts 2000 ms at a constant speed and plays once.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotateAnimation);
    }

    @Override
    public int getItemCount() {
        if (alphaNumerics != null)
            return alphaNumerics.size();
        return 0;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from one position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
