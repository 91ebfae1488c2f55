/*
 * Plays a vertical, one-page-at-a-time feed of videos passed in by intent, marks the ones saved as
 * favorites, and lets each page be liked, downloaded or shared. onCreate reads the list and start
 * index, flags liked items, and attaches a ViewPagerLayoutManager and MyAdapter; the layout
 * manager's page callbacks call playVideo on child 0 and releaseVideo on the page being left. Row
 * buttons set the shared fields url, name and Action and then call download_Video, which either
 * acts on an existing file or starts DownloadFileFromURL. When that task finishes it dispatches to
 * set_Status_All or share_all by the action it captured at start. The fields videoView, imgPlay,
 * isPlaying and isins carry the current page's state to the tap handlers and to onResume.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.model.EndlessRecyclerViewScrollListener;
import com.lornenix.hotstartguide.tvhdshowguide.model.OnViewPagerListener;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;
import com.lornenix.hotstartguide.tvhdshowguide.model.ViewPagerLayoutManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ActivityVerticalPlayer extends AppCompatActivity {
    /**
     * Replaced in onCreate by the intent's list. The adapter indexes into it by position, and its
     * like flags are changed in place by onCreate and by the like button.
     */
    public ArrayList<Videoitem> arrayVideo = new ArrayList();
    /**
     * Loading spinner, shown when a page is selected and hidden by the onInfo or onPrepared
     * listener that playVideo installs.
     */
    AVLoadingIndicatorView avi;
    AVLoadingIndicatorView aviLoadMOre;
    /**
     * Download ring, visible from onPreExecute until onPostExecute.
     */
    DonutProgress donut_progress;
    /**
     * Play icon of the page last bound by playVideo, and null until then; onResume reads it only
     * once isins is set.
     */
    ImageView imgPlay;
    private MyAdapter mAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * VideoView of the page last bound by playVideo; the tap handlers and onResume act on
     * whichever page this points at.
     */
    VideoView videoView;
    private static final String TAG = "ViewPagerActivity";
    /**
     * Video URL of the last tapped row, read by download_Video when it starts a download.
     */
    String url = "";
    String uri = "";
    /**
     * File-name stem, built into the path "<storage>/<app_name>/<app_name><name>.mp4" by
     * download_Video, the download task and both share methods.
     */
    String name = "";
    /**
     * Set to "Wp", "Sp" or "" by the row buttons. The initial "share" matches neither "Wp" nor
     * "Sp", so it would take the plain toast branch.
     */
    String Action = "share";
    /**
     * Becomes true once a page has been played, so onResume may then touch imgPlay and videoView.
     */
    boolean isins = false;
    /**
     * The user's last play or pause choice; onResume restarts playback only while this is true.
     */
    boolean isPlaying = true;
    int AdsTime = 0;
    boolean isPageNext = true;
    /**
     * Start index from the intent, 0 by default, scrolled to in onCreate.
     */
    int PlayPosition = 0;
    int AdsShow = 0;

    
    /**
     * Streams one URL, given as the single execute argument, into a file under external storage.
     * It reports progress in the ring and then acts on the action it captured at construction.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Destination file, set in doInBackground before the output stream opens; it stays null if
         * the failure happens before that point.
         */
        File file;
        // Taken when the download starts, so taps on other videos meanwhile change neither.
        String name = ActivityVerticalPlayer.this.name, action = ActivityVerticalPlayer.this.Action;

        
        DownloadFileFromURL() {
        }

        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the ring is visible
            // before any bytes arrive.
            ActivityVerticalPlayer.this.donut_progress.setVisibility(View.VISIBLE);
        }

        
        @Override
        protected String doInBackground(String... f_url) {
            // Declared outside the try so that the catch block can close whichever streams were
            // opened.
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This first connection supplies only the content length; the body is read through
                // url.openStream(), which opens a second connection without this header.
                connection.setRequestProperty("Accept", "application/xml,text/xml,application/xhtml+xml");
                connection.connect();
                // Target directory: the external storage root plus the app name. download_Video
                // and both share methods build the same path.
                String PATH = Environment.getExternalStorageDirectory() + "/" + ActivityVerticalPlayer.this.getString(R.string.app_name);
                File file1 = new File(PATH);
                try {
                    // mkdirs reports failure by its return value, which is not checked here. An
                    // unusable directory instead surfaces when FileOutputStream opens, and the
                    // outer catch handles it.
                    file1.mkdirs();
                } catch (Exception e) {
                    Toast.makeText(ActivityVerticalPlayer.this.getBaseContext(), "error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // getContentLength returns -1 when the length is unknown, which the check before
                // publishProgress skips.
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                this.file = new File(PATH, ActivityVerticalPlayer.this.getString(R.string.app_name) + this.name + ".mp4");
                output = new FileOutputStream(this.file);
                // Reads in 1024-byte chunks and publishes progress after each chunk is read.
                byte[] data = new byte[1024];
                long total = 0;
                // The loop ends only by returning at end of stream or by an exception.
                while (true) {
                    int count = input.read(data);
                    if (count != -1) {
                        total += count;
                        // Integer percent of bytes read so far. For example, 512000 of 1024000
                        // bytes gives 51200000 / 1024000 = 50. The product is taken in long
                        // because 100 * total would overflow an int for files above about 21 MB.
                        // With no length from the server, no percent is shown.
                        if (lengthOfFile > 0) {
                            publishProgress("" + (int) ((100 * total) / lengthOfFile));
                        }
                        output.write(data, 0, count);
                    } else {
                        // The output is flushed and closed before returning, so the file is
                        // complete when onPostExecute checks it.
                        output.flush();
                        output.close();
                        input.close();
                        return null;
                    }
                }
            } catch (Exception e2) {
                Log.e("Error: ", String.valueOf(e2.getMessage()));
                // A broken download leaves no partial file, which later taps would take as done.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e3) {
                }
                if (this.file != null) {
                    this.file.delete();
                }
                return null;
            }
        }

        
        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the percent sent by publishProgress; any value above 100 is ignored so the
            // ring stays in range.
            int currentProgress = Integer.parseInt(progress[0]);
            if (currentProgress <= 100) {
                ActivityVerticalPlayer.this.donut_progress.setProgress(currentProgress);
            }
        }

        
        @Override
        protected void onPostExecute(String message) {
            // doInBackground returns null both on success and on any caught error, so this
            // follow-up runs either way. A failed download has left no file, and share_all and
            // set_Status_All check for the file themselves.
            ActivityVerticalPlayer.this.donut_progress.setVisibility(View.GONE);
            // Restores the captured name, because share_all and set_Status_All build their path
            // from the activity's name, which a tap on another row during the download may have
            // changed.
            ActivityVerticalPlayer.this.name = this.name;
            // "Wp" and "Sp" are set by the row buttons. Any other value, including "", only
            // reports the outcome.
            if (this.action.equalsIgnoreCase("Wp")) {
                ActivityVerticalPlayer.this.set_Status_All("com.whatsapp");
            } else if (this.action.equalsIgnoreCase("Sp")) {
                ActivityVerticalPlayer.this.share_all();
            } else {
                Toast.makeText(ActivityVerticalPlayer.this, this.file != null && this.file.exists() ? "Video  Downloaded" : "Not able to download", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.activity_vertical_player);
        initView();
        // Places a banner through the ad helper into banner_container.
        loadAd();
        // The caller must supply "itemsList" as a serializable list of Videoitem; the loop below
        // reads its size straight away.
        this.arrayVideo = (ArrayList) getIntent().getSerializableExtra("itemsList");
        this.PlayPosition = getIntent().getIntExtra("position", 0);
        // The same file and key are written by the like button in the adapter.
        SharedPreferences appSharedPrefs = getSharedPreferences("Like", MODE_PRIVATE);
        Gson json = new Gson();
        // With nothing stored, the default "" gives null from Gson, hence the check that follows.
        ArrayList<Videoitem> items = json.fromJson(appSharedPrefs.getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
        }.getType());
        if (items == null) {
            items = new ArrayList<>();
        }
        // Marks an item liked when its video URL matches any saved favorite's, ignoring case. This
        // is a nested scan, so 10 items against 20 favorites take up to 200 comparisons; items
        // with no match keep the like flag they arrived with.
        for (int i = 0; i < this.arrayVideo.size(); i++) {
            String video = this.arrayVideo.get(i).getVideo();
            boolean isExist = false;
            int j = 0;
            while (true) {
                if (j >= items.size()) {
                    break;
                } else if (video.equalsIgnoreCase(items.get(j).getVideo())) {
                    isExist = true;
                    break;
                } else {
                    j++;
                }
            }
            if (isExist) {
                this.arrayVideo.get(i).setLike(true);
            }
        }
        // Vertical paging layout; its page events are wired up in initListener.
        this.mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mAdapter = new MyAdapter(this.mRecyclerView);
        this.mRecyclerView.setAdapter(this.mAdapter);
        // Jumps to the start index before the listener is set; playback itself begins from
        // onInitComplete.
        this.mRecyclerView.scrollToPosition(this.PlayPosition);
        // Must follow setLayoutManager, since it registers on mLayoutManager.
        initListener();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityVerticalPlayer.this.onBackPressed();
            }
        });
        findViewById(R.id.llHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Together these flags start the dashboard as the only activity in a fresh task.
                ActivityVerticalPlayer.this.startActivity(new Intent(ActivityVerticalPlayer.this, ActivityMainDasBoard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ActivityVerticalPlayer.this.finish();
            }
        });
        findViewById(R.id.llFav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same screen is opened with "Fav" true here and false from the download
                // button.
                ActivityVerticalPlayer.this.startActivity(new Intent(ActivityVerticalPlayer.this, ActivityDownloadShort.class).putExtra("Fav", true));
            }
        });
        findViewById(R.id.llDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityVerticalPlayer.this.startActivity(new Intent(ActivityVerticalPlayer.this, ActivityDownloadShort.class).putExtra("Fav", false));
            }
        });
    }

    
    private void loadAd() {
        AppnextAds.getInstance().Banner(this, findViewById(R.id.banner_container));
    }

    
    private void initView() {
        this.mRecyclerView = findViewById(R.id.recycler);
        this.avi = findViewById(R.id.avi);
        this.aviLoadMOre = findViewById(R.id.aviLoadMOre);
        this.donut_progress = findViewById(R.id.donut_progress);
    }

    
    private void initListener() {
        // The spinner stays up until the first page's video reports info or becomes prepared.
        this.avi.setVisibility(View.VISIBLE);
        this.mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            
            @Override 
            public void onInitComplete() {
                // Lets onResume use the fields that playVideo is about to set.
                ActivityVerticalPlayer.this.isins = true;
                Log.e(ActivityVerticalPlayer.TAG, "onInitComplete");
                // playVideo binds whatever view is currently child 0 of the RecyclerView.
                ActivityVerticalPlayer.this.playVideo(0);
            }


            
            @Override 
            public void onPageRelease(boolean isNext, int position) {
                Log.e(ActivityVerticalPlayer.TAG, "释放位置:" + position + " 下一页:" + isNext);
                // isNext is true when moving to the next page. In that case the page being left is
                // child 0; otherwise it is child 1. This mapping assumes only the outgoing and
                // incoming pages are attached at this moment.
                ActivityVerticalPlayer.this.releaseVideo(!isNext ? 1 : 0);
            }

            
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Shows the spinner while the new page buffers; the listeners that playVideo
                // installs hide it.
                ActivityVerticalPlayer.this.avi.setVisibility(View.VISIBLE);
                ActivityVerticalPlayer.this.isins = true;
                Log.e(ActivityVerticalPlayer.TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                // imgPlay still points at the previous page's icon here, because playVideo
                // reassigns it on the next line.
                ActivityVerticalPlayer.this.imgPlay.animate().alpha(0.0f).start();
                ActivityVerticalPlayer.this.playVideo(0);
            }
        });
    }

    
    /**
     * Binds child 0's views into the shared fields, starts playback (after an ad on some calls)
     * and installs that page's listeners. Child 0 must be attached when this runs.
     */
    private void playVideo(int position) {
        this.AdsShow++;
        View view = this.mRecyclerView.getChildAt(0);
        this.videoView = view.findViewById(R.id.video_view);
        this.imgPlay = view.findViewById(R.id.img_play);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        ImageView ivCricler = view.findViewById(R.id.ivCricler);
        RelativeLayout root_view = view.findViewById(R.id.root_view);
        // A one-element array lets the anonymous listener below store the player, since captured
        // locals must be effectively final.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        // AdsShow counts playVideo calls. On every seventh call the counter resets to 0 and an ad
        // is shown, and playback starts only from the ad's callback.
        if (this.AdsShow == 7) {
            this.AdsShow = 0;
            AppnextAds.getInstance().showad(this, new AppnextAds.MyCallbackfinal() {
                @Override
                public void callbackCallfinal() {
                    ActivityVerticalPlayer.this.videoView.start();
                }
            });
        } else {
            this.videoView.start();
        }
        // On the first info event it hides the spinner, sets the player to loop and fades the
        // thumbnail out over 200 ms. Returning false marks the event as not handled.
        this.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                ActivityVerticalPlayer.this.avi.setVisibility(View.GONE);
                mediaPlayer[0] = player;
                player.setLooping(true);
                img_thumb.animate().alpha(0.0f).setDuration(200).start();
                return false;
            }

        });
        // Whichever of this and onInfo fires first hides the spinner.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ActivityVerticalPlayer.this.avi.setVisibility(View.GONE);
            }
        });
        // A tap on the page toggles playback. Pausing shows the play icon and stops ivCricler's
        // animation, and isPlaying records the choice for onResume.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityVerticalPlayer.this.videoView.isPlaying()) {
                    ActivityVerticalPlayer.this.imgPlay.animate().alpha(1.0f).start();
                    ActivityVerticalPlayer.this.videoView.pause();
                    ivCricler.clearAnimation();
                    ActivityVerticalPlayer.this.isPlaying = false;
                    return;
                }
                ActivityVerticalPlayer.this.imgPlay.animate().alpha(0.0f).start();
                ActivityVerticalPlayer.this.videoView.start();
                ActivityVerticalPlayer.this.isPlaying = true;
            }
        });
        // The play icon itself toggles playback the same way.
        this.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityVerticalPlayer.this.videoView.isPlaying()) {
                    ActivityVerticalPlayer.this.imgPlay.animate().alpha(1.0f).start();
                    ActivityVerticalPlayer.this.videoView.pause();
                    ivCricler.clearAnimation();
                    ActivityVerticalPlayer.this.isPlaying = false;
                    return;
                }
                ActivityVerticalPlayer.this.imgPlay.animate().alpha(0.0f).start();
                ActivityVerticalPlayer.this.videoView.start();
                ActivityVerticalPlayer.this.isPlaying = true;
            }
        });
        // If playback is already running once the listeners are set, the spinner is hidden at
        // once.
        if (this.videoView.isPlaying()) {
            this.avi.setVisibility(View.GONE);
        }
    }

    
    /**
     * Stops playback on the page at the given child index and restores its thumbnail, so the page
     * shows the image when scrolled back to.
     */
    private void releaseVideo(int index) {
        View view = this.mRecyclerView.getChildAt(index);
        VideoView videoView = view.findViewById(R.id.video_view);
        ImageView img_thumb = view.findViewById(R.id.img_thumb);
        ImageView imgPlay = view.findViewById(R.id.img_play);
        // Stops playback on the outgoing page; the incoming page is started separately by
        // playVideo.
        videoView.stopPlayback();
        img_thumb.animate().alpha(1.0f).start();
        imgPlay.animate().alpha(0.0f).start();
    }

    
    /**
     * Binds each Videoitem into an item_view_pager view: thumbnail, video source, like state and
     * per-row buttons. Every click reads arrayVideo at the bound position.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private int lastVisibleItem;
        private boolean isLoading = false;
        private int visibleThreshold = 5;
        private int totalItemCount;

        
        public MyAdapter(RecyclerView recyclerView) {
        }

        
        public void setLoaded() {
            this.isLoading = false;
        }

        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false; the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_pager, viewGroup, false);
            return new ViewHolder(view);
        }

        
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            Videoitem item = ActivityVerticalPlayer.this.arrayVideo.get(position);
            Glide.with(ActivityVerticalPlayer.this).load(ActivityVerticalPlayer.this.arrayVideo.get(position).getImage()).into(viewHolder.img_thumb);
            // Only sets the source here; playback starts when playVideo calls start on this page.
            viewHolder.videoView.setVideoURI(Uri.parse(ActivityVerticalPlayer.this.arrayVideo.get(position).getVideo()));
            // The icon reflects the like flag set in onCreate or toggled by the like button.
            if (ActivityVerticalPlayer.this.arrayVideo.get(position).isLike()) {
                viewHolder.ivLike.setImageResource(R.drawable.ic_fill_like);
            } else {
                viewHolder.ivLike.setImageResource(R.drawable.ic_tc_fav);
            }
            viewHolder.tvWhatUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value from getName is overwritten a few lines down by the name taken
                    // from the URL. Action "Wp" makes the finished download go to set_Status_All.
                    ActivityVerticalPlayer.this.url = ActivityVerticalPlayer.this.arrayVideo.get(position).getVideo();
                    ActivityVerticalPlayer.this.name = ActivityVerticalPlayer.this.arrayVideo.get(position).getName();
                    // The file name is the last path segment of the URL, up to its first dot:
                    // ".../clips/funny_cat.mp4" gives "funny_cat". A last segment with no dot is
                    // taken whole.
                    String res = ActivityVerticalPlayer.this.url.substring(ActivityVerticalPlayer.this.url.lastIndexOf("/") + 1);
                    String result = res.contains(".") ? res.substring(0, res.indexOf(".")) : res;
                    Log.e("res", result);
                    ActivityVerticalPlayer.this.name = result;
                    ActivityVerticalPlayer.this.Action = "Wp";
                    ActivityVerticalPlayer.this.download_Video();
                }
            });
            viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the row above, but "Sp" routes the finished download to
                    // share_all.
                    ActivityVerticalPlayer.this.url = ActivityVerticalPlayer.this.arrayVideo.get(position).getVideo();
                    ActivityVerticalPlayer.this.name = ActivityVerticalPlayer.this.arrayVideo.get(position).getName();
                    String res = ActivityVerticalPlayer.this.url.substring(ActivityVerticalPlayer.this.url.lastIndexOf("/") + 1);
                    String result = res.contains(".") ? res.substring(0, res.indexOf(".")) : res;
                    Log.e("res", result);
                    ActivityVerticalPlayer.this.name = result;
                    ActivityVerticalPlayer.this.Action = "Sp";
                    ActivityVerticalPlayer.this.download_Video();
                }
            });
            viewHolder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps with Action "", so the download ends with a toast and shares
                    // nothing.
                    ActivityVerticalPlayer.this.url = ActivityVerticalPlayer.this.arrayVideo.get(position).getVideo();
                    ActivityVerticalPlayer.this.name = ActivityVerticalPlayer.this.arrayVideo.get(position).getName();
                    String res = ActivityVerticalPlayer.this.url.substring(ActivityVerticalPlayer.this.url.lastIndexOf("/") + 1);
                    String result = res.contains(".") ? res.substring(0, res.indexOf(".")) : res;
                    Log.e("res", result);
                    ActivityVerticalPlayer.this.name = result;
                    ActivityVerticalPlayer.this.Action = "";
                    ActivityVerticalPlayer.this.download_Video();
                }
            });
            // Animated GIF icon; a tap opens the ad helper's portal.
            Glide.with(ActivityVerticalPlayer.this).asGif().load(R.mipmap.winer).into(viewHolder.ivWin);
            viewHolder.ivWin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppnextAds.getInstance().openPortal(ActivityVerticalPlayer.this);
                }
            });
            // Reloads the saved list on each tap, then removes the first entry whose URL matches
            // ignoring case, or appends this item if none matched. For example, saved [A, B]
            // becomes [A] on a tap for B, and [A, B, C] on a tap for C.
            viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isRemove = false;
                    SharedPreferences appSharedPrefs = ActivityVerticalPlayer.this.getSharedPreferences("Like", MODE_PRIVATE);
                    Gson gson = new Gson();
                    ArrayList<Videoitem> items = gson.fromJson(appSharedPrefs.getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
                    }.getType());
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    int i = 0;
                    while (true) {
                        if (i >= items.size()) {
                            break;
                        } else if (items.get(i).getVideo().equalsIgnoreCase(ActivityVerticalPlayer.this.arrayVideo.get(position).getVideo())) {
                            items.remove(i);
                            ActivityVerticalPlayer.this.arrayVideo.get(position).setLike(false);
                            viewHolder.ivLike.setImageResource(R.drawable.ic_tc_fav);
                            isRemove = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                    if (!isRemove) {
                        // it is the same object as arrayVideo.get(position), so the entry saved
                        // below carries like = true.
                        Videoitem it = ActivityVerticalPlayer.this.arrayVideo.get(position);
                        it.setLike(true);
                        items.add(it);
                        ActivityVerticalPlayer.this.arrayVideo.get(position).setLike(true);
                        viewHolder.ivLike.setImageResource(R.drawable.ic_fill_like);
                    }
                    // The whole Videoitem is serialized, but onCreate and the removal loop compare
                    // only getVideo.
                    prefsEditor.putString("MyFave", gson.toJson(items));
                    // commit writes synchronously, so the list is stored before the click returns.
                    prefsEditor.commit();
                }
            });
        }

        
        @Override
        public int getItemCount() {
            // The count follows arrayVideo, which onCreate replaces before this adapter is
            // created.
            return ActivityVerticalPlayer.this.arrayVideo.size();
        }

        
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_play;
            ImageView img_thumb;
            ImageView ivCricler;
            ImageView ivDownload;
            ImageView ivLike;
            ImageView ivShare;
            ImageView ivWin;
            RelativeLayout rootView;
            TextView tvComment;
            TextView tvLike;
            TextView tvName;
            TextView tvTitle;
            TextView tvUserName;
            ImageView tvWhatUp;
            VideoView videoView;

            
            /**
             * Looks up each child view once per inflated item, so binding does not repeat
             * findViewById.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.img_thumb = itemView.findViewById(R.id.img_thumb);
                this.videoView = itemView.findViewById(R.id.video_view);
                this.img_play = itemView.findViewById(R.id.img_play);
                this.rootView = itemView.findViewById(R.id.root_view);
                this.ivCricler = itemView.findViewById(R.id.ivCricler);
                this.tvWhatUp = itemView.findViewById(R.id.tvWhatUp);
                this.ivShare = itemView.findViewById(R.id.ivShare);
                this.ivDownload = itemView.findViewById(R.id.ivDownload);
                this.ivLike = itemView.findViewById(R.id.ivLike);
                this.tvUserName = itemView.findViewById(R.id.tvUserName);
                this.tvTitle = itemView.findViewById(R.id.tvTitle);
                this.tvLike = itemView.findViewById(R.id.tvLike);
                this.tvComment = itemView.findViewById(R.id.tvComment);
                this.tvName = itemView.findViewById(R.id.tvName);
                this.ivWin = itemView.findViewById(R.id.ivWin);
            }
        }
    }

    
    boolean check_write_Permission() {
        // Runtime permission checks apply from API 23; on earlier versions true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The method then returns false, so the tapped action does nothing
            // further during this call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    
    /**
     * Acts on an existing file without using the network. For example, the name "funny_cat" is
     * looked up as "<app_name>/<app_name>funny_cat.mp4"; only a missing file starts a download.
     */
    void download_Video() {
        if (check_write_Permission()) {
            File myFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), getString(R.string.app_name) + this.name + ".mp4");
            if (myFile.exists()) {
                if (this.Action.equalsIgnoreCase("Wp")) {
                    set_Status_All("com.whatsapp");
                } else if (this.Action.equalsIgnoreCase("Sp")) {
                    share_all();
                } else {
                    Toast.makeText(this, "This Video Already Downloaded", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // AsyncTask.execute runs tasks one after another on a shared serial executor,
                    // so several taps queue their downloads.
                    new DownloadFileFromURL().execute(this.url);
                } catch (Exception e) {
                    // Only errors thrown while starting the task land here; failures during the
                    // download are handled in doInBackground.
                    Toast.makeText(this, "Not able to download", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    
    void share_all() {
        String share_app_text = "Download and Share Unlimited Funny Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();
        String message = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) + this.name;
        // Appends the extension unless ".mp4" already appears anywhere in the path. A name taken
        // from the URL holds no dot, so for that name it is appended.
        if (!message.contains(".mp4")) {
            message = message + ".mp4";
        }
        File video = new File(message);
        if (video.exists()) {
            Uri uri=null;
            try {
                // Above API 21 it builds a content Uri through FileProvider, whose authority, the
                // package name plus ".provider", must be declared by the app. If getUriForFile
                // throws, it falls back to a file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", video);
                } else {
                    uri = Uri.fromFile(video);
                }
            } catch (Exception e) {
                uri = Uri.fromFile(video);
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The text is the name with underscores turned into spaces, so "funny_cat" becomes
            // "funny cat", followed by the promo text.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, this.name.replace("_", " ") + "\n\n" + share_app_text);
            // Lets the receiving app read the content Uri.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("video/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(sharingIntent);
                return;
            } catch (ActivityNotFoundException e2) {
                return;
            }
        } else {
            Toast.makeText(this, "Video Not yet Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the downloaded file only with the app named by pkg. The path is built exactly as in
     * share_all, and the text carries no video name.
     */
    void set_Status_All(String pkg) {
        String share_app_text = "Download and Share Unlimited hot and funny Video from this url: https://play.google.com/store/apps/details?id=" + getPackageName();
        String message = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) + this.name;
        if (!message.contains(".mp4")) {
            message = message + ".mp4";
        }
        File video = new File(message);
        if (video.exists()) {
            Uri uri;
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", video);
                } else {
                    uri = Uri.fromFile(video);
                }
            } catch (Exception e) {
                uri = Uri.fromFile(video);
                e.printStackTrace();
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // setPackage limits the intent to that package; if it is not installed, startActivity
            // throws and the toast below is shown.
            sharingIntent.setPackage(pkg);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, share_app_text);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("video/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(sharingIntent);
            } catch (Exception e2) {
                Toast.makeText(this, "Please make sure the shared app is installed or not?", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Video Not Yet Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any page has played, imgPlay and videoView are still null, so nothing is touched.
        if (this.isins) {
            this.imgPlay.animate().alpha(0.0f).start();
            // Restarts only the page last bound by playVideo, and only if the user had not paused
            // it.
            if (this.isPlaying) {
                this.videoView.start();
            }
        }
    }
}
