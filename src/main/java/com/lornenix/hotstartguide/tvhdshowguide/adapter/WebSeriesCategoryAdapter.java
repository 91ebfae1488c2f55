/*
 * Shows categories as selectable tabs in a RecyclerView, where tapping a row makes it the only
 * selected one, redraws the list and reports the position to a registered ClickCat. The adapter
 * works on albumList, the very list object the caller passed in, and keeps a separate list of the
 * same items, arraylist, taken in the constructor. filter rebuilds albumList from arraylist, so
 * each search changes both the rows shown and the caller's list.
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
import com.lornenix.hotstartguide.tvhdshowguide.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebSeriesCategoryAdapter extends RecyclerView.Adapter<WebSeriesCategoryAdapter.MyViewHolder> {

    /**
     * Holds every category given to the constructor; filter reads only from it, so it is the
     * source for restoring the full list.
     */
    private List<CategoryModel> arraylist = new ArrayList<>();

    private Context mContext;
    /**
     * Same list object as the constructor argument, not a copy; selection flags and filter results
     * are written into it.
     */
    private ArrayList<CategoryModel> albumList;
    ClickCat clickCat;

    public void RegisterInterface(ClickCat clickCat) {
        this.clickCat = clickCat;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
        }
    }


    public WebSeriesCategoryAdapter(Context mContext, ArrayList<CategoryModel> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        // Copies the references, not the objects, so a setSelectTab on an item is also seen
        // through arraylist.
        arraylist.addAll(albumList);
    }

    public interface ClickCat {
        void Click(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_web, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CategoryModel album = albumList.get(position);

        // Selection is kept on the model rather than the holder, so a recycled row gets the right
        // look on each bind.
        if (album.isSelectTab()) {
            holder.txt_name.setBackgroundResource(R.drawable.select_cat);
            holder.txt_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            holder.txt_name.setBackgroundResource(0);
            holder.txt_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        }
        holder.txt_name.setText(album.getName());
        Log.e("Adapter", "Call Adapa");

        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clikc", "yes");
                // Every flag is cleared first so at most one item is selected;
                // notifyDataSetChanged then rebinds all rows, so the old tab loses its highlight.
                for (int i = 0; i < albumList.size(); i++) {
                    albumList.get(i).setSelectTab(false);

                }
                albumList.get(position).setSelectTab(true);
                notifyDataSetChanged();

                if (clickCat != null)
                    clickCat.Click(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

    // Keeps only the categories whose name contains the given text
    public void filter(String charText) {
        // The query and each name are both lowered with the default locale, so the match ignores
        // case: "dra" matches "Drama".
        charText = charText.toLowerCase(Locale.getDefault());
        albumList.clear();
        // An empty query puts back every original item.
        if (charText.length() == 0) {
            albumList.addAll(arraylist);
        } else {
            for (CategoryModel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    albumList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
