/*
 * Shows the videos saved as JSON under "MyFave" in the "Like" preferences as a two-column grid, in
 * reverse of their stored order. Tapping a card opens ActivityVerticalPlayer, and tapping the like
 * button removes that video. onCreateView reads the stored list with Gson into arrayVideo, and the
 * adapter holds that same list. The like handler rereads the store, drops the entry whose video
 * URL matches case-insensitively from both the stored list and arrayVideo, and writes the store
 * back. When the list is empty, tvError is shown and no adapter is set.
 */
package com.lornenix.hotstartguide.tvhdshowguide.frgment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrgLikeShortVideo extends Fragment {

    RecyclerView rvVideo;
    VideoAppAdapter videoAppAdapter;
    TextView tvError;
    Activity activity;
    LinearLayout rl_adview;
    public ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    int page = 0;
    boolean isPageNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_fav, null);
        activity = getActivity();

        rvVideo = view.findViewById(R.id.rvVideo);
        tvError = view.findViewById(R.id.tvError);
        rl_adview = view.findViewById(R.id.rl_adview);
        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);

        Gson gson = new Gson();
        String json = mPrefs.getString("MyFave", "");
        // Gson returns null for the empty default string, and the check below turns that into an
        // empty list. Malformed JSON in the store would throw here instead.
        ArrayList<Videoitem> array_fav_filter = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
        }.getType());

        if (array_fav_filter == null) {
            array_fav_filter = new ArrayList<>();
        }

        // arrayVideo is the same list the adapter holds, so removals in the like handler change
        // what is shown. A new view refills it from the store.
        arrayVideo.clear();
        arrayVideo.addAll(array_fav_filter);

        if (arrayVideo.size() > 0) {
            tvError.setVisibility(View.GONE);
            // Reversing puts the last stored entry at grid position 0. The store keeps its own
            // order, which is why the like handler searches it by URL rather than by index.
            Collections.reverse(arrayVideo);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            rvVideo.setLayoutManager(gridLayoutManager);
            videoAppAdapter = new VideoAppAdapter(activity, arrayVideo);
            rvVideo.setAdapter(videoAppAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Shows each item's image in a card with a like button. Because itemsList is the fragment's
     * arrayVideo, removals made through arrayVideo are what the grid shows after a refresh.
     */
    public class VideoAppAdapter extends RecyclerView.Adapter<VideoAppAdapter.SingleItemRowHolder> {

        private ArrayList<Videoitem> itemsList;
        private Activity mContext;

        public VideoAppAdapter(Activity context, ArrayList<Videoitem> itemsList) {
            this.itemsList = itemsList;
            this.mContext = context;
        }

        @Override
        public VideoAppAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied, and the RecyclerView gives the row default layout params.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fav_video, null);
            VideoAppAdapter.SingleItemRowHolder mh = new VideoAppAdapter.SingleItemRowHolder(v);
            return mh;
        }

        @Override
        public void onBindViewHolder(VideoAppAdapter.SingleItemRowHolder holder, final int position) {

            Videoitem singleItem = itemsList.get(position);

            Glide.with(mContext).load(singleItem.getImage()).into(holder.itemImage);

            holder.cvMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole list as a Serializable extra together with the tapped index,
                    // so the player can start at that item. Every Videoitem in the list must be
                    // serializable when the activity is started.
                    mContext.startActivity(new Intent(mContext, ActivityVerticalPlayer.class).putExtra("position", position).putExtra("itemsList", itemsList));
                }
            });

            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the store again instead of using arrayVideo, because arrayVideo is
                    // reversed and the stored order has to be kept when the list is written back.
                    SharedPreferences mPrefs = mContext.getSharedPreferences("Like", mContext.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = mPrefs.getString("MyFave", "");
                    ArrayList<Videoitem> array_fav_filter = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                    }.getType());

                    if (array_fav_filter == null) {
                        array_fav_filter = new ArrayList<>();
                    }

                    // The break means only the first stored match is removed. A second stored
                    // entry with the same URL would stay.
                    for (int fav = 0; fav < array_fav_filter.size(); fav++) {
                        if (array_fav_filter.get(fav).getVideo().equalsIgnoreCase(arrayVideo.get(position).getVideo())) {
                            array_fav_filter.remove(fav);
                            arrayVideo.remove(position);
                            // A full refresh rebinds every row, so each click listener picks up
                            // its shifted position. For example, the item that was at 3 is now
                            // bound as 2.
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    // Only the error text is toggled here. An emptied grid simply shows no rows.
                    if (arrayVideo.size() > 0) {
                        tvError.setVisibility(View.GONE);
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                    }

                    // The list is written back even when no match was found. commit writes
                    // synchronously on the calling thread.
                    SharedPreferences.Editor prefsEditor = mPrefs.edit();
                    json = gson.toJson(array_fav_filter);
                    prefsEditor.putString("MyFave", json);
                    prefsEditor.commit();
                }
            });

        }

        @Override
        public int getItemCount() {
            return (null != itemsList ? itemsList.size() : 0);
        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {
            protected TextView tvName;
            protected TextView tvTitle;
            protected TextView tvUserName;
            protected TextView tvView;
            protected ImageView ivImage;
            protected ImageView itemImage;
            protected ImageView ivLike;
            private CardView cvMain;

            public SingleItemRowHolder(View view) {
                super(view);
                // The card's thumbnail is the view with id ivSingerName.
                itemImage = view.findViewById(R.id.ivSingerName);
                cvMain = view.findViewById(R.id.cvMain);
                ivLike = view.findViewById(R.id.ivLike);
            }
        }
    }

}
