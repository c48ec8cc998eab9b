/*
 * Binds Person rows: the base RadioAdapter binds each row first, then this sets its image to the
 * item's drawable id.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Context;

import java.util.List;

public class PersonAdapter extends RadioAdapter<Person> {
    public PersonAdapter(Context context, List<Person> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.imageperson.setImageResource(mItems.get(position).image);
    }
}
