/*
 * Binds VideoPersonModel entries into rows that show a picture, a name, a phone number and a radio
 * button, and keeps one row selected at a time. When an entry's type is "Asset", its picture is
 * loaded from the app's assets under "person/". Otherwise it is loaded from a file path. Both
 * loaders return null on failure, so the ImageView is left empty. Clicking a row records its
 * position in mSelectedItem, stores a list holding just that entry through DataProccessor under
 * "SelectedVideo", and rebinds all rows so that only the chosen radio stays checked.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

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

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * -1 matches no position, so every radio starts unchecked.
     */
    public int mSelectedItem = -1;
    public ArrayList<VideoPersonModel> mItems;
    Context mContext;

    public VideoAdapter(Context context, ArrayList<VideoPersonModel> items) {
        this.mContext = context;

        this.mItems = items;
    }

    /**
     * Opens strName relative to the assets root and decodes it. The finally block closes the
     * stream whether or not decoding succeeded.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            // bitmap is still null here, so an asset that cannot be opened yields null.
            return bitmap;

        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes the file at photopath at full size with four bytes per pixel (ARGB_8888). Any
     * exception, such as a missing file, is printed and null is returned.
     */
    public Bitmap getBitmap(String photopath) {
        Bitmap bitmap = null;
        try {
            File f = new File(photopath);
            BitmapFactory.Options options = new BitmapFactory.Options();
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
        // For Asset entries, photo holds a name inside the assets' person folder. For any other
        // type it holds a complete file path.
        if (mItems.get(position).type.equals("Asset")) {

            holder.imageperson.setImageBitmap(getBitmapFromAsset("person/" + mItems.get(position).photo));
        } else {
            holder.imageperson.setImageBitmap(getBitmap(mItems.get(position).photo));
        }
        holder.nameofperson.setText(mItems.get(position).name);
        holder.numberofperson.setText(mItems.get(position).phonenumber);
        holder.mRadio.setChecked(position == mSelectedItem);
        // The listener captures the position of this bind. A new listener is attached on every
        // bind, so a recycled holder always reports its current row.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedItem = position;
                // The value stored is a one-element list holding only the clicked entry.
                ArrayList<VideoPersonModel> selectedvideo = new ArrayList<>();
                selectedvideo.add(mItems.get(mSelectedItem));

                DataProccessor.getInstance(mContext).setarraylistVideo(mContext, "SelectedVideo", selectedvideo);
                // Rebinding every row moves the checked radio to the clicked row.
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
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.voice_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Only looks up the row's views. Images, text and click listeners are set in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mRadio;
        public ImageView imageperson;
        TextView numberofperson;
        TextView nameofperson;

        public ViewHolder(View itemView) {
            super(itemView);
            imageperson = itemView.findViewById(R.id.imageperson);
            nameofperson = itemView.findViewById(R.id.nameofperson);
            numberofperson = itemView.findViewById(R.id.numberofperson);
            mRadio = itemView.findViewById(R.id.radio);

        }
    }

}
