/*
 * Shows a two-column grid of trending videos. Each request is a JSON POST to the URL that the
 * native method Trending returns, and its body is built from values stored in the "UserId"
 * preferences. onCreateView starts the first load with GetVideo unless loadads reports a VPN.
 * GetVideo clears the shared static list arrayVideo, fills it from the array at payload.d,
 * shuffles it, and on its first success in a view builds the grid, the adapter and an
 * endless-scroll listener. That listener calls GetVideoMore, which appends further items. Both
 * loads mark an item as liked when its video URL matches a saved "MyFave" entry, and both share
 * the five-failure retry counter failcounts.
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
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgTrendingVideo extends Fragment {

    RecyclerView rvVideo;
    Activity activity;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    /**
     * One list is shared by every instance of this fragment and by the adapter built on it.
     * GetVideo replaces its contents and GetVideoMore adds to them.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    AVLoadingIndicatorView aviLoadMOre;
    /**
     * page is raised on each retry and load-more but never goes into the request body. failcounts
     * is shared by both loads and reset by any non-empty response.
     */
    int page = 0, failcounts = 0, failcount = 0;
    /**
     * Read by onLoadMore and written only in GetVideoMore, from whether the last page held any
     * items.
     */
    boolean isPageNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container passed in is not used.
        View view = View.inflate(this.getContext(), R.layout.frg_popular, null);

        activity = getActivity();

        rvVideo = view.findViewById(R.id.rvVideo);
        aviLoadMOre = view.findViewById(R.id.aviLoadMOre);

        // When a VPN is reported nothing is requested and no adapter or scroll listener is
        // attached, so the grid stays empty.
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
        // Loaded when the class is initialised so that the native Trending method can be linked.
        System.loadLibrary("native-lib");
    }

    // Feed URL supplied by the native library
    public native String Trending();

    /**
     * Builds the request body again on each call from the current preference values, shows a
     * non-cancelable dialog and posts. A retry repeats all of this with a new dialog.
     */
    public void GetVideo() {
        System.gc();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so a response may take up to 50 seconds.
        asyncHttpClient.setResponseTimeout(50000);

        SharedPreferences myUserIdPref = activity.getSharedPreferences("UserId", activity.MODE_PRIVATE);
        // Each key that is absent falls back to its placeholder default, which is then sent as it
        // stands.
        String userId = myUserIdPref.getString("Id", "YOUR_USER_ID");
        String secret = myUserIdPref.getString("secret", "YOUR_SECRET");
        String deviceId = myUserIdPref.getString("deviceId", "YOUR_DEVICE_ID");
        StringEntity entity = null;
        try {
            // The three stored values are joined into the JSON text without escaping. If one holds
            // a double quote, the constructor throws JSONException and entity stays null. Parsing
            // and then calling toString re-serialises the text before it becomes the entity.
            JSONObject jsonObject = new JSONObject("{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":\"" + deviceId + "\",\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false},\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":\"" + secret + "\",\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_TOKEN\",\"userId\":\"" + userId + "\"}");
            entity = new StringEntity(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The activity is passed as the request context, and the content type is given separately
        // from the entity.
        asyncHttpClient.post(activity, Trending(), entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("response", "no");
                // After the fragment is detached, the callback returns before touching the dialog
                // or starting a retry.
                if (!isAdded()) return;
                progressDialog.dismiss();
                failcounts = failcounts + 1;
                // Example: counting from 0, failures one to four each post again. The fifth leaves
                // failcounts at 5 with no retry, so the dialog is gone and the grid keeps its old
                // items.
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // A null or empty body does nothing: there is no clearing, no reset of the counter
                // and no retry.
                if (response != null) {

                    if (!response.equals("")) {
                        try {

                            // Cleared before parsing, so a response missing payload or d still
                            // empties the list. The catch below notifies the adapter.
                            arrayVideo.clear();
                            // Reset before parsing, so even a body that fails to parse ends the
                            // failure streak.
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(response);
                            // Both getJSONObject and getJSONArray throw when the key is missing,
                            // which sends control to the catch after the list was cleared.
                            JSONObject jsonObjectpayload = jsonObject.getJSONObject("payload");
                            JSONArray result = jsonObjectpayload.getJSONArray("d");

                            // getActivity is not null here because isAdded was checked at the top
                            // of the callback.
                            SharedPreferences myFavePref = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson1 = new Gson();
                            String json = myFavePref.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrayList = gson1.fromJson(json, type);
                            // Gson can return null when nothing usable is saved. The empty list
                            // stands in, so every item is then unliked.
                            if (arrayList == null) {
                                arrayList = new ArrayList<Videoitem>();
                            }

                            for (int i1 = 0; i1 < result.length(); i1++) {
                                JSONObject jsonObject1 = result.getJSONObject(i1);
                                Videoitem item = new Videoitem();
                                // The title is always blank. Key b fills both the avatar and the
                                // thumbnail, n fills the user and v the video URL. Any missing key
                                // throws and ends the loop.
                                item.setTitle("");
                                item.setUserimage(jsonObject1.getString("b"));
                                item.setUser(jsonObject1.getString("n"));
                                item.setImage(jsonObject1.getString("b"));
                                item.setVideo(jsonObject1.getString("v"));

                                boolean isAddData = false;
                                // A case-insensitive match on the video URL alone. The loop runs
                                // through every favourite even after a hit.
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
                            // Only the first page of each load is shuffled. Appended pages keep
                            // their order after it.
                            Collections.shuffle(arrayVideo);
                            // Grid, adapter and scroll listener are set up on the first success
                            // in each view. Later successes only notify.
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
                                        // the counter is reached through FrgTrendingVideo.this.
                                        // isPageNext is still true on the first load-more because
                                        // only GetVideoMore changes it.
                                        if (isPageNext) {
                                            FrgTrendingVideo.this.page = FrgTrendingVideo.this.page + 1;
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
     * Shows the bottom spinner rather than a dialog and appends to the list without clearing or
     * shuffling it.
     */
    public void GetVideoMore() {
        System.gc();
        aviLoadMOre.setVisibility(View.VISIBLE);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        asyncHttpClient.setResponseTimeout(50000);

        SharedPreferences myUserIdPref = activity.getSharedPreferences("UserId", activity.MODE_PRIVATE);
        // The body built here is the same as GetVideo's and holds no page value, so each load-more
        // sends the same request as the first load.
        String userId = myUserIdPref.getString("Id", "YOUR_USER_ID");
        String secret = myUserIdPref.getString("secret", "YOUR_SECRET");
        String deviceId = myUserIdPref.getString("deviceId", "YOUR_DEVICE_ID");

        StringEntity entity = null;
        try {
            // As in GetVideo, a stored value containing a double quote makes parsing throw, and
            // entity stays null when it reaches post.
            JSONObject jsonObject = new JSONObject("{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":\"" + deviceId + "\",\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false},\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":\"" + secret + "\",\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_TOKEN\",\"userId\":\"" + userId + "\"}");
            entity = new StringEntity(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        asyncHttpClient.post(activity, Trending(), entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("response", "no");
                // Failures add to the same counter as GetVideo's. Example: if the first load
                // failed three times before succeeding, the success reset it, so four load-more
                // failures retry and the fifth stops.
                aviLoadMOre.setVisibility(View.GONE);
                failcounts = failcounts + 1;
                if (failcounts < 5) {
                    // Each retry re-reads the preferences and rebuilds the body.
                    page++;
                    // Failure retries through GetVideoMore, so a later success appends.
                    GetVideoMore();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                aviLoadMOre.setVisibility(View.GONE);
                if (response != null) {

                    if (!response.equals("")) {
                        try {

                            // Reset as soon as a non-empty body arrives, before parsing can fail.
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectpayload = jsonObject.getJSONObject("payload");
                            JSONArray result = jsonObjectpayload.getJSONArray("d");

                            // The favourites are re-read for every page, so likes saved since the
                            // first load apply to the new items.
                            SharedPreferences myFavePref = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson1 = new Gson();
                            String json = myFavePref.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrayList = gson1.fromJson(json, type);
                            if (arrayList == null) {
                                arrayList = new ArrayList<Videoitem>();
                            }

                            // A page with no items in d sets isPageNext to false. Only this method
                            // can set it true again, and onLoadMore stops calling it, so paging
                            // ends for this fragment instance.
                            if (result != null) {
                                if (result.length() > 0) {
                                    isPageNext = true;
                                } else {
                                    isPageNext = false;
                                }
                            } else {
                                isPageNext = false;
                            }

                            // A missing b, n or v key throws here. Items already appended stay,
                            // and the catch notifies the adapter.
                            for (int i1 = 0; i1 < result.length(); i1++) {
                                JSONObject jsonObject1 = result.getJSONObject(i1);
                                Videoitem item = new Videoitem();
                                item.setTitle("");
                                item.setUserimage(jsonObject1.getString("b"));
                                item.setUser(jsonObject1.getString("n"));
                                item.setImage(jsonObject1.getString("b"));
                                item.setVideo(jsonObject1.getString("v"));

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
                            // The adapter is only created by a GetVideo success, which also adds
                            // the listener that leads here. notifyDataSetChanged rebinds the whole
                            // grid.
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
