/*
 * Shows web-series categories as a horizontal tab strip with a two-column grid of the selected
 * category's subcategories beneath it, plus a search bar that filters that grid by title.
 * Categories are parsed once from a bundled JSON asset into a static list, so later openings of
 * the screen reuse it without parsing again. Selecting a tab copies that category's subcategories
 * into arraySubCat and builds a fresh AlbumsAdapter over it. Tapping a grid card shows an
 * interstitial, then opens ActivityWebSeriesList with the card's data. The search bar opens and
 * closes with a circular reveal on Lollipop and later, and with plain visibility changes below it.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.WebSeriesCategoryAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.UnityADS;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.loadads;
import com.lornenix.hotstartguide.tvhdshowguide.model.CategoryModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebSeriesCategory extends AppCompatActivity {

    WebSeriesCategoryAdapter adapter;
    /**
     * Static, so it outlives this activity and is shared by every instance; onCreate treats a
     * non-empty list as already loaded and skips parsing.
     */
    public static ArrayList<CategoryModel> ArrayWebCat = new ArrayList<>();
    RecyclerView recyclerView,rvSubCate;
    /**
     * Id of the currently selected category; it starts empty, so the "id" request parameter built
     * in GetCategories is empty on first load.
     */
    String categoryId = "";
    int clickposition = 0;
    RelativeLayout rlProgressbar;
    RelativeLayout rlSearch;
    ImageView ivBack;
    AlbumsAdapter adapterSub;
    EditText edtSearch;
    ImageView ivClose,ivSearch;

    static int AdsShowTime = 0;

    static {
        // Must run before any of the native methods below are called, and GetCategories calls one
        // as soon as it logs.
        System.loadLibrary("native-lib");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DD", "Yes");
        setContentView(R.layout.activity_web_series_category);
        recyclerView = findViewById(R.id.rl_list);
        rvSubCate = findViewById(R.id.rvSubCate);

        // The banner is requested right after the layout is set, before the lists are filled.
        loadAd();

        rlProgressbar = findViewById(R.id.rl_progressbar);
        rlSearch = findViewById(R.id.rlSearch);
        ivBack = findViewById(R.id.ivBack);
        edtSearch = findViewById(R.id.edtSearch);
        ivClose = findViewById(R.id.ivClose);
        ivSearch = findViewById(R.id.ivSearch);


        // The subcategory grid uses two columns, while the category tabs below scroll in a single
        // horizontal row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        rvSubCate.setLayoutManager(mLayoutManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        adapter = new WebSeriesCategoryAdapter(this, ArrayWebCat);
        recyclerView.setAdapter(adapter);

        // On first use the categories are parsed, unless the VPN check is true. In that case
        // nothing loads, adapterSub stays null and the search watcher skips filtering.
        if (ArrayWebCat.size() <= 0) {
            if (!loadads.getInstance().isvpn(this)) {
                 GetCategories();
            }
        } else {
            // Reused data keeps the selection from the previous visit, so every flag is cleared
            // and the first tab is selected again, matching the subcategories shown.
            for (int i = 0; i < ArrayWebCat.size(); i++) {
                ArrayWebCat.get(i).setSelectTab(false);
            }
            ArrayWebCat.get(0).setSelectTab(true);
            categoryId = ArrayWebCat.get(0).getId();
            // arraySubCat is a new per-instance list here, so it only receives the first
            // category's items.
            arraySubCat.addAll(ArrayWebCat.get(0).getArraySubCat());

            adapterSub = new AlbumsAdapter(ActivityWebSeriesCategory.this, arraySubCat);
            rvSubCate.setAdapter(adapterSub);
            adapter.notifyDataSetChanged();
        }

        adapter.RegisterInterface(new WebSeriesCategoryAdapter.ClickCat() {
            @Override
            public void Click(int position) {
                // Clearing first matters because a search may have left only filtered items in
                // this list; it is then refilled with the tapped category's full subcategory list.
                arraySubCat.clear();
                categoryId = ArrayWebCat.get(position).getId();
                arraySubCat.addAll(ArrayWebCat.get(position).getArraySubCat());

                // a new adapter keeps the search snapshot in step with the selected category
                adapterSub = new AlbumsAdapter(ActivityWebSeriesCategory.this, arraySubCat);

                rvSubCate.setAdapter(adapterSub);
            }
        });

        ((TextView)findViewById(R.id.tvTitle)).setText("Web Series");
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The circular reveal animation exists only from Lollipop on, so older devices
                // just show the panel and toggle the keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, true);
                } else {
                    rlSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, which restores the
                // full grid before the panel closes.
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the back arrow: clears the query and closes the search panel.
                edtSearch.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(1, true, false);
                } else {
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }

            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (adapterSub != null) {
                    adapterSub.filter(edtSearch.getText().toString());
                }
            }
        });


        findViewById(R.id.ivPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityWebSeriesCategory.this);
            }
        });
        findViewById(R.id.ivWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AppnextAds.getInstance().openPortal(ActivityWebSeriesCategory.this);
            }
        });


    }

    private void loadAd() {
        LinearLayout linearLayout = findViewById(R.id.rl_adview);

        // The banner is placed into the rl_adview container by the ad helper.
        AppnextAds.getInstance().Banner(ActivityWebSeriesCategory.this, linearLayout);
    }


    public native String MainUrlMovieShow();
    public native String GetWebSeriseCat();
    public native String GetWebSeriseSubCat();

    /**
     * Reads the whole asset into one buffer sized by available(), then decodes it as UTF-8. It
     * returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("webseries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Shows a blocking progress dialog, then parses each element of the asset's JSON array into a
     * CategoryModel with Gson. It selects the first category and fills the subcategory grid from
     * it. The dialog is dismissed only on the success path.
     */
    public void GetCategories() {
        final ProgressDialog progressD = new ProgressDialog(ActivityWebSeriesCategory.this);
        progressD.setMessage("Loading...");
        progressD.setCancelable(false);
        progressD.show();
        RequestParams params = new RequestParams();
        params.put("id", categoryId);
        AsyncHttpClient client = new AsyncHttpClient();
        // getString evaluates its default argument eagerly, so the native method runs even when
        // the "ppa" preference is already stored.
        Log.e("url",getSharedPreferences("webUrl",MODE_PRIVATE).getString("ppa",MainUrlMovieShow())+GetWebSeriseCat());
        try {

            // categories are read from the bundled asset
            ArrayWebCat.clear();
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            for (int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CategoryModel base = new Gson().fromJson(jsonObject.toString(), CategoryModel.class);
                ArrayWebCat.add(base);
            }
            // With an empty array nothing is selected and no subcategory adapter is set, but the
            // tab adapter is still notified.
            if (ArrayWebCat.size() > 0) {

                ArrayWebCat.get(0).setSelectTab(true);
                categoryId = ArrayWebCat.get(0).getId();
                arraySubCat.addAll(ArrayWebCat.get(0).getArraySubCat());

                adapterSub = new AlbumsAdapter(ActivityWebSeriesCategory.this, arraySubCat);
                rvSubCate.setAdapter(adapterSub);
            }

            adapter.notifyDataSetChanged();
            Log.e("DataSet", "Yes");
            progressD.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Holds the subcategories of the selected tab. AlbumsAdapter filters this same list in place,
     * so its contents change during a search.
     */
    ArrayList<CategoryModel> arraySubCat = new ArrayList<>();
    /**
     * Grid adapter for subcategory cards. It keeps the caller's list as the displayed list and a
     * private copy as the unfiltered snapshot.
     */
    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

        private Context mContext;
        private ArrayList<CategoryModel> albumList;
        private List<CategoryModel> arraylist = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name;
            public ImageView img_list_image, img_list_image_place,ivBookMark,ivLike;
            public CardView cartClick;

            public MyViewHolder(View view) {
                super(view);
                txt_name = view.findViewById(R.id.txt_name);
                img_list_image = view.findViewById(R.id.img_list_image);
                img_list_image_place = view.findViewById(R.id.img_list_image_place);
                cartClick = view.findViewById(R.id.cartClick);


            }
        }

        public AlbumsAdapter(Context mContext, ArrayList<CategoryModel> albumList) {
            this.mContext = mContext;
            this.albumList = albumList;
            // The snapshot is taken once here. Items added to the list later are not seen by
            // filter, which is why a new adapter is built on each category change.
            arraylist.addAll(albumList);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            
            final int posit=position;
            final CategoryModel album = albumList.get(position);
            // Holders are recycled, so the placeholder is shown again on every bind and hidden
            // only when this item's image is ready.
            holder.img_list_image_place.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(album.getImage()).listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its default failure handling. The
                    // placeholder stays visible because only onResourceReady hides it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false below still lets Glide set the drawable into img_list_image
                    // itself.
                    holder.img_list_image_place.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.img_list_image);
            holder.txt_name.setText(album.getTitle());

            holder.cartClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The next screen is started from the interstitial's callback. It reads
                    // albumList at the position captured at bind time, so the list should not
                    // change between the tap and the callback.
                    UnityADS.getInstance().displayInterstitial(ActivityWebSeriesCategory.this, new UnityADS.MyCallback1() {
                        @Override
                        public void callbackCall1() {
                            // Passes the subcategory's id, its getArrayWeb data and its title as
                            // the "id", "data" and "Name" extras.
                            startActivity(new Intent(ActivityWebSeriesCategory.this,ActivityWebSeriesList.class).putExtra("id",albumList.get(posit).getId()).putExtra("data",albumList.get(posit).getArrayWeb()).putExtra("Name",albumList.get(posit).getTitle()));
                        }
                    });

                }
            });

        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        /**
         * Filters in place. albumList is the same list passed to the constructor (arraySubCat), so
         * its contents change, while arraylist keeps the full copy taken at construction. An empty
         * query restores every item. Otherwise titles are matched by case-insensitive substring in
         * the default locale.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            albumList.clear();
            if (charText.length() == 0) {
                albumList.addAll(arraylist);
            } else {
                for (CategoryModel wp : arraylist) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        albumList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    public void circleReveal(int res, final boolean containsOverflow, final boolean isShow) {

        View myView = rlSearch;

        int width = myView.getWidth();
        if (res > 0)
            width -= res * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2;
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);


        // The circle is centred vertically in the panel.
        int height = myView.getHeight() / 2;
        Animator anim;

        // Showing grows the radius from 0 to the centre x, which is exactly the distance to the
        // left edge. Hiding shrinks it back to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, width, height, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, width, height, width, 0);

        anim.setDuration(220);


        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is hidden only after the collapse finishes, so the shrinking circle
                // stays visible. A show animation needs no end action.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    rlSearch.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
            }
        });

        // The panel must be visible before the reveal starts so that the animation has something
        // to draw. Focus and the keyboard are requested at the same moment.
        if (isShow) {
            rlSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            InputMethodManager mgr = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        anim.start();

    }

    @Override
    public void onBackPressed() {
        // While the search panel is open, back closes it (and its keyboard) instead of leaving the
        // screen. Unlike the close buttons, it leaves the query text as it is.
        if (rlSearch.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(1, true, false);
            } else {
                rlSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) ActivityWebSeriesCategory.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            }
        } else {
            super.onBackPressed();
        }
    }
}
