/*
 * Loads a video feed by POSTing a JSON body to the URL returned by the native method. It builds a
 * Videoitem from each element of the response's payload.d array and shows the items in a
 * two-column grid through VerticalVideoAdapter. An item is marked liked when its video URL
 * matches, ignoring case, an entry in the "Like" preferences. GetVideo loads the first page behind
 * a blocking dialog: it clears and shuffles the shared list and, on its first success, attaches
 * the adapter and an endless-scroll listener. Scrolling near the end calls GetVideoMore, which
 * appends to the same list. Both calls retry on failure while the shared failcounts stays under 5,
 * and every success resets that count.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgPopularShortVideo extends Fragment {

    RecyclerView rvVideo;
    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Static, so every instance of this fragment and the adapter share one list, and it outlives
     * the view. GetVideo replaces its contents and GetVideoMore appends to it.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    AVLoadingIndicatorView aviLoadMOre;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    int page = 0;
    /**
     * Shared by both loaders. A success in either one resets it to 0, and a failure in either one
     * counts toward the limit of 5.
     */
    int failcounts = 0;
    int failcount = 0;
    /**
     * Set by GetVideoMore according to whether the last page had any items. The scroll listener
     * loads more only while it is true.
     */
    boolean isPageNext = true;

    static {
        // Runs once when the class is loaded, so the native method below is bound before any
        // fragment can call it.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the request URL for both loaders. It is implemented in native-lib.
     */
    public native String TiktokPopular();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_popular, null);
        activity = getActivity();

        rvVideo = view.findViewById(R.id.rvVideo);
        aviLoadMOre = view.findViewById(R.id.aviLoadMOre);

        // The first load runs only when isvpn returns false. Otherwise no request is made, and the
        // grid stays empty with no adapter.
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
        // The dialog cannot be cancelled by the user. It is closed by the success or failure
        // callback, or by onDestroyView.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = TiktokPopular();
        AsyncHttpClient client = new AsyncHttpClient();
        // 50000 ms, so a slow server gets up to 50 seconds before the failure callback runs.
        client.setResponseTimeout(50000);

        SharedPreferences mPrefs = activity.getSharedPreferences("UserId", Activity.MODE_PRIVATE);
        // The stored ids are read from the "UserId" preferences, and the defaults are used when a
        // key is missing.
        String userId = mPrefs.getString("Id", "YOUR_USER_ID");
        String secretId = mPrefs.getString("secret", "YOUR_SECRET");
        String deviceId = mPrefs.getString("deviceId", "YOUR_DEVICE_ID");

        StringEntity entity = null;
        try {
            // The three stored values are spliced into the JSON text as they are and then parsed.
            // If parsing throws, entity stays null and the post below still goes out with it.
            JSONObject jsonParams = new JSONObject("{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":\"" + deviceId + "\",\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false},\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":\"" + secretId + "\",\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_KEY\",\"userId\":\"" + userId + "\"}");
            entity = new StringEntity(jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(activity, url, entity, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Once the fragment is detached, getActivity() returns null and the dialog may be
                // gone, so the response is dropped.
                if (!isAdded()) return;
                progressDialog.dismiss();

                // An empty body is ignored. The dialog is already closed, but the list and the
                // adapter keep what they had.
                if (responseString != null && !responseString.equals("")) {
                    try {

                        // The list is cleared before parsing, so a first-page load replaces the
                        // earlier items rather than adding to them.
                        arrayVideo.clear();
                        failcounts = 0;
                        JSONObject validations = new JSONObject(responseString);
                        JSONObject payloadObject = validations.getJSONObject("payload");
                        // Every element must have the string keys "b", "n" and "v". A missing key
                        // throws into the catch below, and the elements already added stay.
                        JSONArray dataObject = payloadObject.getJSONArray("d");
                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        ArrayList<Videoitem> array_fav_filter = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());

                        if (array_fav_filter == null) {
                            array_fav_filter = new ArrayList<>();
                        }

                        for (int i = 0; i < dataObject.length(); i++) {

                            JSONObject jo = dataObject.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle("");
                            videoitem.setUserimage(jo.getString("b"));
                            videoitem.setUser(jo.getString("n"));
                            videoitem.setImage(jo.getString("b"));
                            videoitem.setVideo(jo.getString("v"));

                            boolean is_liked = false;

                            // Checks each new item against every stored favourite, without
                            // stopping at the first match. Each item costs one pass over the
                            // stored list.
                            for (int fav = 0; fav < array_fav_filter.size(); fav++) {
                                if (array_fav_filter.get(fav).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    is_liked = true;
                                }
                            }

                            if (is_liked) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }
                            arrayVideo.add(videoitem);
                        }

                        // Shuffling gives a different order on each first-page load.
                        Collections.shuffle(arrayVideo);
                        // The adapter and the scroll listener are created once for each view.
                        // Later first-page loads just refresh the adapter.
                        if (rvVideo.getAdapter() == null) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                            rvVideo.setLayoutManager(gridLayoutManager);
                            verticalVideoAdapter = new VerticalVideoAdapter(activity, arrayVideo);
                            rvVideo.setAdapter(verticalVideoAdapter);
                            // The listener's own page argument is not used. The fragment's page
                            // field is advanced instead, and only while isPageNext is true.
                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                                @Override
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    if (isPageNext) {
                                        FrgPopularShortVideo.this.page = FrgPopularShortVideo.this.page + 1;
                                        GetVideoMore();
                                    }
                                }
                            };
                            rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);
                        } else {
                            verticalVideoAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // A missing key or a non-JSON body stops parsing. Items added before the
                        // error stay in arrayVideo, and the adapter is told.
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
                // Each failure retries with a new call to GetVideo, which shows a new dialog.
                // Starting from 0, failures 1 to 4 each trigger a retry and the fifth stops, so
                // there are five attempts in all. Failures in GetVideoMore count toward the same
                // limit.
                failcounts++;
                if (failcounts < 5) {
                    page = page + 1;
                    GetVideo();
                }

            }


        });
    }

    public void GetVideoMore() {
        System.gc();
        // The small loading indicator replaces the dialog for later pages, so the grid stays
        // usable while a page loads.
        aviLoadMOre.setVisibility(View.VISIBLE);
        String url = TiktokPopular();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        client.setResponseTimeout(50000);

        SharedPreferences mPrefs = activity.getSharedPreferences("UserId", Activity.MODE_PRIVATE);
        String userId = mPrefs.getString("Id", "YOUR_USER_ID");
        String secretId = mPrefs.getString("secret", "YOUR_SECRET");
        String deviceId = mPrefs.getString("deviceId", "YOUR_DEVICE_ID");

        StringEntity entity = null;
        try {
            JSONObject jsonParams = new JSONObject("{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":\"" + deviceId + "\",\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false},\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":\"" + secretId + "\",\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_KEY\",\"userId\":\"" + userId + "\"}");
            entity = new StringEntity(jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(activity, url, entity, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                aviLoadMOre.setVisibility(View.GONE);
                if (responseString != null && !responseString.equals("")) {
                    try {

                        // Any later page that succeeds clears the failure count shared with
                        // GetVideo.
                        failcounts = 0;
                        JSONObject validations = new JSONObject(responseString);
                        JSONObject payloadObject = validations.getJSONObject("payload");
                        JSONArray dataObject = payloadObject.getJSONArray("d");

                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        ArrayList<Videoitem> array_fav_filter = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());

                        if (array_fav_filter == null) {
                            array_fav_filter = new ArrayList<>();
                        }

                        // An empty d array turns isPageNext off, so further scrolling asks for
                        // nothing more.
                        if (dataObject != null && dataObject.length() > 0) {
                            isPageNext = true;
                        } else {
                            isPageNext = false;
                        }
                        for (int i = 0; i < dataObject.length(); i++) {

                            JSONObject jo = dataObject.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle("");
                            videoitem.setUserimage(jo.getString("b"));
                            videoitem.setUser(jo.getString("n"));
                            videoitem.setImage(jo.getString("b"));
                            videoitem.setVideo(jo.getString("v"));

                            boolean is_liked = false;

                            for (int fav = 0; fav < array_fav_filter.size(); fav++) {
                                if (array_fav_filter.get(fav).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    is_liked = true;
                                }
                            }

                            if (is_liked) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }

                            // Appended without a duplicate check, so a video returned on more than
                            // one page shows up more than once.
                            arrayVideo.add(videoitem);
                        }
                        // The adapter is null when no first-page load has succeeded on this view.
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

            @Override

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("response", "no");
                // The indicator is hidden before a retry, and the retry shows it again.
                aviLoadMOre.setVisibility(View.GONE);
                // Uses the same limit as GetVideo. If earlier failures were counted and no success
                // reset them, fewer retries are left here.
                failcounts++;
                if (failcounts < 5) {
                    page = page + 1;
                    GetVideoMore();
                }

            }


        });
    }
}
