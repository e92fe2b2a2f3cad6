/*
 * Runs the home screen of a collage app. Two tiles open the collage and album screens, and a
 * toolbar menu links to store pages. When the device was online at start, it also shows a banner
 * ad and a row of promoted apps. The promoted apps come from three XML feeds that LoadAppsTask
 * fetches one after another, using the static fetchPhase to track which feed it is on and filling
 * popularApps, highApps and latestApps. Entries whose store package is already installed are
 * dropped by loadUndowloadedApp before they reach AppConfig.appsList, which AppAdapter draws, or
 * AppConfig.lastAppsList. Going back while online opens an exit dialog that shows the first four
 * popular apps.
 */
package com.midevex.friendscollagemaker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.friendscollagemaker.utils.AppConfig;
import com.midevex.friendscollagemaker.utils.AppInfo;
import com.midevex.friendscollagemaker.utils.NetworkChecker;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Most state is static so that the background task and the adapter, both static nested classes,
 * can reach the views and lists. initViews must run before either of them touches that state, and
 * onDestroy nulls the view references again.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements OnClickListener {
    private final int initialCount = 0;
    boolean isInitialized = false;
    Toolbar toolbar;
    /**
     * Set to the activity in initViews and used by AppAdapter for image loading and by
     * onActivityResult. Cleared in onDestroy.
     */
    static Context appContext;
    /**
     * Pixel size of the display, set in initViews and again in exit. The layout sizes in this
     * class and in AppAdapter are fractions of screenWidth.
     */
    static public int screenWidth, screenHeight;
    /**
     * Apps from the first feed (phase 0), kept unfiltered. exit shows its first four entries. It
     * stays null until a connected start creates it.
     */
    public static ArrayList<AppInfo> popularApps;
    public static RecyclerView appRecyclerView;
    public static AppAdapter appAdapter;
    public static boolean isAdDisplayed = false;
    /**
     * Built in initViews and shared by every exit-dialog icon, so all the icons pulse in step.
     */
    public static Animation scaleAnimation;
    static RelativeLayout moreAppsLayout;

    //--- for loading apps from web
    static int fetchPhase = 0;
    static String popularAppsUrl = "http://samplesoft.example/pf2.xml";
    static String latestAppsUrl = "http://samplesoft.example/latestapps.xml";
    static String highAppsUrl = "http://samplesoft.example/highapps.xml";
    /**
     * Handoff from doInBackground to onPostExecute of the same task. It holds the parsed app
     * elements, or null if the download or parse failed.
     */
    static NodeList appNodes;
    /**
     * Raw feed lists before filtering. onActivityResult also reuses latestApps as a scratch
     * buffer.
     */
    static ArrayList<AppInfo> highApps = new ArrayList<>();
    static ArrayList<AppInfo> latestApps = new ArrayList<>();
    NetworkChecker networkChecker;
    /**
     * Read once in initViews. Later changes in connectivity are not picked up, so the menu
     * actions, back handling and exit dialog all follow the state at start.
     */
    boolean isConnected;
    private Dialog exitDialog;
    private int dialogWidth, dialogHeight;


    /**
     * Collects the package names of all installed packages whose ApplicationInfo lacks
     * FLAG_SYSTEM, logging each one. loadUndowloadedApp checks store links against this list.
     */
    public static ArrayList<String> getInstalledApps(Context context) {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemApp(p)) {
                String appName = p.packageName;
                Log.e("       PackageName   ", " info  " + appName);
                res.add(appName);
            }
        }

        return res;
    }

    private static boolean isSystemApp(PackageInfo pInfo) {
        // Bitwise test of the system flag, so system packages are left out of the installed list.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Returns the text of the first child of the first element named tagName under element; for
     * example, a name element containing Foo gives Foo. A missing tag or an empty element makes
     * one of the item calls yield null and throws a NullPointerException, which the caller's catch
     * absorbs.
     */
    private static String getXmlText(String tagName, Element element) {
        return element.getElementsByTagName(tagName).item(0).getChildNodes().item(0).getNodeValue();
    }

    public static ArrayList<AppInfo> loadUndowloadedApp(
            ArrayList<AppInfo> appsList) {
        ArrayList<AppInfo> list = new ArrayList<>();
        String url = "";
        if (appsList.size() > 0) {
            for (int i = 0; i < appsList.size(); i++) {
                url = appsList.get(i).getAppUrl()
                        .split("=")[1];
                Log.e("info ", "URl==>" + url);
                // contains compares whole package names, so a prefix of an installed package does
                // not count as installed.
                if (!AppConfig.installedApps.contains(url))
                    list.add(appsList.get(i));
            }
        }
        return list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup happens in initViews, which also sets the content view.
        initViews();
    }

    /**
     * Shows the banner container, shrinks the spacer to 5 dp and configures the banner with the
     * publisher and ad space ids from integer resources. The banner reloads every 30 seconds. This
     * runs only from initViews when online. Any exception, such as a missing view, is logged and
     * the banner is left as it is.
     */
    private void displayAd() {
        try {
            Log.e("Info", "Calling displayAd");
            findViewById(R.id.banner_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.bannerspace_main).getLayoutParams().height = SplashScreen.dpToPx(5);
            BannerView mBannerView = findViewById(R.id.banner);
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.getAdSettings().setPublisherId(getResources().getInteger(R.integer.Publisher_id));
            mBannerView.getAdSettings().setAdspaceId(getResources().getInteger(R.integer.Banner_Main_AdSpace_id));
            mBannerView.setAutoReloadEnabled(true);
            mBannerView.addAdListener(new AdListenerInterface() {

                @Override
                public void onReceiveAd(AdDownloaderInterface arg0,
                                        ReceivedBannerInterface arg1) {
                    Log.e("Info", "Ad Received ");
                }

            });

            mBannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
            mBannerView.setAutoReloadFrequency(30);
            mBannerView.setScalingEnabled(true);
            mBannerView.setLocationUpdateEnabled(false);
            // Starts the asynchronous load only after all settings are in place. The listener
            // above only logs received ads.
            mBannerView.asyncLoadNewBanner();
        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    /**
     * Builds and shows the exit dialog, sizing its parts from the screen. On a 1080 x 1920 screen
     * the dialog area is 972 x 1840, and each app icon is 972 / 3 - 20 = 304 pixels square. Only
     * Cancel or Exit close the dialog, and Exit also finishes the activity.
     */
    public void exit() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);

        // Also refreshes the shared static screen size, which AppAdapter reads too.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // The dialog is ten percent narrower and one twenty-fourth shorter than the screen. With
        // integer division, 1080 gives 972 and 1920 gives 1840.
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);

        LinearLayout l1 = exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams botParams = l1.getLayoutParams();
        // For a height of 1840, 1840 / 1.3 gives 1415 after truncation.
        botParams.height = (int) (dialogHeight / 1.3);

        LinearLayout l2 = exitDialog.findViewById(R.id.linear442);
        l2.getLayoutParams().width = dialogWidth;
        ViewGroup.LayoutParams botParams1 = l2.getLayoutParams();
        // dialogHeight / 12 is integer-divided before scaling. For a height of 1840 this gives 184
        // + 153 * 4.5 = 872.5, truncated to 872.
        botParams1.height = (int) ((dialogHeight / 10) + (dialogHeight / 12) * 4.5);

        LinearLayout l3 = exitDialog.findViewById(R.id.linear22);
        l3.getLayoutParams().width = dialogWidth;
        // Six twelfths, computed as 153 * 6 = 918 for a height of 1840, which is slightly under
        // half because of the integer division.
        l3.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout l4 = exitDialog.findViewById(R.id.real12);
        l4.getLayoutParams().width = dialogWidth;
        ViewGroup.LayoutParams botParams2 = l4.getLayoutParams();
        // The integer division happens first: 1840 / 15 = 122, and 122 * 1.8 = 219.6, truncated to
        // 219.
        botParams2.height = (int) ((dialogHeight / 15) * 1.8);

        RelativeLayout l5 = exitDialog.findViewById(R.id.real22);
        l5.getLayoutParams().width = dialogWidth;
        ViewGroup.LayoutParams botParams3 = l5.getLayoutParams();
        // Same base as above: 122 * 1.5 = 183 pixels for a height of 1840.
        botParams3.height = (int) ((dialogHeight / 15) * 1.5);


        View v = exitDialog.findViewById(R.id.view2);
        v.getLayoutParams().width = dialogWidth;
        v.getLayoutParams().height = dialogHeight / 11;

        ImageView firstImage = exitDialog.findViewById(R.id.firstImage);
        firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView secondImage = exitDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView thirdImage = exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView fourthImage = exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;


        Button btnEXIT = exitDialog.findViewById(R.id.exitImage);
        btnEXIT.getLayoutParams().width = dialogWidth / 4;
        // Buttons are a quarter of the dialog width wide and a sixth of it tall, which is 243 x
        // 162 for a width of 972.
        btnEXIT.getLayoutParams().height = dialogWidth / 6;

        Button btnCANCEL = exitDialog.findViewById(R.id.cancelImage);
        btnCANCEL.getLayoutParams().width = dialogWidth / 4;
        btnCANCEL.getLayoutParams().height = dialogWidth / 6;

        // Starts the shared pulse even when no app data is shown. The calls below restart it after
        // the images are assigned.
        firstImage.startAnimation(MainActivity.scaleAnimation);
        secondImage.startAnimation(MainActivity.scaleAnimation);
        thirdImage.startAnimation(MainActivity.scaleAnimation);
        fourthImage.startAnimation(MainActivity.scaleAnimation);

        final TextView firstText = exitDialog.findViewById(R.id.firstText);
        final TextView secondText = exitDialog.findViewById(R.id.secondText);
        final TextView thirdText = exitDialog.findViewById(R.id.thirdText);
        final TextView fourthText = exitDialog.findViewById(R.id.fourthText);

        // If there are fewer than four popular apps, or none because the start was offline or the
        // feed failed, the layout keeps its default texts and images.
        if (popularApps != null && popularApps.size() >= 4) {
            firstText.setText(popularApps.get(0).getAppName());
            secondText.setText(popularApps.get(1).getAppName());
            thirdText.setText(popularApps.get(2).getAppName());
            fourthText.setText(popularApps.get(3).getAppName());
        }

        if (popularApps != null && popularApps.size() >= 4) {

            // Glide shows a stub image while loading and falls back to the launcher icon if the
            // image fails.
            Glide.with(getApplicationContext()).load(popularApps.get(0).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(firstImage);
            Glide.with(getApplicationContext()).load(popularApps.get(1).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(secondImage);
            Glide.with(getApplicationContext()).load(popularApps.get(2).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(thirdImage);
            Glide.with(getApplicationContext()).load(popularApps.get(3).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(fourthImage);
            firstImage.startAnimation(MainActivity.scaleAnimation);
            secondImage.startAnimation(MainActivity.scaleAnimation);
            thirdImage.startAnimation(MainActivity.scaleAnimation);
            fourthImage.startAnimation(MainActivity.scaleAnimation);
        }

        // Icons are clickable only when there was a connection at start. Each opens its app's
        // store URL with ACTION_VIEW.
        if (isConnected) {
            if (popularApps != null && popularApps.size() >= 4) {
                firstImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checked at click time because popularApps is static and may have been
                        // replaced between setup and the click.
                        if (popularApps != null && popularApps.size() >= 1) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popularApps.get(0).getAppUrl())));
                        }
                    }
                });

                secondImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popularApps != null && popularApps.size() >= 2) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popularApps.get(1).getAppUrl())));
                        }
                    }
                });

                thirdImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popularApps != null && popularApps.size() >= 3) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popularApps.get(2).getAppUrl())));
                        }
                    }
                });

                fourthImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popularApps != null && popularApps.size() >= 4) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popularApps.get(3).getAppUrl())));
                        }
                    }
                });
            }
        }

        btnCANCEL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        btnEXIT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // Non-cancelable, so back or an outside tap does not close it. exitDialog is kept in a
        // field so the button listeners can dismiss it.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }

    /**
     * Sets the layout, measures the screen and asks for runtime permissions on Android 6.0 and
     * later. It then records installed apps and connectivity before building the toolbar, tiles
     * and app row. When online, it resets every app list and starts the feed chain at phase 0.
     */
    public void initViews() {
        setContentView(R.layout.activity_main);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // TedPermission shows its own rationale dialog. Denying any listed permission finishes the
        // activity, while granting does nothing further. The rest of setup does not wait for the
        // answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    finish();
                }

            };
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("setting")
                    .setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }
        appContext = this;
        // Must come before any loadUndowloadedApp call, because that filter reads
        // AppConfig.installedApps.
        AppConfig.installedApps = getInstalledApps(appContext);
        networkChecker = new NetworkChecker(MainActivity.this);
        isConnected = networkChecker.isConnectingToInternet();
        // Scales the view to 90% around its centre over 300 ms, then plays back in reverse
        // forever, giving a pulse.
        scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder(this.getString(R.string.app_name));
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ImageView imgBackcollage = findViewById(R.id.imgBackcollage);
        // Tile backgrounds are screenWidth / 3.2 square, which is 337 pixels on a 1080-wide
        // screen. Their icons below are screenWidth / 7, which is 154 pixels.
        imgBackcollage.getLayoutParams().width = (int) (MainActivity.screenWidth / 3.2);
        imgBackcollage.getLayoutParams().height = (int) (MainActivity.screenWidth / 3.2);
        ImageView imgBackalbum = findViewById(R.id.imgBackalbum);
        imgBackalbum.getLayoutParams().width = (int) (MainActivity.screenWidth / 3.2);
        imgBackalbum.getLayoutParams().height = (int) (MainActivity.screenWidth / 3.2);
        ImageView imgcollage = findViewById(R.id.imgcollage);
        imgcollage.getLayoutParams().width = MainActivity.screenWidth / 7;
        imgcollage.getLayoutParams().height = MainActivity.screenWidth / 7;
        ImageView imgalbum = findViewById(R.id.imgalbum);
        imgalbum.getLayoutParams().width = MainActivity.screenWidth / 7;
        imgalbum.getLayoutParams().height = MainActivity.screenWidth / 7;
        RelativeLayout mainCollageBtn = findViewById(R.id.mainColleageLayout);
        mainCollageBtn.setOnClickListener(MainActivity.this);
        RelativeLayout mainAlbumBtn = findViewById(R.id.mainAlbumLayout);
        mainAlbumBtn.setOnClickListener(MainActivity.this);

        moreAppsLayout = findViewById(R.id.moreAppLayout);

        appRecyclerView = findViewById(R.id.app_recyclerview);
        // A single horizontal row of app items.
        StaggeredGridLayoutManager staggeredGridLayoutHMore = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        appRecyclerView.setLayoutManager(staggeredGridLayoutHMore);
        // Tapping an item opens its store URL with request code 143, so returning triggers
        // onActivityResult, which drops apps installed in the meantime. A missing store app or a
        // bad index is only logged.
        appRecyclerView.addOnItemTouchListener(new ItemClickListener(MainActivity.this, appRecyclerView, new ItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.appsList.get(position).getAppUrl())), 143);
                } catch (Exception e) {
                    Log.e("Error ", e.getMessage());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The lists are static and survive recreation, so they are cleared before the chain
        // refills them. Without this, entries would be added twice.
        if (isConnected) {
            fetchPhase = 0;
            popularApps = new ArrayList<>();
            AppConfig.lastAppsList.clear();
            AppConfig.appsList.clear();
            latestApps.clear();
            highApps.clear();
            new LoadAppsTask().execute(popularAppsUrl);
            // The banner is shown only on a connected start.
            displayAd();
        }
    }

    /**
     * Alert used by the toolbar actions when the device was offline at start. Both buttons only
     * dismiss it. It uses the Material alert theme on Android 5.0 and later.
     */
    public void no_Internet_Dialouge() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setMessage("Sorry No Internet Connection please try again later");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Draws AppConfig.appsList, the filtered high-app feed, as square icons with names. It keeps
     * no copy of the list, so any change to AppConfig.appsList must be followed by
     * notifyDataSetChanged, as onActivityResult does.
     */
    public static class AppAdapter extends RecyclerView.Adapter<MainActivity.AppAdapter.AppViewHolder> {

        public class AppViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView imageView;

            public AppViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(R.id.textView);
                this.imageView = view.findViewById(R.id.imageView);
            }
        }

        @Override
        public int getItemCount() {
            Log.e("info", "Sam ==?" + AppConfig.appsList.size());
            return AppConfig.appsList.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            // Icons and labels are screenWidth / 6 wide, which is 180 pixels on a 1080-wide
            // screen.
            holder.imageView.getLayoutParams().height = screenWidth / 6;
            holder.imageView.getLayoutParams().width = screenWidth / 6;
            holder.nameView.getLayoutParams().width = screenWidth / 6;
            // Uses the static appContext, which is set only between initViews and onDestroy.
            Glide.with(appContext).load(AppConfig.appsList.get(position).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(holder.imageView);
            holder.nameView.setText(AppConfig.appsList.get(position).getAppName());
        }

        @Override
        public MainActivity.AppAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflated = null;
            try {
                inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_adapter, viewGroup, false);
            } catch (Exception e) {
                Log.e("Info", "Info ==>" + e.getMessage());
            }
            return new AppViewHolder(inflated);
        }
    }

    /**
     * Downloads one XML feed per run and chains itself three times through fetchPhase: the popular
     * feed, then the high feed, then the latest feed. Parsing runs off the main thread in
     * doInBackground, and the results are handed over in the static appNodes. The lists and views
     * are touched only in onPostExecute, on the main thread.
     */
    public static class LoadAppsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Resets appNodes first, so a failed download leaves null rather than the previous feed's
         * nodes. It expects elements named app, each with name, url and image children.
         */
        protected Void doInBackground(String... passing) {
            appNodes = null;
            try {
                URL appurl = new URL(passing[0]);

                DocumentBuilder dbBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                InputStream appStream = appurl.openStream();
                org.w3c.dom.Document doc;
                try {
                    doc = dbBuilder.parse(new InputSource(appStream));
                } finally {
                    // Closed in finally so the stream is released even if parsing throws.
                    appStream.close();
                }

                // Merges adjacent text nodes so that getXmlText reads whole values from the first
                // child.
                doc.getDocumentElement().normalize();

                appNodes = doc.getElementsByTagName("app");

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void passing) {
            try {
                // A failed download still moves on to the next phase, because the increment sits
                // outside this check.
                if (appNodes != null) {

                    for (int i = 0; i < appNodes.getLength(); i++) {

                        Node nd = appNodes.item(i);

                        if (nd.getNodeType() == Node.ELEMENT_NODE) {

                            Element e = (Element) nd;

                            AppInfo sample = new AppInfo();

                            sample.setAppName(getXmlText("name", e));
                            sample.setAppUrl(getXmlText("url", e));
                            sample.setImgUrl(getXmlText("image", e));
                            if (fetchPhase == 0) {
                                popularApps.add(sample);
                            } else if (fetchPhase == 1) {
                                highApps.add(sample);
                            } else {
                                latestApps.add(sample);
                            }
                        } //end of nd.getNodeType();
                    }
                    if (fetchPhase == 1) {
                        AppConfig.appsList.addAll(loadUndowloadedApp(highApps));

                        appAdapter = new AppAdapter();
                        // The cache size equals the item count, so every item view is kept rather
                        // than rebound when scrolling back.
                        appRecyclerView.setItemViewCacheSize(AppConfig.appsList.size());
                        appRecyclerView.setAdapter(appAdapter);
                        moreAppsLayout.setVisibility(View.VISIBLE);
                    } else if (fetchPhase == 2) {
                        AppConfig.lastAppsList.addAll(loadUndowloadedApp(latestApps));
                    }
                } //end of if (appNodes != null)
                // chain the next download: phase 1 loads the high apps, phase 2 the latest apps
                fetchPhase++;
                // Phase 1 fetches highAppsUrl and phase 2 fetches latestAppsUrl. After phase 2 the
                // counter reaches 3 and the chain stops. An exception while reading elements skips
                // the increment, so later feeds are not fetched.
                if (fetchPhase <= 2) {
                    new LoadAppsTask().execute(fetchPhase == 1 ? highAppsUrl : latestAppsUrl);
                }
                Log.e("  Applist size ", "Arraylist size " + popularApps.size() + " Utils.updateAppsList size" + AppConfig.appsList.size() + " lastapps list2 " + AppConfig.lastAppsList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Runs on return from any started activity, not only from request 143. It recomputes the
     * installed packages, then refilters the shown list using latestApps as a scratch copy, so an
     * app installed from the store disappears from the row. This overwrites the latest-feed list
     * with the shown list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppConfig.installedApps = getInstalledApps(appContext);
        latestApps.clear();
        latestApps.addAll(AppConfig.appsList);
        AppConfig.appsList.clear();
        AppConfig.appsList.addAll(loadUndowloadedApp(latestApps));
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The more item opens a publisher search in the store, and action_like opens this app's
        // store page. Both need a connection at start and otherwise show the offline alert. If no
        // store app is present, startActivity throws and the error is only logged.
        int id = item.getItemId();

        if (id == R.id.more) {
            if (isConnected) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=pub:Sample+Soft"));
                    startActivity(i);
                } catch (Exception e) {
                    Log.e("Error ", e.getMessage());

                }
            } else {
                no_Internet_Dialouge();
            }
            return true;
        } else if (id == R.id.action_like) {
            if (isConnected) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    Log.e("Error ", e.getMessage());
                }
            } else {
                no_Internet_Dialouge();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the two home tiles registered in initViews. Any other view is ignored by
     * returning before startActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mainColleageLayout:
                intent = new Intent(this, Frames.class);
                break;
            case R.id.mainAlbumLayout:
                intent = new Intent(this, AlbumsActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext = null;
        appRecyclerView = null;
        appAdapter = null;
        moreAppsLayout = null;
    }

    @Override
    public void onBackPressed() {
        if (isConnected) {
            exit();
        } else {
            this.finish();
        }
    }
}
