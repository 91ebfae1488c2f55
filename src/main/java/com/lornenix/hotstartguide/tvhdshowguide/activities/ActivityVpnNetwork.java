/*
 * Shows a fixed layout, and its empty onBackPressed override keeps the back button from closing
 * this screen.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lornenix.hotstartguide.tvhdshowguide.R;

public class ActivityVpnNetwork extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitynetworkvpn);
    }
    @Override
    public void onBackPressed() {
    }
}
