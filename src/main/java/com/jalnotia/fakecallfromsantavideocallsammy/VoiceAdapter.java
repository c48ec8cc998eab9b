/*
 * Binds a list of voice callers to rows that show a photo, name and number with a radio button,
 * and keeps one row selected. A tap on the row or on its radio stores the position in
 * mSelectedItem and saves a one-element list with that caller under "SelectedVoice" through
 * DataProccessor. It then rebinds every row so that only the chosen radio is checked. Photos come
 * from the assets "person/" folder for "Asset" entries and from a file path otherwise.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder>{

    public  ArrayList<VoicePersonModel> mItems;
    Context mContext;
    /**
     * -1 matches no position, so every radio starts unchecked until a tap sets this.
     */
    public int mSelectedItem = -1;

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageperson;
        TextView nameofperson,numberofperson;
        public RadioButton mRadio;

        public ViewHolder(View itemView){
            super(itemView);
            imageperson = itemView.findViewById(R.id.imageperson);
            nameofperson = itemView.findViewById(R.id.nameofperson);
            numberofperson = itemView.findViewById(R.id.numberofperson);
            mRadio = itemView.findViewById(R.id.radio);
        }
    }

    /**
     *
     * @param mContext The context
     * @param items the persons shown in the list
     */
    public VoiceAdapter(Context mContext,ArrayList<VoicePersonModel> items) {
        this.mContext = mContext;
        mItems =items;
    }
    /**
     * Returns null when the asset is missing or cannot be decoded; the stream is closed either
     * way.
     */
    public Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = mContext.getAssets();

        InputStream istr = null;
        Bitmap bitmap=null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            if (null != istr) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Log.e("VoiceAdapter","pos=====  "+ position);

        // Only the exact type "Asset" reads from assets; any other type, such as "FILE", treats
        // photo as a file path.
        if (mItems.get(position).type.equals("Asset")){
            holder.imageperson.setImageBitmap(getBitmapFromAsset("person/"+mItems.get(position).photo));
        }
        else {
            holder.imageperson.setImageBitmap(getBitmap(mItems.get(position).photo));

        }
        holder.nameofperson.setText(mItems.get(position).name);
        holder.numberofperson.setText(mItems.get(position).phonenumber);

        // Set on every bind because rows are recycled. After a tap on row 2, rebinding checks row
        // 2 and unchecks the row that showed the old choice.
        holder.mRadio.setChecked(position == mSelectedItem);
        View.OnClickListener mOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when the row was bound; the full rebind below gives
                // every row a listener with its current position.
                mSelectedItem = position;

                Log.e("VoiceAdapter","mSelectedItem=====  "+ mSelectedItem);
                ArrayList<VoicePersonModel> arraylist = new ArrayList<>();
                arraylist.add(mItems.get(mSelectedItem));
                DataProccessor.getInstance(mContext).setarraylist(mContext,"SelectedVoice",arraylist);
                // Rebinds every row, because the previous index was already overwritten and is no
                // longer known.
                notifyItemRangeChanged(0, mItems.size());

            }};

        // for the whole row
        holder.itemView.setOnClickListener(mOnclick);
        // for the radio button
        holder.mRadio.setOnClickListener(mOnclick);
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_item, viewGroup, false);
        return new ViewHolder(view);
    }
}
