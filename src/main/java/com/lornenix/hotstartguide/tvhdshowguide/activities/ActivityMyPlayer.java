/*
 * Lists the files in a folder named after the app on external storage, newest first, and plays
 * them one per page in a vertical pager. onCreate reads the starting page from the intent and asks
 * for write permission. SetData builds the pager either right away or from the permission
 * callback. The pager listener drives playback: playVideo starts the first attached child, and
 * releaseVideo stops child 0 or 1 depending on scroll direction. The videoView field keeps the
 * last started view so onResume can restart it once isins is set. Each page can share its file
 * with any app or with one named package.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.model.OnViewPagerListener;
import com.lornenix.hotstartguide.tvhdshowguide.model.ViewPagerLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ActivityMyPlayer extends AppCompatActivity {
    /**
     * Tag for the Log.e calls in the pager listener.
     */
    private final static String TAG = "ViewPagerActivity";
    /**
     * Backing list for MyAdapter; SetData replaces it, and the adapter and share handlers index
     * into it by position.
     */
    public ArrayList<File> arrayVideo = new ArrayList<>();
    /**
     * Only name is read here: it heads the share text, with underscores turned into spaces.
     */
    String url = "", uri = "", name = "", Action = "share";
    /**
     * Becomes true when the listener first plays a page; onResume checks it so it never touches
     * videoView before playVideo has set it.
     */
    boolean isins = false;
    /**
     * Page to scroll to once the list is built; defaults to 0 when the intent has no "position"
     * extra.
     */
    int ScrolTopostion = 0;
    /**
     * Last VideoView started by playVideo, reused by onResume.
     */
    VideoView videoView;
    private RecyclerView mRecyclerView;
    // 手机屏幕浏览的模式
    private ViewPagerLayoutManager mLayoutManager;
    private MyAdapter mAdapter;

    /**
     * Builds the path "<external storage>/<app_name>/", but mkdirs runs only on its parent, so a
     * missing folder makes listFiles return null and the result is an empty list.
     */
    public static ArrayList<File> GetSavedImages(Context context) {
        final File path = new File(Environment.getExternalStorageDirectory().toString() + "/" +
                context.getString(R.string.app_name) + "/");
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
        ArrayList<File> arrayListFile = new ArrayList<>();
        File[] listFile = path.listFiles();
        // Sorting is attempted only when there are at least two entries. Newest first.
        if (listFile != null && listFile.length > 1) {
            // Sorts by descending lastModified: for f1 at 200 and f2 at 100, Long.compare(100,
            // 200) is -1, so f1 comes first.
            Arrays.sort(listFile, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
        }
        if (listFile != null) {
            for (File file : listFile) {
                // contains compares files by path, so each path is added only once.
                if (!arrayListFile.contains(file)) {
                    arrayListFile.add(file);
                }
            }
        }
        return arrayListFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and keep-screen-on stay in effect for as long as this screen plays videos.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_vertical_player);
        initView();
        loadAd();
        // Read before SetData, because SetData scrolls to this index.
        ScrolTopostion = getIntent().getIntExtra("position", 0);
        // When permission is not yet granted, SetData is deferred to onRequestPermissionsResult.
        if (check_write_Permission()) {
            SetData();
        }
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.llHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear and new-task flags make the dashboard the root of a fresh task; finish
                // also drops this screen.
                startActivity(new Intent(ActivityMyPlayer.this, ActivityMainDasBoard.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });
        findViewById(R.id.llFav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as the download button, but with Fav set to true instead
                // of false.
                startActivity(new Intent(ActivityMyPlayer.this, ActivityDownloadShort.class).putExtra("Fav", true));

            }
        });
        findViewById(R.id.llDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMyPlayer.this, ActivityDownloadShort.class).putExtra("Fav", false));
            }
        });
    }

    private void loadAd() {
        LinearLayout ll_ads = findViewById(R.id.banner_container);
        AppnextAds.getInstance().Banner(this, ll_ads);
    }

    /**
     * With an empty list, no layout manager, adapter or listener is installed, so the list stays
     * blank and isins stays false.
     */
    public void SetData() {
        arrayVideo = GetSavedImages(ActivityMyPlayer.this);
        if (arrayVideo.size() > 0) {
            mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
            mAdapter = new MyAdapter();
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            // The listener is attached before the scroll so the pager's init and selection
            // callbacks reach playVideo.
            initListener();
            mRecyclerView.scrollToPosition(ScrolTopostion);
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
    }

    /**
     * Both onInitComplete and onPageSelected play child 0. onPageRelease stops child 0 when moving
     * to the next page and child 1 otherwise.
     */
    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // 初始化完成后， 自动播放第一支视频
                isins = true;
                Log.e(TAG, "onInitComplete");
                // playVideo ignores its argument and always works on child 0.
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                isins = true;
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideo(0);
            }
        });
    }

    /**
     * Takes the first attached child, finds its views and starts its VideoView. When the first
     * info event arrives, looping is turned on and the thumbnail fades out over 200 ms. The play
     * button then toggles between pause and resume.
     */
    private void playVideo(int position) {
        View itemView = mRecyclerView.getChildAt(0);
        videoView = itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = itemView.findViewById(R.id.img_play);
        final ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        final RelativeLayout rootView = itemView.findViewById(R.id.root_view);

        // A one-element array lets the anonymous info listener store the MediaPlayer it receives.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        videoView.start();
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayer[0] = mp;
                mp.setLooping(true);
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                // The branch is chosen by videoView.isPlaying(), not by the isPlaying flag.
                // Pausing shows the play icon and resuming hides it.
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(1f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });
    }

    /**
     * Stops playback of the child at index, brings the thumbnail back to full opacity and hides
     * the play icon, so the page is ready to be shown again.
     */
    private void releaseVideo(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        videoView.stopPlayback();
        imgThumb.animate().alpha(1f).start();
        imgPlay.animate().alpha(0f).start();
    }

    boolean check_write_Permission() {
        // On API 23 and later the permission is requested with code 1 and false is returned. Older
        // versions grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request above; SetData runs whatever grantResults holds.
        if (requestCode == 1) {
            SetData();
        }
    }

    /**
     * Binds each file in arrayVideo to one full-page item: its video URI plus handlers for sharing
     * and for sending to one package.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public MyAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager_my, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Only the URI is set here; playback starts later, when the pager listener calls
            // playVideo.
            holder.videoView.setVideoURI(Uri.fromFile(arrayVideo.get(position)));
            holder.tvWhatUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler captures position at bind time and reads the file from
                    // arrayVideo on click.
                    set_Status_All("com.whatsapp", arrayVideo.get(position).getAbsolutePath());
                }
            });
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_all(arrayVideo.get(position).getAbsolutePath());
                }
            });
            // The download and like buttons of the shared item layout are hidden for these local
            // files.
            holder.ivDownload.setVisibility(View.GONE);
            holder.ivLike.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return arrayVideo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_thumb, ivShare, img_play, ivDownload, ivLike, tvWhatUp;
            VideoView videoView;
            RelativeLayout rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                img_thumb = itemView.findViewById(R.id.img_thumb);
                videoView = itemView.findViewById(R.id.video_view);
                img_play = itemView.findViewById(R.id.img_play);
                rootView = itemView.findViewById(R.id.root_view);
                tvWhatUp = itemView.findViewById(R.id.tvWhatUp);
                ivShare = itemView.findViewById(R.id.ivShare);
                ivDownload = itemView.findViewById(R.id.ivDownload);
                ivLike = itemView.findViewById(R.id.ivLike);

            }
        }
    }

    /**
     * Shares the file with any app that accepts video. A missing file only shows a toast. If no
     * app can handle the intent, the ActivityNotFoundException is caught and nothing happens.
     */
    void share_all(String strPath) {
        String appName = "Download and Share Unlimited Funny Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();
        File file = new File(strPath);
        if (file.exists()) {

            Uri uri;
            Intent shareIntent = new Intent();
            try {
                // "> LOLLIPOP" means API 22 and up use a content URI under the authority
                // "<package>.provider". If getUriForFile throws, for example because the path is
                // outside the provider's configured roots, the code falls back to a file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                uri = Uri.fromFile(file);
                e.printStackTrace();

            }

            shareIntent.setAction(Intent.ACTION_SEND);
            // The text is name with underscores as spaces, a blank line, and then the fixed
            // promotional text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n\n" + appName);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            Toast.makeText(this, "Video Not yet Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same send intent as share_all, but setPackage limits it to pkg. Any exception
     * from startActivity shows a toast instead of failing silently.
     */
    void set_Status_All(String pkg, String strPath) {
        String appName = "Download and Share Unlimited Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();
        File file = new File(strPath);
        if (file.exists()) {
            Uri uri;
            Intent shareIntent = new Intent();
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

                } else {
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                uri = Uri.fromFile(file);
                e.printStackTrace();
            }

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage(pkg);
            shareIntent.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n\n" + appName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Please make sure the shared app is installed or not?", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Video Not Yet Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only the last started view; other pages are left as they are.
        if (isins)
            videoView.start();
    }
}
