/*
 * Shows a list of Person rows, each with a radio button, and lets the user pick one. Binding only
 * sets each button's checked state from mSelectedItem. A tap on a row or on its button records the
 * row's position, saves the matching entry of santaVideos under the preference key "santastar"
 * through santaPref, and then asks every row to rebind so the earlier choice is cleared.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.objects.Person;
import com.jalnotia.fakecallfromsantavideocallsammy.santaPref;

import java.util.List;

public abstract class RadioAdapter<T> extends RecyclerView.Adapter<RadioAdapter<T>.ViewHolder> {

    public List<Person> mItems = null;
    /**
     * -1 matches no position, so no row starts checked.
     */
    public int mSelectedItem = -1;
    private Context mContext = null;
    /**
     * This array is indexed by adapter position when a row is tapped, so row 0 saves the first
     * entry and row 6 saves the seventh.
     */
    Integer[] santaVideos = {R.raw.santa01, R.raw.santa02, R.raw.santa03, R.raw.santa04, R.raw.santa05, R.raw.santa06, R.raw.santa07};

    public RadioAdapter(Context context, List<Person> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mRadio.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_item, parent, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public RadioButton mRadio;
        public ImageView imageperson;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageperson = itemView.findViewById(R.id.imageperson);
            mRadio =  itemView.findViewById(R.id.radio);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    santaPref.setPreference(mContext, "santastar", santaVideos[mSelectedItem]);
                    notifyItemRangeChanged(0, mItems.size());
                }
            };

            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);
        }
    }
}
