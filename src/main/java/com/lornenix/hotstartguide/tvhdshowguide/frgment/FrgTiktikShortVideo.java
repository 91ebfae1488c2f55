/*
 * Shows a two-column grid of short videos read as JSON from a URL that the native method Tiktik
 * returns on each call. onCreateView starts the first load with GetVideo unless loadads reports a
 * VPN. GetVideo clears the shared static list arrayVideo, refills it from the "feeds" array,
 * shuffles it, and on its first success in a view builds the grid, the adapter and an
 * endless-scroll listener. That listener calls GetVideoMore, which appends items to the same list
 * and notifies the adapter. Both loads mark an item as liked when its video URL matches one saved
 * under "MyFave" in the "Like" preferences, and both count failures in failcounts, retrying until
 * five fail in a row.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgTiktikShortVideo extends Fragment {

    RecyclerView rvVideo;
    Activity activity;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    /**
     * Static, so every instance of this fragment shares one list and the list outlives the view.
     * The adapter is built on this same list object, so it shows whatever GetVideo and
     * GetVideoMore put in it.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    AVLoadingIndicatorView aviLoadMOre;
    /**
     * page goes up on every retry and every load-more, but no request in this class sends it.
     * failcounts counts failed requests since the last non-empty response and is shared by both
     * load paths.
     */
    int page = 0, failcounts = 0, failcount = 0;
    /**
     * Starts true and is only changed by GetVideoMore, which sets it from whether the page it got
     * had any items. onLoadMore reads it before asking for more.
     */
    boolean isPageNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent and the view's context, not with the given
        // inflater and container.
        View view = View.inflate(this.getContext(), R.layout.frg_popular, null);

        activity = getActivity();

        rvVideo = view.findViewById(R.id.rvVideo);
        aviLoadMOre = view.findViewById(R.id.aviLoadMOre);

        // On a VPN no request is made, so the grid never gets a layout manager, adapter or scroll
        // listener, and load-more can never fire in this view.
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

    static {
        // Runs once when the class is initialised, before any call to the native Tiktik.
        System.loadLibrary("native-lib");
    }

    // Feed URL supplied by the native library
    public native String Tiktik();

    /**
     * Each call makes a new client and a new non-cancelable dialog, so a retry after a failure
     * shows a fresh dialog after the old one was dismissed.
     */
    public void GetVideo() {
        System.gc();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so a response may take up to 50 seconds before onFailure
        // runs.
        asyncHttpClient.setResponseTimeout(50000);
        asyncHttpClient.addHeader("x-app-version", "10003");
        RequestParams requestParams = new RequestParams();
        // The URL is fetched from Tiktik again on every call, and the GET carries no query
        // parameters.
        asyncHttpClient.get(Tiktik(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("response", "no");
                // Once the fragment is detached the callback stops here, without dismissing,
                // counting or retrying, because the activity that the dialog and retry need may be
                // gone.
                if (!isAdded()) return;
                progressDialog.dismiss();
                failcounts = failcounts + 1;
                // Example: with failcounts at 0, failures one to four each call GetVideo again.
                // The fifth makes it 5, so there is no retry, the dialog stays dismissed and the
                // list keeps what it held.
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // A null or empty body is ignored. The list, failcounts and the adapter stay as
                // they were, and there is no retry.
                if (response != null) {

                    if (!response.equals("")) {
                        try {

                            // Cleared before parsing, so a response that throws partway leaves the
                            // list holding only the items parsed before the error; the catch
                            // notifies the adapter.
                            arrayVideo.clear();
                            // The count resets as soon as a non-empty body arrives, even if
                            // parsing then throws.
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("feeds");

                            // getActivity is not null here because isAdded was checked at the top
                            // of the callback.
                            SharedPreferences myFavePref = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson1 = new Gson();
                            String json = myFavePref.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrayList = gson1.fromJson(json, type);
                            // When nothing usable is saved under MyFave, Gson can return null. The
                            // empty list stands in, and every item then gets like set to false.
                            if (arrayList == null) {
                                arrayList = new ArrayList<Videoitem>();
                            }
                            for (int i1 = 0; i1 < result.length(); i1++) {
                                JSONObject jsonObject1 = result.getJSONObject(i1);
                                Videoitem item = new Videoitem();
                                // owner_name fills both the title and the user. If any of these
                                // five keys is missing, getString throws and the loop ends with
                                // the earlier items kept.
                                item.setTitle(jsonObject1.getString("owner_name"));
                                item.setUserimage(jsonObject1.getString("owner_avatar"));
                                item.setUser(jsonObject1.getString("owner_name"));
                                item.setImage(jsonObject1.getString("thumbnail"));
                                item.setVideo(jsonObject1.getString("content_url"));

                                boolean isAddData = false;
                                // The match ignores case and compares only video URLs. The scan
                                // does not stop at the first hit, so each item costs one pass over
                                // all the saved favourites.
                                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                    if (arrayList.get(i2).getVideo().equalsIgnoreCase(item.getVideo())) {
                                        isAddData = true;
                                    }
                                }
                                if (isAddData) {
                                    item.setLike(true);
                                } else {
                                    item.setLike(false);
                                }
                                arrayVideo.add(item);
                            }
                            // Only a full reload is shuffled. Pages that GetVideoMore appends keep
                            // the server's order and go after the shuffled ones.
                            Collections.shuffle(arrayVideo);
                            // The layout manager, adapter and scroll listener are created once
                            // for each view. Later successful loads just notify the adapter.
                            if (rvVideo.getAdapter() == null) {
                                final GridLayoutManager layoutManager =
                                        new GridLayoutManager(activity, 2);
                                rvVideo.setLayoutManager(layoutManager);
                                verticalVideoAdapter = new VerticalVideoAdapter(activity, arrayVideo);
                                rvVideo.setAdapter(verticalVideoAdapter);
                                endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                                    @Override
                                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                        // The listener's own page parameter shadows the field, so
                                        // the fragment's counter is updated through
                                        // FrgTiktikShortVideo.this.
                                        if (isPageNext) {
                                            FrgTiktikShortVideo.this.page = FrgTiktikShortVideo.this.page + 1;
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
            }
        });
    }

    /**
     * Uses the small bottom spinner instead of a dialog. It never clears or shuffles the list, so
     * items from every page pile up in arrayVideo.
     */
    public void GetVideoMore() {
        System.gc();
        aviLoadMOre.setVisibility(View.VISIBLE);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setResponseTimeout(50000);
        asyncHttpClient.addHeader("x-app-version", "10003");
        asyncHttpClient.get(Tiktik(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("response", "no");
                aviLoadMOre.setVisibility(View.GONE);
                // Failures here add to the same counter as GetVideo. Example: if two first-page
                // failures left it at 2, only two more load-more failures retry before the fifth
                // one stops.
                failcounts = failcounts + 1;
                if (failcounts < 5) {
                    page++;
                    // Retries go through GetVideoMore, so a later success still appends.
                    GetVideoMore();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                aviLoadMOre.setVisibility(View.GONE);
                if (response != null) {

                    if (!response.equals("")) {
                        try {

                            // Reset before parsing, so a body that parses badly still clears the
                            // failure streak.
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray result = jsonObject.getJSONArray("feeds");

                            // The favourites are read again on every page, so likes saved since
                            // the last load are reflected in the new items.
                            SharedPreferences myFavePref = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson1 = new Gson();
                            String json = myFavePref.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrayList = gson1.fromJson(json, type);
                            if (arrayList == null) {
                                arrayList = new ArrayList<Videoitem>();
                            }

                            // An empty "feeds" array sets isPageNext to false. Nothing else in
                            // this class sets it true again, and onLoadMore no longer calls this
                            // method, so load-more stops for the rest of this fragment's life.
                            if (result != null) {
                                if (result.length() > 0) {
                                    isPageNext = true;
                                } else {
                                    isPageNext = false;
                                }
                            } else {
                                isPageNext = false;
                            }

                            // A missing key makes getString throw partway through. Items added
                            // before it stay in the list, and the catch still notifies the
                            // adapter.
                            for (int i1 = 0; i1 < result.length(); i1++) {
                                JSONObject jsonObject1 = result.getJSONObject(i1);
                                Videoitem item = new Videoitem();
                                item.setTitle(jsonObject1.getString("owner_name"));
                                item.setUserimage(jsonObject1.getString("owner_avatar"));
                                item.setUser(jsonObject1.getString("owner_name"));
                                item.setImage(jsonObject1.getString("thumbnail"));
                                item.setVideo(jsonObject1.getString("content_url"));

                                boolean isAddData = false;
                                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                    if (arrayList.get(i2).getVideo().equalsIgnoreCase(item.getVideo())) {
                                        isAddData = true;
                                    }
                                }
                                if (isAddData) {
                                    item.setLike(true);
                                } else {
                                    item.setLike(false);
                                }
                                arrayVideo.add(item);
                            }
                            // notifyDataSetChanged rebinds the whole grid, not just the appended
                            // range.
                            if (verticalVideoAdapter != null) {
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
            }
        });
    }
}
