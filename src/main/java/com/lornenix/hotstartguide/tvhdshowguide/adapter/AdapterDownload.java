/*
 * Shows local files as video rows with a thumbnail, and lets the user open or delete each one.
 * Binding loads each file into the row image with Glide and hides the llview block. A tap on the
 * card starts ActivityMyPlayer with the row index as "position". A tap on the delete icon asks for
 * confirmation before calling delete. delete removes the file from storage, drops it from
 * itemsList and redraws the list, so itemsList is shared state that the adapter both reads and
 * edits.
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMyPlayer;

import java.io.File;
import java.util.ArrayList;

public class AdapterDownload extends RecyclerView.Adapter<AdapterDownload.SingleItemRowHolder> {

    /**
     * The constructor stores the caller's list itself, so removals made by delete also show up in
     * the list the caller passed in.
     */
    private ArrayList<File> itemsList;
    private Activity mContext;

    public AdapterDownload(Activity context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    /**
     * Tries to delete the file directly first. The row at pos is removed from itemsList once
     * either path has left no file, so pos must be a valid index. Returns true when the file no
     * longer exists.
     */
    public boolean delete(Context context, File file, int pos) {
        // Used to match the media store's DATA column, so the store row is found by the same
        // absolute path the file has on disk.
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");

        // The results of these calls are ignored; success is judged only by file.exists()
        // afterwards. deleteOnExit only takes effect when the JVM exits.
        file.delete();
        file.deleteOnExit();
        file.delete();

        // If the file survived, fall back to removing it through the media store
        if (file.exists()) {
            contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", selectionArgs);
        }
        if (!file.exists()) {
            itemsList.remove(pos);
            // A full rebind recreates every row's click listeners, so the captured index of each
            // row is refreshed after the removal shifts later items up by one.
            notifyDataSetChanged();
        }

        // Checks again, so the result is true if either the direct delete or the media store
        // delete left no file behind.
        return !file.exists();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so layout parameters from the row XML's root are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_video_online, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }


    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemHolder, final int i) {

        // The delete icon is shown on every row of this adapter.
        singleItemHolder.ivDelete.setVisibility(View.VISIBLE);

        // Glide is given the File object itself, so the picture is decoded from local storage
        // rather than fetched from a URL.
        Glide.with(mContext)
                .load(itemsList.get(i))
                .into(singleItemHolder.itemImage);

        singleItemHolder.llview.setVisibility(View.GONE);
        singleItemHolder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the row index is sent to the player, not the file path.
                mContext.startActivity(new Intent(mContext, ActivityMyPlayer.class).putExtra("position", i));
            }
        });

        singleItemHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Delete Video");
                alertDialogBuilder.setMessage("are you sure you want to delete ?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Uses the index captured at bind time; after an earlier deletion it stays
                        // correct only because delete triggers a full rebind.
                        delete(mContext, itemsList.get(i), i);
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return null != itemsList ? itemsList.size() : 0;
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding does not search the
     * view tree each time.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tvUserName, tvName, tvView;
        protected ImageView itemImage, ivDelete, ivImage;

        private CardView cvMain;
        LinearLayout llview;

        public SingleItemRowHolder(View view) {
            super(view);


            this.itemImage = view.findViewById(R.id.ivSingerName);
            this.cvMain = view.findViewById(R.id.cvMain);
            this.ivDelete = view.findViewById(R.id.ivDelete);
            this.tvName = view.findViewById(R.id.tvName);
            this.tvUserName = view.findViewById(R.id.tvUserName);

            this.llview = view.findViewById(R.id.llview);


        }

    }
}
