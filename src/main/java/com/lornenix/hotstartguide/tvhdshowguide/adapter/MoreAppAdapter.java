/*
 * Shows a list of apps, each with its name and a logo loaded by Glide. Tapping a card opens the
 * app's URL with ACTION_VIEW. A null or empty URL does nothing, and a toast appears when no
 * installed app can handle the link.
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.model.MoreAppModel;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.SingleItemRowHolder> {

    /**
     * The caller's list is stored as is and read on each bind and click.
     */
    private ArrayList<MoreAppModel> itemsList;
    private Context mContext;

    public MoreAppAdapter(Context context, ArrayList<MoreAppModel> moreAppModels) {
        this.itemsList = moreAppModels;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_more_app, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        holder.tvTitle.setText(itemsList.get(position).getName());
        // A TextView scrolls marquee text only while it is selected, so this lets long names
        // scroll when the layout asks for marquee ellipsizing.
        holder.tvTitle.setSelected(true);
        Glide.with(mContext).load(itemsList.get(position).getLogo()).into(holder.itemImage);
        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a null or empty URL before parsing, so such rows are tappable but
                // inert.
                if ((itemsList.get(position).getUrl()) != null && !(itemsList.get(position).getUrl()).equalsIgnoreCase("")) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemsList.get(position).getUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        // Catches the case where nothing on the device handles the URI, so the tap
                        // shows a message instead of crashing.
                        Toast.makeText(mContext, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null != itemsList ? itemsList.size() : 0;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected ImageView itemImage;
        private CardView cvMain;

        public SingleItemRowHolder(View view) {
            super(view);
            // The name goes into the tvName view and the logo into ivSingerName, matching the ids
            // used by this row layout.
            this.tvTitle = view.findViewById(R.id.tvName);
            this.itemImage = view.findViewById(R.id.ivSingerName);
            this.cvMain = view.findViewById(R.id.cvMain);

        }

    }
}
