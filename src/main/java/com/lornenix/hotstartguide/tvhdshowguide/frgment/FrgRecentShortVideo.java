/*
 * Shows a two-column grid of short videos read as JSON from the URL returned by the native
 * TiktokPopular method. onCreateView inflates the layout and calls GetVideo unless
 * loadads.getInstance().isvpn reports true. GetVideo replaces the list with a shuffled first page
 * behind a blocking dialog, and on its first success installs the adapter and an endless-scroll
 * listener. That listener calls GetVideoMore, which appends further items behind a small indicator
 * and clears isPageNext when a response brings no items. Both loaders mark items already in the
 * saved favourites as liked, and they share one failure counter that caps retries.
 */
package com.lornenix.hotstartguide.tvhdshowguide.frgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.VerticalVideoAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.loadads;
import com.lornenix.hotstartguide.tvhdshowguide.model.EndlessRecyclerViewScrollListener;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgRecentShortVideo extends Fragment {
    /**
     * Set in onCreateView, then used as the context for the dialog, the grid layout manager and
     * the adapter.
     */
    Activity activity;
    RecyclerView rvVideo;
    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    int page=0;
    /**
     * The list the adapter is built over. GetVideo clears and refills it, GetVideoMore appends to
     * it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<Videoitem>arrayVideo=new ArrayList<>();
    int failcount=0;
    /**
     * Consecutive failures, shared by both loaders. A failure retries only while the count stays
     * below 5, so an unbroken run of failures makes five attempts: the first plus four retries.
     * Any non-empty successful response sets it back to 0.
     */
    int failcounts=0;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Starts true and gates onLoadMore. Each parsed next-page response sets it to whether its
     * feeds array had any items.
     */
    boolean isPageNext=true;
    AVLoadingIndicatorView aviLoadMOre;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflater and container arguments are not used; the view is inflated with no parent.
        View view= View.inflate(getContext(), R.layout.frg_popular,null);
        activity=getActivity();

        rvVideo=view.findViewById(R.id.rvVideo);
        aviLoadMOre=view.findViewById(R.id.aviLoadMOre);

        // When isvpn returns true, no request starts, so the grid stays empty and never gets an
        // adapter or a scroll listener.
        if (!loadads.getInstance().isvpn(getActivity())){
            GetVideo();
        }

        return view;
    }

    // The first-page dialog goes with the view, so no window is left behind when the screen is
    // left while a request is still out.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void GetVideo(){
        // Only a request to the runtime, which it may ignore.
        System.gc();
        progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Back presses can't close the dialog. Only a callback below or onDestroyView dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client=new AsyncHttpClient();
        // The timeout is in milliseconds, so 50 seconds. Each call builds a fresh client, so the
        // timeout and header must be set every time.
        client.setResponseTimeout(50000);
        client.addHeader("x-app-version",   "10003");
        RequestParams params=new RequestParams();

        client.get( TiktokPopular(), new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Stops before the dialog and getActivity() are touched once the fragment is
                // detached, because getActivity() is then null.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // A null or empty body closes the dialog and changes nothing else. It also leaves
                // failcounts as it was.
                if (response != null && !response.equals("")) {
                    try {


                        // The list is cleared before parsing. If parsing then throws, the list is
                        // left empty or partly filled, and the catch notifies the adapter so the
                        // grid matches it.
                        arrayVideo.clear();
                        // The reset comes before parsing, so a body that fails to parse still ends
                        // a failure run.
                        failcounts = 0;


                        JSONObject jObjc = new JSONObject(response);

                        JSONArray dataObj = jObjc.getJSONArray("feeds");

                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        // Favourites are stored as a Gson JSON list under MyFave in the Like
                        // preferences. With the key absent the stored string is empty, Gson
                        // returns null, and the next lines put an empty list in its place.
                        ArrayList<Videoitem> dummy = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (dummy==null){
                            dummy=new ArrayList<>();
                        }
                        for (int j = 0; j < dataObj.length(); j++) {
                            JSONObject object = dataObj.getJSONObject(j);

                                Videoitem videoitem=new Videoitem();


                            // owner_name fills both title and user. getString throws on any
                            // missing key, which ends the loop; items added before that stay in
                            // the list.
                            videoitem.setTitle(object.getString("owner_name"));
                            videoitem.setUserimage(object.getString("owner_avatar"));
                            videoitem.setUser(object.getString("owner_name"));
                            videoitem.setImage(object.getString("thumbnail"));
                            videoitem.setVideo(object.getString("content_url"));
                            boolean alubmlike=false;

                            // Mark the video as liked if it is already in the saved favourites
                            for (int k=0;k<dummy.size();k++){
                                // URLs are compared ignoring case, and the scan goes on after a
                                // match. A page of 20 items against 50 favourites makes 1000
                                // comparisons.
                                if (dummy.get(k).getVideo().equalsIgnoreCase(videoitem.getVideo())){
                                    alubmlike=true;;
                                }
                            }

                            if (alubmlike){
                                videoitem.setLike(true);
                            }else {
                                videoitem.setLike(false);
                            }




                                arrayVideo.add(videoitem);
                        }

                        // Only the first page is shuffled; GetVideoMore appends later items in
                        // response order.
                        Collections.shuffle(arrayVideo);

                        // The layout manager, adapter and scroll listener are created once for each
                        // view. Later first-page reloads reuse them and only notify the change.
                        if (rvVideo.getAdapter()==null){
                            // Two columns.
                            GridLayoutManager lm=new GridLayoutManager(activity,2);
                            rvVideo.setLayoutManager(lm);

                            verticalVideoAdapter=new VerticalVideoAdapter(activity,arrayVideo);

                            rvVideo.setAdapter(verticalVideoAdapter);

                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(lm) {
                                @Override
                                public void onLoadMore(int pp, int totalItemsCount, RecyclerView view) {
                                    // Runs when the listener reaches the end of the grid. It loads
                                    // another page only while the last next-page response had
                                    // items.
                                    if (isPageNext) {
                                        page=page+1;
                                        GetVideoMore();
                                    }

                                }
                            };
                            rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);

                        }else {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // On a first load that fails before the adapter exists,
                        // verticalVideoAdapter is null and this only logs. Items parsed so far
                        // then stay in the list but are not shown.
                        e.printStackTrace();
                        if (verticalVideoAdapter != null) {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("response", "no");
                if (!isAdded()) return;
                progressDialog.dismiss();
                // A retry runs GetVideo again from the start, with a new dialog and a clear of the
                // list on success.
                failcounts++;
                if (failcounts<5){
                    page=page+1;
                    GetVideo();

                }
            }
        });

    }

    public void GetVideoMore(){
        System.gc();
        // Stays visible until either callback hides it.
        aviLoadMOre.setVisibility(View.VISIBLE);
        AsyncHttpClient client=new AsyncHttpClient();

        client.setResponseTimeout(50000);
        client.addHeader("x-app-version","10003");
        client.get( TiktokPopular(), new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String response) {

                // Hidden before the body check, so an empty response does not leave it spinning.
                aviLoadMOre.setVisibility(View.GONE);
                if (response != null && !response.equals("")) {
                    try {

                        failcounts = 0;


                        JSONObject jObjc = new JSONObject(response);

                        JSONArray dataObj = jObjc.getJSONArray("feeds");


                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        ArrayList<Videoitem> dummy = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (dummy==null){
                            dummy=new ArrayList<>();
                        }

                        // For example, {"feeds":[]} sets this to false, and further scrolling
                        // loads nothing. A body without "feeds" throws at getJSONArray above and
                        // leaves the flag unchanged.
                        if (dataObj != null && dataObj.length() > 0) {
                            isPageNext = true;
                        } else {
                            isPageNext = false;
                        }

                        for (int j = 0; j < dataObj.length(); j++) {
                            JSONObject object = dataObj.getJSONObject(j);
                                Videoitem videoitem=new Videoitem();



                            videoitem.setTitle(object.getString("owner_name"));
                            videoitem.setUserimage(object.getString("owner_avatar"));
                            videoitem.setUser(object.getString("owner_name"));
                            videoitem.setImage(object.getString("thumbnail"));
                            videoitem.setVideo(object.getString("content_url"));
                            boolean alubmlike=false;

                            for (int k=0;k<dummy.size();k++){
                                if (dummy.get(k).getVideo().equalsIgnoreCase(videoitem.getVideo())){
                                    alubmlike=true;;
                                }
                            }

                            if (alubmlike){
                                videoitem.setLike(true);
                            }else {
                                videoitem.setLike(false);
                            }



                                // Appended after the existing items with no check for items
                                // already in the list.
                                arrayVideo.add(videoitem);

                        }




                        // Null when no first page has succeeded in this view. The new items are
                        // then in the list without being shown.
                        if (verticalVideoAdapter!=null ){
                            verticalVideoAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (verticalVideoAdapter != null) {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("response", "no");
                // Hides the indicator before deciding on a retry, so it is off when the fifth
                // failure ends the run.
                aviLoadMOre.setVisibility(View.GONE);
                failcounts++;
                if (failcounts<5){
                    page=page+1;
                    // A failed next-page request is retried as a next-page request, so the list
                    // is kept.
                    GetVideoMore();
                }
            }
        });
    }

    // Feed URL supplied by the native library
    public native String TiktokPopular();
    static {
        // Runs once when the class is loaded, before any call to TiktokPopular. If the library
        // can't be loaded, class initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

}
