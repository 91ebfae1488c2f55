/*
 * Shows category tabs as a filterable, single-selection list. albumList is the visible list, which
 * filter rewrites in place, while arraylist is a copy of all entries taken at construction. A tap
 * marks one model as selected, rebinds so the highlight follows it, and reports the tapped visible
 * position to the ClickCat listener if one was registered through RegisterInterface.
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.model.MoreAppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MovieCategoryAdapter extends RecyclerView.Adapter<MovieCategoryAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's own list; filter clears and refills it, so the caller sees its contents change.
     */
    private ArrayList<MoreAppModel> albumList;
    /**
     * A snapshot of the entries present at construction. Items added to the caller's list later
     * are not in it, so they disappear on the next filter.
     */
    private List<MoreAppModel> arraylist = new ArrayList<>();
    /**
     * Optional listener, null until RegisterInterface is called.
     */
    ClickCat clickCat;

    public MovieCategoryAdapter(Context mContext, ArrayList<MoreAppModel> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        arraylist.addAll(albumList);
    }


    public void RegisterInterface(ClickCat _clickCat) {
        this.clickCat = _clickCat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_web, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        MoreAppModel selected =albumList.get(position);
        // Both branches set background and colour because views are recycled; without the else
        // branch, an unselected tab could keep a previous row's highlight.
        if (selected.isSelectTab()) {
            holder.txt_name.setBackgroundResource(R.drawable.select_cat);
            holder.txt_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            holder.txt_name.setBackgroundResource(0);
            holder.txt_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        }
        holder.txt_name.setText(selected.getName());
        Log.e("Adapter", "Call Adapa");
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clikc", "yes");

                // Single selection: clear every flag, hidden tabs' too, then set the tapped one.
                // The flags live on the shared model objects, so the selection carries across
                // filtering.
                for (int i = 0; i < arraylist.size(); i++) {
                    arraylist.get(i).setSelectTab(false);
                }
                albumList.get(position).setSelectTab(true);
                notifyDataSetChanged();

                if (clickCat != null) {
                    // Reports the position in the filtered list, not the full one. For example,
                    // after filtering ten tabs down to two, tapping the second reports 1.
                    clickCat.Click(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // There is no null check here; the constructor already dereferences albumList in addAll,
        // so it is never null.
        return albumList.size();
    }


    /**
     * Matches case-insensitively by substring in the default locale, and empty text restores every
     * entry. For example, "ac" keeps "Action" and "Black", since "black" contains "ac".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing is safe because arraylist is a separate list, so the full set survives to
        // refill from.
        albumList.clear();
        if (charText.length() == 0) {
            albumList.addAll(arraylist);
        } else {
            for (MoreAppModel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    albumList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;


        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);

        }
    }

    /**
     * Callback for a tab tap, receiving the tapped row's position in the visible list.
     */
    public interface ClickCat {
        public void Click(int pos);
    }
}
