package com.lornenix.hotstartguide.tvhdshowguide.frgment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMyPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.AdapterDownload;

import java.io.File;
import java.util.ArrayList;

/**
 * My Studio: the videos saved in the app's folder, in the order ActivityMyPlayer pages them. The
 * list is read again on every resume, so a file saved or deleted elsewhere shows up.
 */
public class FrrDownloadShortVideo extends Fragment {
    RecyclerView rvVideo;
    TextView tvError;
    Activity activity;
    ArrayList<File> arrayVideo = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_fav, null);
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        tvError = view.findViewById(R.id.tvError);
        rvVideo.setLayoutManager(new GridLayoutManager(activity, 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        arrayVideo = ActivityMyPlayer.GetSavedImages(activity);
        tvError.setVisibility(arrayVideo.size() > 0 ? View.GONE : View.VISIBLE);
        rvVideo.setAdapter(new AdapterDownload(activity, arrayVideo));
    }
}
