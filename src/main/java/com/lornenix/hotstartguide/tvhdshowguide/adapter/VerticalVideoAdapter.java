/*
 * Shows online video items as cards with a thumbnail, an uploader image and the uploader's name.
 * Tapping a card asks the UnityADS singleton to display an interstitial; its callback starts
 * ActivityVerticalPlayer with the tapped index and the whole itemsList as extras. loadintertialads
 * is a separate path using a Facebook InterstitialAd. It shows a blocking progress dialog, loads
 * the ad, shows it once loaded, and opens the same player with ClickPosition after the ad is
 * dismissed or fails to load.
 */
package com.lornenix.hotstartguide.tvhdshowguide.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.UnityADS;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;

import java.util.ArrayList;

public class VerticalVideoAdapter extends RecyclerView.Adapter<VerticalVideoAdapter.SingleItemRowHolder> {

    private ArrayList<Videoitem> itemsList;
    private Activity mContext;
    static int fbAdsShow = 0;
    /**
     * The current Facebook interstitial. It is replaced on each loadintertialads call and
     * destroyed and cleared after it is dismissed.
     */
    InterstitialAd interstitial;
    /**
     * The index sent to the player from the Facebook ad path.
     */
    int ClickPosition = 0;

    public VerticalVideoAdapter(Activity context, ArrayList<Videoitem> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.row_video_online, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;

    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemHolder, final int i) {

        Videoitem videoitem = itemsList.get(i);

        // The placeholder stays in the view until the image arrives, so a recycled row does not
        // keep showing an earlier item's picture.
        Glide.with(mContext)
                .load(videoitem.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_place_holder))

                .into(singleItemHolder.itemImage);

        Glide.with(mContext)
                .load(videoitem.getUserimage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_place_holder))

                .into(singleItemHolder.ivUser);

        singleItemHolder.tvName.setText(videoitem.getUser());
        singleItemHolder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player starts only when callbackCall1 runs. The list goes through the
                // Serializable overload of putExtra, so Videoitem has to be serializable for the
                // intent to be built.
                UnityADS.getInstance().displayInterstitial(mContext, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {

                        mContext.startActivity(new Intent(mContext, ActivityVerticalPlayer.class).putExtra("position", i).putExtra("itemsList", itemsList));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != itemsList ? itemsList.size() : 0;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage, ivUser;
        TextView tvName;

        private CardView cvMain;

        public SingleItemRowHolder(View view) {
            super(view);


            this.itemImage = view.findViewById(R.id.ivSingerName);
            this.cvMain = view.findViewById(R.id.cvMain);
            this.ivUser = view.findViewById(R.id.ivUser);
            this.tvName = view.findViewById(R.id.tvName);
        }
    }

    public void loadintertialads(Activity context, String placement_id) {
        // A non-cancelable dialog blocks the screen until a listener dismisses it: onAdLoaded,
        // onError or onInterstitialDismissed.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait Ads Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        interstitial = new InterstitialAd(context, placement_id);
        interstitial.loadAd();
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                progressDialog.dismiss();

                // Destroying and clearing the field releases the ad after one showing, so a later
                // call starts with a new instance.
                if (interstitial != null) {
                    interstitial.destroy();
                    interstitial = null;
                }

                // The player opens only after the user closes the ad, not when the ad is shown.
                mContext.startActivity(new Intent(mContext, ActivityVerticalPlayer.class).putExtra("position", ClickPosition).putExtra("itemsList", itemsList));
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                progressDialog.dismiss();
                Log.d("AdStatus", adError.getErrorCode() + " " + adError.getErrorMessage());
                // On a load failure the error code and message are logged and the player still
                // opens, so a failed ad never blocks the video.
                mContext.startActivity(new Intent(mContext, ActivityVerticalPlayer.class).putExtra("position", ClickPosition).putExtra("itemsList", itemsList));

            }

            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
                // Shows the ad as soon as it loads; opening the player is left to
                // onInterstitialDismissed.
                interstitial.show();
                Log.d("AdStatus", "FB Ad loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


}
