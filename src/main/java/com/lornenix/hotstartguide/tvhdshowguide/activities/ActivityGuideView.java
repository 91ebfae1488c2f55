/*
 * Displays one guide entry and can read it aloud. The int extra "position" picks a heading and a
 * body from two parallel 13-element string arrays and joins them into tvGuide, while the "title"
 * extra fills the header. A TextToSpeech engine is created in onCreate. btnVoice toggles between
 * speaking the shown text and stopping it, and its label, "Voice" or "Stop", doubles as that
 * state. A progress dialog covers the gap until speech starts, and the lifecycle overrides stop or
 * release the engine.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;

import java.util.HashMap;
import java.util.Locale;

public class ActivityGuideView extends AppCompatActivity {
    TextToSpeech textToSpeech;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_display);


        // sr holds the headings and des the bodies. Both must keep the same length and order,
        // since one index reads from each.
        String[] sr = new String[]{
                getString(R.string.aa),
                getString(R.string.bb),
                getString(R.string.cc),
                getString(R.string.dd),
                getString(R.string.ee),
                getString(R.string.ff),
                getString(R.string.gg),
                getString(R.string.hh),
                getString(R.string.ii),
                getString(R.string.jj),
                getString(R.string.kk),
                getString(R.string.ll),
                getString(R.string.mm)
        };

        String[] des = new String[]{
                getString(R.string.aaa),
                getString(R.string.bbb),
                getString(R.string.ccc),
                getString(R.string.ddd),
                getString(R.string.eee),
                getString(R.string.fff),
                getString(R.string.ggg),
                getString(R.string.hhh),
                getString(R.string.iii),
                getString(R.string.jjj),
                getString(R.string.kkk),
                getString(R.string.lll),
                getString(R.string.mmm)
        };

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvGuide = findViewById(R.id.tvGuide);
        Button btnVoice = findViewById(R.id.btnVoice);

        // A missing extra gives 0, the first entry, and a value outside 0 to 12 throws
        // ArrayIndexOutOfBoundsException at the next lines. For position 2, the text is the third
        // heading, a blank line, then the third body.
        int position = getIntent().getIntExtra("position", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvGuide.setText(sr[position] + "\n\n" + des[position]);

        // Initialisation is asynchronous, so the engine is not ready to speak until onInit reports
        // success.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status but ERROR sets the engine to US English.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the only record of whether speech is playing. "Stop" means a
                // request is in progress, and any other label starts a new one.
                if (btnVoice.getText().toString().equalsIgnoreCase("Stop")) {
                    if (textToSpeech != null) {
                        btnVoice.setText("Voice");
                        textToSpeech.stop();
                        return;
                    }
                }

                // Each tap makes a new dialog and stores it in the field, and the listener
                // callbacks below read that field when they dismiss it.
                progressDialog = new ProgressDialog(ActivityGuideView.this);
                progressDialog.setMessage("Please wait");
                progressDialog.show();

                // The listener is set again on every tap. onStart only dismisses the dialog, while
                // onDone and onError also reset the label so the next tap speaks again.
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onDone(String s) {
                        progressDialog.dismiss();
                        setVoice();
                    }

                    @Override
                    public void onError(String s) {
                        progressDialog.dismiss();
                        setVoice();
                    }

                    // The engine reports on its own thread, and the label may only change on the
                    // UI thread.
                    void setVoice() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnVoice.setText("Voice");
                            }
                        });
                    }
                });
                // Passing an utterance ID in the params map makes the engine report this request's
                // progress to the listener above.
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
                // QUEUE_FLUSH drops anything still queued or playing, so a new request replaces
                // earlier speech instead of following it.
                textToSpeech.speak(tvGuide.getText().toString(), TextToSpeech.QUEUE_FLUSH, map);
                btnVoice.setText("Stop");

            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        findViewById(R.id.cvPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityGuideView.this);
            }
        });
        findViewById(R.id.cvQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortal(ActivityGuideView.this);
            }
        });
    }

    /**
     * Back, pause and destroy each stop speech, so reading ends when the screen is left. Back and
     * destroy also release the engine; after a pause it stays, so Voice works on return.
     */
    @Override
    public void onBackPressed() {
        if (textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (textToSpeech != null){
            textToSpeech.stop();
        }
        super.onPause();
    }
}
