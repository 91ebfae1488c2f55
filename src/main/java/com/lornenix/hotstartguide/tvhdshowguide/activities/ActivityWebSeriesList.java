/*
 * Takes the list passed in the "data" extra and shows it two per row through VerticalVideoAdapter,
 * with the "Name" extra as the header; the back row reuses the normal back handling.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.VerticalVideoAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;

import java.util.ArrayList;

/**
 * The episodes of one web series (the "data" extra) in a grid, titled with the "Name" extra. A
 * tap plays them in ActivityVerticalPlayer.
 */
public class ActivityWebSeriesList extends AppCompatActivity {
    RecyclerView rvVideo;
    ArrayList<Videoitem> arrayVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_series_list);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("Name"));
        // The cast is unchecked, so the caller must put an ArrayList of Videoitem under "data"; a
        // missing extra gives null, which goes straight to the adapter.
        arrayVideo = (ArrayList<Videoitem>) getIntent().getSerializableExtra("data");
        rvVideo = findViewById(R.id.rvVideo);
        rvVideo.setLayoutManager(new GridLayoutManager(this, 2));
        rvVideo.setAdapter(new VerticalVideoAdapter(this, arrayVideo));
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the row and the system back key leave the
                // same way.
                onBackPressed();
            }
        });
    }
}
