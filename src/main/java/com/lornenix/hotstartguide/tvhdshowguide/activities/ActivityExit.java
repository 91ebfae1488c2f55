/*
 * Exit confirmation screen that also lists other apps. A one-column RecyclerView shows the static
 * list ActivityMainDasBoard.arrayMore. The Yes and No buttons close the screen with RESULT_OK or
 * RESULT_CANCELED, so the activity that started it can tell which was chosen.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.MoreAppAdapter;

public class ActivityExit extends AppCompatActivity {
    MoreAppAdapter moreAppAdapter;
    RecyclerView rvMoreapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        rvMoreapp = findViewById(R.id.rvMoreapp);
        rvMoreapp.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter reads the dashboard's static list, so the rows shown are whatever that list
        // holds when this screen opens.
        moreAppAdapter = new MoreAppAdapter(this, ActivityMainDasBoard.arrayMore);
        rvMoreapp.setAdapter(moreAppAdapter);

        findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
