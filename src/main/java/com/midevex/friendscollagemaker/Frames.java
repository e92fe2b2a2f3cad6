/*
 * Shows the fifteen frame drawables in a two-column staggered grid. Tapping a frame stores its
 * index in the static selectedPosition, sets AppConfig.selectionLimit from that index and opens
 * GalleryActivity. A banner ad is configured and loaded only when NetworkChecker reports a
 * connection. onCreate must inflate activity_frames before initView runs, because initView looks
 * up the toolbar, grid and banner views in that layout.
 */
package com.midevex.friendscollagemaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.friendscollagemaker.utils.AppConfig;
import com.midevex.friendscollagemaker.utils.NetworkChecker;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

public class Frames extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; holds the grid position of the last tapped frame,
     * which is also an index into frameIds.
     */
    public static int selectedPosition = 0;
    RecyclerView recyclerView;
    /**
     * Grid positions map one to one onto these entries, so position 0 is frame_1 and position 14
     * is frame_15.
     */
    static int[] frameIds = new int[]{R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15};
    Context context;
    int screenWidth;
    int screenHeight;

    /**
     * Any exception while finding views or configuring the banner is caught and only logged, so a
     * failed ad setup never stops the screen from opening.
     */
    private void displayAd(){
        try {
            Log.e("Info", "Calling displayAd");
            LinearLayout layout = findViewById(R.id.banner_lay_Frame);
            // The banner container is made visible only here, so without a connection it keeps
            // whatever visibility the layout gives it.
            layout.setVisibility(View.VISIBLE);

            //Set the height of Banner space
            RelativeLayout bannerSpace = findViewById(R.id.bannerspace_frame);
            bannerSpace.getLayoutParams().height = SplashScreen.dpToPx(5);

            // Find the BannerView and load a new Ad
            BannerView banner = findViewById(R.id.banner_frame);
            banner.setVisibility(View.VISIBLE);

            banner.getAdSettings().setPublisherId(getResources().getInteger(R.integer.Publisher_id));
            banner.getAdSettings().setAdspaceId(getResources().getInteger(R.integer.Banner_Frame_AdSpace_id));
            banner.setAutoReloadEnabled(true);
            banner.addAdListener(new AdListenerInterface() {
                @Override
                public void onReceiveAd(final AdDownloaderInterface adDownloader, final ReceivedBannerInterface receivedBanner) {
                    Log.e("Info", "Ad Received ");
                }
            });
            banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
            // Sets the interval for the auto reload enabled above.
            banner.setAutoReloadFrequency(30);
            banner.setScalingEnabled(true);
            banner.setLocationUpdateEnabled(false);

            // Loading is asynchronous, so initView carries on without waiting for an ad.
            banner.asyncLoadNewBanner();

        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }
    public void initView(){
        context= Frames.this;
        // The real screen size in pixels is handed to FrameAdapter along with the drawable ids.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight= metrics.heightPixels;
        
        Toolbar toolbar = findViewById(R.id.toolbar_frame);
        setSupportActionBar(toolbar);
        // The action bar title is hidden, and the toolbar's own title is set separately below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle(getResources().getString(R.string.Collage_str));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.card_recycler);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        FrameAdapter framedapter = new FrameAdapter(this,frameIds,screenWidth,screenHeight);
        recyclerView.setAdapter(framedapter);

        recyclerView.addOnItemTouchListener(new ItemClickListener(Frames.this, recyclerView, new ItemClickListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                Log.i("8****", "Position==>"+position);
                selectedPosition=position;
                // Positions 0 to 13 allow two photos and only the last frame, position 14, allows
                // three; for example, tapping the first frame gives a selectionLimit of 2.
                AppConfig.selectionLimit=((selectedPosition<=13)? 2:3);
                Intent newIntent = new Intent(Frames.this, GalleryActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing GalleryActivity in this task back to
                // the top and closes the activities above it, rather than stacking a second copy.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The ad is attempted only when online; offline, the grid and frame selection still work.
        NetworkChecker networkChecker=new NetworkChecker(Frames.this);
        if(networkChecker.isConnectingToInternet())
            displayAd();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        initView();
    }
}
