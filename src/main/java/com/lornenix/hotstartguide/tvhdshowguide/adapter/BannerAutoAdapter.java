/*
 * Supplies the pages of a looping banner pager. Each page shows one BannerAd image and, when
 * tapped, opens that banner's link in whatever app can handle it. The LoopingPagerAdapter base
 * holds itemList, asks inflateView for new page views and passes bindView a listPosition into
 * itemList.
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.model.BannerAd;

import java.util.ArrayList;

public class BannerAutoAdapter extends LoopingPagerAdapter<BannerAd> {


    /**
     * Kept for inflating pages, starting the link activity and showing the toast.
     */
    Context context;


    public BannerAutoAdapter(Context context, ArrayList<BannerAd> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
        this.context = context;
    }


    @Override
    protected View inflateView() {
        return LayoutInflater.from(context).inflate(R.layout.row_silder, null);
    }

    @Override
    protected void bindView(View convertView, final int listPosition) {

        ImageView ivBanner = convertView.findViewById(R.id.ivBannner);
        // Glide is bound to the page view, so the load follows the lifecycle of that view's host.
        Glide.with(convertView)
                .load(itemList.get(listPosition).getBanner())
                .into(ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing. Otherwise the URL opens with
                // ACTION_VIEW, and if no app can handle it a short toast appears instead of an
                // uncaught ActivityNotFoundException.
                if (((itemList.get(listPosition).getUrl())) != null && !((itemList.get(listPosition).getUrl())).equalsIgnoreCase("")) {
                    try{
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemList.get(listPosition).getUrl())));
                    }catch (ActivityNotFoundException anfe){
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
