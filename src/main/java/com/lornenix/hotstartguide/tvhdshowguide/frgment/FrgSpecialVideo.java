/*
 * Shows a two-column grid of videos fetched by POSTing a JSON body to the URL returned by the
 * native TiktokPopular method. The body is built from an id, a secret and a device id read from
 * the UserId preferences. onCreateView calls GetVideo unless loadads.getInstance().isvpn reports
 * true; GetVideo replaces the list with a shuffled first page and on its first success installs
 * the adapter and an endless-scroll listener. Scrolling to the end calls GetVideoMore, which
 * appends more items until a response's payload.d array is empty. Both loaders mark items found in
 * the saved favourites as liked and share one failure counter that caps retries.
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
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgSpecialVideo extends Fragment {
    /**
     * Set in onCreateView. Both loaders also read the UserId preferences through it, so it must be
     * set before either runs.
     */
    Activity activity;
    RecyclerView rvVideo;
    VerticalVideoAdapter verticalVideoAdapter;
    ProgressDialog progressDialog;
    int page=0;
    /**
     * The list the adapter is built over. First-page loads clear and refill it, next-page loads
     * append to it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<Videoitem>arrayVideo=new ArrayList<>();
    int failcount=0;
    /**
     * Consecutive failures for both loaders. Each failure retries only while the count is below 5,
     * which gives at most five attempts in a run. A non-empty successful response resets it to 0.
     */
    int failcounts=0;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Starts true. Each parsed next-page response sets it to whether payload.d had any items, and
     * onLoadMore checks it.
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


        View view= View.inflate(getContext(), R.layout.frg_popular,null);
        activity=getActivity();

        rvVideo=view.findViewById(R.id.rvVideo);
        aviLoadMOre=view.findViewById(R.id.aviLoadMOre);

        // When isvpn returns true, nothing is requested and the grid is left without an adapter or
        // scroll listener.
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
        System.gc();
        progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the user can't close it. It closes on a callback below or in
        // onDestroyView.
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client=new AsyncHttpClient();
        // 50000 milliseconds, so 50 seconds. The client is new on every call.
        client.setResponseTimeout(50000);


        // Each of the three values falls back to its second argument when the key is missing from
        // the UserId preferences.
        SharedPreferences mPrefs = activity.getSharedPreferences("UserId", activity.MODE_PRIVATE);

        String MyFave = mPrefs.getString("Id","YOUR_USER_ID");
        String secret = mPrefs.getString("secret","YOUR_PASSCODE");
        String deviceId = mPrefs.getString("deviceId","YOUR_DEVICE_ID");



        StringEntity params=null;
        try {



            // JSONObject.quote wraps each stored value in quotes and escapes it, so quotes or
            // backslashes in it can't break the text. The text is parsed into a JSONObject and
            // then serialised for the body.
            JSONObject jsonObjectMain = new JSONObject(

                    "{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":"+JSONObject.quote(deviceId)+"," +
                            "\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false}," +
                            "\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":"+JSONObject.quote(secret)+"," +
                            "\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_TOKEN\",\"userId\":"+JSONObject.quote(MyFave)+"}"


            );


            // If the parse above throws, this line is skipped and params stays null, and the null
            // is still passed to post below.
            params=new StringEntity(jsonObjectMain.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request body carries no page value, so GetVideoMore posts the same body as this
        // first-page call.
        client.post(activity, TiktokPopular(), params,"application/json", new TextHttpResponseHandler() {



            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Returns before the dialog or getActivity() is touched when the fragment is
                // detached, since getActivity() is then null.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // An empty or null body only closes the dialog; the list and failcounts stay as
                // they were.
                if (response != null && !response.equals("")) {
                    try {


                        arrayVideo.clear();
                        // Reset before parsing, so a non-empty body ends a failure run even if it
                        // then fails to parse.
                        failcounts = 0;


                        JSONObject jObjc = new JSONObject(response);

                        // The expected shape is {"payload":{"d":[...]}}. A missing key throws into
                        // the catch below after the list has already been cleared; the catch
                        // notifies the adapter.
                        JSONObject payloadobj=  jObjc.getJSONObject("payload");

                        // Each element of d is an object whose b, n and v strings are read below.
                        JSONArray dataObj = payloadobj.getJSONArray("d");

                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        // Favourites are a Gson JSON list under MyFave in the Like preferences. An
                        // empty stored string gives null, which the next check replaces with an
                        // empty list.
                        ArrayList<Videoitem> dummy = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());

                        if (dummy==null){
                            dummy=new ArrayList<>();
                        }

                        for (int j = 0; j < dataObj.length(); j++) {
                            JSONObject object = dataObj.getJSONObject(j);
                                Videoitem videoitem=new Videoitem();


                            // Title is left empty. b fills both the user image and the thumbnail,
                            // n the user name, and v the video URL.
                            videoitem.setTitle("");
                            // getString throws on a missing key, ending the loop; items added
                            // before it remain in the list.
                            videoitem.setUserimage(object.getString("b"));
                            videoitem.setUser(object.getString("n"));
                            videoitem.setImage(object.getString("b"));
                            videoitem.setVideo(object.getString("v"));
                            boolean alubmlike=false;

                            // Mark the video as liked if it is already in the saved favourites
                            for (int k=0;k<dummy.size();k++){
                                // Liked when any favourite's video URL equals this one, ignoring
                                // case. Every favourite is checked for every item.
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

                        // Only first-page items are shuffled; next pages are appended unshuffled.
                        Collections.shuffle(arrayVideo);

                        // The layout manager, adapter and scroll listener are created once for each
                        // view. Later first-page reloads reuse them and only notify the change.
                        if (rvVideo.getAdapter()==null){
                            // Two columns. This branch runs only while the view has no adapter.
                            GridLayoutManager lm=new GridLayoutManager(activity,2);
                            rvVideo.setLayoutManager(lm);

                            verticalVideoAdapter=new VerticalVideoAdapter(activity,arrayVideo);

                            rvVideo.setAdapter(verticalVideoAdapter);

                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(lm) {
                                @Override
                                public void onLoadMore(int pp, int totalItemsCount, RecyclerView view) {
                                    // Called by the listener near the end of the grid. It loads
                                    // more only while the last next-page response had items.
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
                        // When the first load fails before the adapter exists, this only logs, and
                        // items parsed so far are kept but not shown.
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
                // Each retry goes through GetVideo again, rebuilding the body and showing a new
                // dialog.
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
        // Shown while the request is out; both callbacks hide it.
        aviLoadMOre.setVisibility(View.VISIBLE);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        client.setResponseTimeout(50000);

        // Read again on each call, so a change to the stored id, secret or device id takes effect
        // on the next page.
        SharedPreferences mPrefs = activity.getSharedPreferences("UserId", activity.MODE_PRIVATE);

        String MyFave = mPrefs.getString("Id","YOUR_USER_ID");
        String secret = mPrefs.getString("secret","YOUR_PASSCODE");
        String deviceId = mPrefs.getString("deviceId","YOUR_DEVICE_ID");



        StringEntity paramses=null;
        try {


            // Same body as in GetVideo. Each value passes through JSONObject.quote, and the text
            // is reparsed before it is sent.
            JSONObject jsonObjectMain = new JSONObject(

                    "{\"appVersion\":52,\"bn\":\"broker1\",\"client\":\"android\",\"deviceId\":"+JSONObject.quote(deviceId)+"," +
                            "\"message\":{\"adData\":{\"adsShown\":0,\"firstFeed\":false}," +
                            "\"lang\":Hindi,\"playEvents\":[],\"r\":\"VideoFeed_Prefetch\"},\"passCode\":"+JSONObject.quote(secret)+"," +
                            "\"resTopic\":\"response/user_YOUR_USER_ID_YOUR_TOPIC_TOKEN\",\"userId\":"+JSONObject.quote(MyFave)+"}"


            );


            // On a parse or encoding error, paramses stays null and is still passed to post.
            paramses=new StringEntity(jsonObjectMain.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The RequestParams above is not part of this call; the body is paramses.
        client.post(activity, TiktokPopular(),paramses, "application/json",new TextHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, String response) {

                // Hidden before the body is checked, so an empty response also clears it.
                aviLoadMOre.setVisibility(View.GONE);
                if (response != null && !response.equals("")) {
                    try {

                        // Also ends a run of failures from first-page loads, because the counter
                        // is shared.
                        failcounts = 0;


                        JSONObject jObjc = new JSONObject(response);


                        JSONObject payloadobj=  jObjc.getJSONObject("payload");

                        JSONArray dataObj = payloadobj.getJSONArray("d");
                        SharedPreferences mPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = mPrefs.getString("MyFave", "");
                        ArrayList<Videoitem> dummy = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (dummy==null){
                            dummy=new ArrayList<>();
                        }

                        // For example, {"payload":{"d":[]}} sets this to false, and scrolling
                        // stops loading. A body without payload or d throws above and leaves the
                        // flag as it was.
                        if (dataObj != null && dataObj.length() > 0) {
                            isPageNext = true;
                        } else {
                            isPageNext = false;
                        }

                        for (int j = 0; j < dataObj.length(); j++) {
                            JSONObject object = dataObj.getJSONObject(j);
                                Videoitem videoitem=new Videoitem();



                                // The same field mapping as the first page, so both loaders build
                                // items the same way.
                                videoitem.setTitle("");
                                videoitem.setUserimage(object.getString("b"));
                                videoitem.setUser(object.getString("n"));
                                videoitem.setImage(object.getString("b"));
                                videoitem.setVideo(object.getString("v"));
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



                                // Appended after what is already listed, with no check against
                                // items already present.
                                arrayVideo.add(videoitem);

                        }




                        // Null if no first page has succeeded in this view. The appended items are
                        // then held but not shown.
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
                aviLoadMOre.setVisibility(View.GONE);
                // Shared with GetVideo, so failures from either loader count toward the same limit
                // of 5.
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
        // Loads native-lib once, when the class is first loaded, so TiktokPopular can be bound. A
        // failed load makes class initialisation throw an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

}
