/*
 * Lists video callers from VideoPersonModel items and keeps one of them selected. Each bind loads
 * the row's picture, either from the app's assets under "person/" or from a file path depending on
 * the item's type. It then fills in the name and phone number and checks the radio button only for
 * mSelectedItem. A tap stores the tapped item, wrapped in a one-element list, through
 * DataProccessor under the key "SelectedVideo", then rebinds all rows so the check mark moves.
 * Pictures are decoded on the calling thread while binding.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * -1 means no row is checked until the user taps one.
     */
    public int mSelectedItem = -1;
    public ArrayList<VideoPersonModel> mItems;
    Context mContext;

    public VideoAdapter(Context context, ArrayList<VideoPersonModel> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Decodes an image from the assets folder. A missing or unreadable asset gives null rather
     * than an exception, and errors while closing the stream are dropped.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        Bitmap bitmap = null;
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            try {
                if (istr != null) {
                    istr.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes into 32-bit colour, four bytes per pixel. Any failure, including a missing
            // file, is printed and gives null.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the exact string "Asset" selects asset loading. Every other type, including a
        // different letter case, treats photo as a file path.
        if (mItems.get(position).type.equals("Asset")) {
            holder.imageperson.setImageBitmap(getBitmapFromAsset("person/" + mItems.get(position).photo));
        } else {
            holder.imageperson.setImageBitmap(getBitmap(mItems.get(position).photo));
        }
        holder.nameofperson.setText(mItems.get(position).name);
        holder.numberofperson.setText(mItems.get(position).phonenumber);
        holder.mRadio.setChecked(position == mSelectedItem);
        // The listener is rebuilt on every bind and captures that bind's position, so it is
        // refreshed each time the rows are rebound below.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedItem = position;
                ArrayList<VideoPersonModel> videoMediaList = new ArrayList<>();
                videoMediaList.add(mItems.get(mSelectedItem));
                // The stored list holds only the tapped item.
                DataProccessor.getInstance(mContext).setarraylistVideo(mContext, "SelectedVideo", videoMediaList);
                // Rebinding every row unchecks the row selected before, since each bind compares
                // its position against mSelectedItem.
                notifyItemRangeChanged(0, mItems.size());
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.mRadio.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.voice_item, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public RadioButton mRadio;
        public ImageView imageperson;
        TextView nameofperson, numberofperson;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageperson = itemView.findViewById(R.id.imageperson);
            nameofperson = itemView.findViewById(R.id.nameofperson);
            numberofperson = itemView.findViewById(R.id.numberofperson);
            mRadio = itemView.findViewById(R.id.radio);

        }
    }
}
