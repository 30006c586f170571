/*
 * Shows colour swatches, one per ColorEntity. Each row's TextView gets the rounded_view
 * background, tinted with the entity's hex value. A row tap sends its adapter position to the
 * hosting ColorActivity, so the context must be that activity.
 */
package com.brabelor.mathoperations.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.activities.ColorActivity;
import com.brabelor.mathoperations.entities.ColorEntity;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    Context mContext;
    /**
     * Holds the caller's list as passed in; a null list gives zero items.
     */
    ArrayList<ColorEntity> alColors;

    public ColorAdapter(Context context, ArrayList<ColorEntity> colorArray) {
        mContext = context;
        alColors = colorArray;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false);
        return new ColorAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvColor;

        public ViewHolder(View itemView) {
            super(itemView);
            // The swatch view is looked up by alphanumeric_tv_title, so item_color must contain a
            // TextView with that id.
            tvColor = ((TextView) itemView.findViewById(R.id.alphanumeric_tv_title));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((ColorActivity) mContext).itemClicked(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(final ColorAdapter.ViewHolder holder, final int position) {
        holder.tvColor.setBackgroundResource(R.drawable.rounded_view);
        // mutate() gives this view its own copy of the drawable state, so recolouring one swatch
        // does not change others that use the same resource. The cast needs rounded_view to
        // inflate to a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.tvColor.getBackground().mutate();
        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives red; any other
        // format throws IllegalArgumentException during binding.
        drawable.setColor(Color.parseColor(alColors.get(position).getStrColorHexValue()));
    }

    @Override
    public int getItemCount() {
        if (alColors != null)
            return alColors.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so swatch holders are not recycled across
        // positions.
        return position;
    }
}
