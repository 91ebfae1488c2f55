/*
 * Lists guide titles as cards, each showing the full title and, in a separate view, the title's
 * first character. Titles come from the caller's list and are read on every bind. Tapping a card
 * opens ActivityGuideView with the row index as "position" and the title as "title".
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityGuideView;

import java.util.ArrayList;

public class GuideAdpterAdapter extends RecyclerView.Adapter<GuideAdpterAdapter.SingleItemRowHolder> {

    private ArrayList<String> itemsList;
    private Activity mContext;

    public GuideAdpterAdapter(Activity context, ArrayList<String> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_quide, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }


    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemHolder, final int i) {
        singleItemHolder.tvGuide.setText(itemsList.get(i));
        // substring(0, 1) needs at least one character, so every title must be non-empty or
        // binding throws StringIndexOutOfBoundsException. For example, "Guide" gives "G".
        String firstLetter = itemsList.get(i).substring(0, 1);
        singleItemHolder.tvCap.setText(firstLetter);
        singleItemHolder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends both the index and the text, so the viewer gets the title without looking
                // it up again.
                mContext.startActivity(new Intent(mContext, ActivityGuideView.class).putExtra("position", i).putExtra("title", itemsList.get(i)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null != itemsList ? itemsList.size() : 0;
    }

    /**
     * Holds the title, first-letter and card views for one row.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvGuide, tvCap;

        CardView cvMain;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tvGuide = view.findViewById(R.id.tvGuide);
            this.tvCap = view.findViewById(R.id.tvCap);
            this.cvMain = view.findViewById(R.id.cvMain);
        }

    }

}
