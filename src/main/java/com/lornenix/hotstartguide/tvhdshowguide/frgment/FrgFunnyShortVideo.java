/*
 * A fragment that requests a JSON list of video URLs from the address returned by the native Funny
 * method and shows it in a two-column grid that appends more items on scroll. GetVideo does the
 * first full load behind a blocking dialog: it clears and refills the static arrayVideo list,
 * shuffles it, and creates the adapter and scroll listener on the first success. GetVideoMore is
 * started by that scroll listener and appends to the same list. Each item is flagged as liked if
 * its URL matches, ignoring case, one saved under MyFave in the Like preferences. Nothing is
 * loaded when loadads.isvpn finds a tun0 interface.
 */
package com.lornenix.hotstartguide.tvhdshowguide.frgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class FrgFunnyShortVideo extends Fragment {
    /**
     * Implemented in the native-lib library loaded below; its result is used as the request URL
     * for both loads.
     */
    public native String Funny();
    static {
        // Runs once when the class is first loaded; if the library cannot be found, loading the
        // class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Static, so the list outlives the fragment and is shared by every instance. The adapter holds
     * this same list, which is why notifyDataSetChanged is enough after it changes.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<Videoitem>();


    AVLoadingIndicatorView aviLoadMOre;
    RecyclerView rvVideo;
    /**
     * page is increased on every retry and every load-more. failcounts counts failures in a row
     * across both loads, resets to zero when a non-empty response arrives, and stops retries once
     * it reaches 5.
     */
    int page = 0, failcounts = 0, failcount = 0;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Set from each load-more response; an empty data array makes the scroll listener stop
     * requesting more.
     */
    boolean isPageNext = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_popular, null);
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        aviLoadMOre = view.findViewById(R.id.aviLoadMOre);
        // When isvpn finds a tunnel it also starts ActivityVpnNetwork, and this fragment returns
        // its view without loading anything.
        if (!loadads.getInstance().isvpn(getActivity())) {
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


    public void GetVideo() {
        System.gc();
        // A blocking, non-cancelable dialog. It is dismissed on success, on failure, or with the
        // view.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setResponseTimeout(50000);
        client.get(Funny(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("response", "no");
                // If the fragment has been detached, the response is dropped; otherwise the dialog
                // is closed before a retry opens a new one.
                if (!isAdded()) return;
                progressDialog.dismiss();
                failcounts++;
                // Example: from 0, failures raise failcounts to 1, 2, 3 and 4, and each of these
                // retries. The fifth failure makes it 5 and stops, leaving the grid empty.
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {


                if (!isAdded()) return;
                progressDialog.dismiss();
                // A null or empty body is ignored, so the list, the adapter and failcounts stay as
                // they were.
                if (response != null && !response.equals("")) {
                    try {
                        // The list is cleared before parsing. If parsing throws partway, only the
                        // items added so far remain, and the catch notifies the adapter.
                        arrayVideo.clear();
                        failcounts = 0;
                        JSONObject jsonObject_ = new JSONObject(response);
                        JSONArray jsonArray_ = jsonObject_.getJSONArray("data");

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);


                        ArrayList<Videoitem> pojolist = new Gson().fromJson(sharedPreferences.getString("MyFave", ""),
                                new TypeToken<List<Videoitem>>() {
                                }.getType());

                        // A null result from Gson, when nothing is stored, becomes an empty list,
                        // so every item is marked not liked.
                        if (pojolist == null) {
                            pojolist = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray_.length(); i++) {

                            JSONObject jsonObject = jsonArray_.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle("");
                            // The single url field fills the user image, the preview image and the
                            // video; title and user are left empty.
                            videoitem.setUserimage(jsonObject.getString("url"));
                            videoitem.setUser("");
                            videoitem.setImage(jsonObject.getString("url"));
                            videoitem.setVideo(jsonObject.getString("url"));
                            // mark items already saved as favourites
                            boolean islike = false;
                            // Matching is by URL ignoring case. The loop keeps scanning after a
                            // match, which does not change the result.
                            for (int y = 0; y < pojolist.size(); y++) {
                                if (pojolist.get(y).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    islike = true;
                                }
                            }
                            if (islike) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }


                            arrayVideo.add(videoitem);
                        }

                        // Only full loads are shuffled; load-more results are appended in response
                        // order after the shuffled part.
                        Collections.shuffle(arrayVideo);
                        // The layout manager, adapter and scroll listener are created once for each
                        // view. Later full loads only notify the adapter, which holds the same
                        // static list.
                        if (rvVideo.getAdapter() == null) {
                            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                            rvVideo.setLayoutManager(gridLayoutManager);
                            verticalVideoAdapter = new VerticalVideoAdapter(activity, arrayVideo);
                            rvVideo.setAdapter(verticalVideoAdapter);
                            // The page argument of onLoadMore is not used; the fragment's own page
                            // field is advanced instead, and nothing is requested once isPageNext
                            // is false.
                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                                @Override
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    if (isPageNext) {
                                        FrgFunnyShortVideo.this.page++;
                                        GetVideoMore();
                                    }
                                }
                            };
                            rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);
                        } else {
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
        });

    }

    public void GetVideoMore() {
        System.gc();
        // Shows the small spinner instead of the blocking dialog; every response hides it again.
        aviLoadMOre.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setResponseTimeout(50000);
        client.get(Funny(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("response", "no");
                aviLoadMOre.setVisibility(View.GONE);

                // Shares failcounts with GetVideo, so failures from both loads count toward the
                // same limit of 5.
                failcounts++;
                if (failcounts < 5) {
                    page++;
                    // A failed load-more is tried again as a load-more, so it still appends.
                    GetVideoMore();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                aviLoadMOre.setVisibility(View.GONE);


                if (response != null && !response.equals("")) {
                    try {

                        failcounts = 0;
                        JSONObject jsonObject_ = new JSONObject(response);
                        JSONArray jsonArray_ = jsonObject_.getJSONArray("data");

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);


                        ArrayList<Videoitem> pojolist = new Gson().fromJson(sharedPreferences.getString("MyFave", ""),
                                new TypeToken<List<Videoitem>>() {
                                }.getType());

                        if (pojolist == null) {
                            pojolist = new ArrayList<>();
                        }


                        // An empty data array marks the end of the list and turns isPageNext off.
                        // A missing data key throws before this point and leaves isPageNext
                        // unchanged.
                        if (jsonArray_ != null && jsonArray_.length() > 0) {
                            isPageNext = true;
                        } else {
                            isPageNext = false;
                        }
                        for (int i = 0; i < jsonArray_.length(); i++) {

                            JSONObject jsonObject = jsonArray_.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle("");
                            videoitem.setUserimage(jsonObject.getString("url"));
                            videoitem.setUser("");
                            videoitem.setImage(jsonObject.getString("url"));
                            videoitem.setVideo(jsonObject.getString("url"));
                            boolean islike = false;
                            for (int y = 0; y < pojolist.size(); y++) {
                                if (pojolist.get(y).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    islike = true;
                                }
                            }
                            if (islike) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }

                            // Appended after the existing items, without shuffling.
                            arrayVideo.add(videoitem);
                        }


                        // The load-more path is started only by the scroll listener, which is
                        // created together with the adapter.
                        if (verticalVideoAdapter != null) {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Items parsed before the exception stay in the list and are shown.
                        if (verticalVideoAdapter != null) {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }


}
