/*
 * Shows Person rows, each with a radio button, and keeps at most one of them checked. A tap on a
 * row or on its radio records that row's position in mSelectedItem and saves the matching raw
 * video resource under the "santastar" preference through santaPref. It then rebinds every row,
 * and onBindViewHolder checks only the row whose position equals mSelectedItem.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RadioAdapter<T> extends
        RecyclerView.Adapter<RadioAdapter<T>.ViewHolder> {

    /**
     * -1 matches no position, so every radio starts unchecked until a row is tapped.
     */
    public int mSelectedItem = -1;
    public List<Person> mItems;
    private Context mContext;
    // Raw resource stored as the "santastar" preference for each list position
    Integer[] santaVideos = {R.raw.santa01,
            R.raw.santa02,
            R.raw.santa03,
            R.raw.santa04,
            R.raw.santa05,
            R.raw.santa06,
            R.raw.santa07};

    public RadioAdapter(Context context, List<Person> items) {
        this.mContext = context;

        this.mItems = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The checked state is set again on every bind because holders are recycled and would
        // otherwise carry an old row's state to a new position.
        holder.mRadio.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RadioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.view_item, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mRadio;
        public ImageView imageperson;

        public ViewHolder(View itemView) {
            super(itemView);
            imageperson = itemView.findViewById(R.id.imageperson);

            mRadio = itemView.findViewById(R.id.radio);
            // The row and its radio share one listener, so a tap on either has the same effect.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, because the same holder is
                    // reused for different rows.
                    mSelectedItem = getAdapterPosition();
                    // santaVideos is indexed by list position, so only positions 0 to 6 have a raw
                    // resource to store.
                    santaPref.setPreference(mContext, "santastar", santaVideos[mSelectedItem]);
                    // Rebinding every row clears the previously checked radio and checks the new
                    // one.
                    notifyItemRangeChanged(0, mItems.size());
                }
            };

            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);

        }
    }

}
