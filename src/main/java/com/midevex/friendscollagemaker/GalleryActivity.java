/*
 * Loads every image path from the MediaStore external images table, newest first, and shows them
 * in a four-column grid. Tapping a cell appends its path to the static selectedImages until
 * AppConfig.selectionLimit, set on the frame screen, is reached. The picks appear in a horizontal
 * strip, where a cancel icon removes one. The edit button opens EditingActivity only when the pick
 * count equals the limit. onCreate clears the picks and loads the paths before it builds either
 * adapter, because both adapters and the click handlers read these lists directly.
 */
package com.midevex.friendscollagemaker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.midevex.friendscollagemaker.utils.AppConfig;
import com.midevex.friendscollagemaker.utils.NetworkChecker;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    RecyclerView imageRecycler, selectedRecycler;
    ImageAdapter imageAdapter;
    SelectedAdapter selectedAdapter;
    /**
     * Static and public, so the picked paths stay reachable outside this activity; it is cleared
     * in onCreate, filled by grid taps and shrunk by the cancel icons.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    int screenWidth,screenHeight;
    Context context;
    /**
     * Indices here match grid positions, so a tapped position indexes this list directly.
     */
    ArrayList<String> imagePaths=new ArrayList<>();

    /**
     * Same banner setup as the frame screen but with the gallery ad space id; any failure is only
     * logged.
     */
    private void displayAd(){
        try {
            Log.e("Info", "Calling displayAd");
            LinearLayout layout = findViewById(R.id.banner_lay_galleryLayout);
            layout.setVisibility(View.VISIBLE);

            //Set the height of Banner space
            RelativeLayout bannerSpace = findViewById(R.id.gallery_space);
            bannerSpace.getLayoutParams().height = SplashScreen.dpToPx(5);

            // Find the BannerView and load a new Ad
            BannerView banner = findViewById(R.id.banner_Gallery);
            banner.setVisibility(View.VISIBLE);

            banner.getAdSettings().setPublisherId(getResources().getInteger(R.integer.Publisher_id));
            banner.getAdSettings().setAdspaceId(getResources().getInteger(R.integer.Banner_Galery_AdSpace_id));
            banner.setAutoReloadEnabled(true);
            banner.addAdListener(new AdListenerInterface() {
                @Override
                public void onReceiveAd(final AdDownloaderInterface adDownloader, final ReceivedBannerInterface receivedBanner) {
                    Log.e("Info", "Ad Received ");
                }
            });
            banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
            banner.setAutoReloadFrequency(30);
            banner.setScalingEnabled(true);
            banner.setLocationUpdateEnabled(false);

            banner.asyncLoadNewBanner();

        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }
    /**
     * Rebuilds imagePaths from the MediaStore external images table with no selection filter, so
     * every indexed image is returned, ordered by DATE_TAKEN from newest to oldest.
     */
    public void loadAllImages() {
        // Clearing first keeps a repeated call from duplicating entries.
        imagePaths.clear();
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor imagecursor = getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, orderBy);
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent, instead
        // of returning -1.
        int image_column_index = imagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int folderColumnIndex = imagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (imagecursor.moveToNext()) {
            String photo = imagecursor.getString(image_column_index);
            Log.e("Column", photo);
            // The bucket name is read only for logging; only the DATA path is kept.
            Log.e("Folder", imagecursor.getString(folderColumnIndex));
            imagePaths.add(photo);
        }
        imagecursor.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context=GalleryActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar_gallery);
        Drawable drawable = toolbar.getOverflowIcon();
        // Tints the toolbar overflow icon with white using MULTIPLY.
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle("Gallery");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight= metrics.heightPixels;

        NetworkChecker networkChecker=new NetworkChecker(GalleryActivity.this);
        if(networkChecker.isConnectingToInternet())
            displayAd();
        
        // Drops picks from any earlier visit before the adapters are built over this list.
        selectedImages.clear();
        // Must run before the adapter setup, since the cache size and ImageAdapter's item count
        // read imagePaths.
        loadAllImages();

        RelativeLayout selectedLayout=findViewById(R.id.selectedImageLayout);
        // The selected strip takes a third of the screen height, for example 640 px on a 1920 px
        // tall display.
        selectedLayout.getLayoutParams().height= screenHeight/3;

        imageRecycler=findViewById(R.id.galleryImage_recyclerview);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageRecycler.setLayoutManager(layoutManager);
        // A cache as large as the image count keeps scrolled-off cells bound instead of rebinding
        // them.
        imageRecycler.setItemViewCacheSize(imagePaths.size());
        imageAdapter = new ImageAdapter();
        imageRecycler.setAdapter(imageAdapter);

        selectedRecycler = findViewById(R.id.selctedImage_recyclerview);
        selectedRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(GalleryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(layoutManager1);
        imageRecycler.setItemViewCacheSize(imagePaths.size());
        selectedAdapter = new SelectedAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        imageRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), imageRecycler, new ItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Adds only while below the limit chosen on the frame screen; no duplicate check
                // is made, so the same path can be added more than once.
                if (selectedImages.size() < AppConfig.selectionLimit) {
                    Log.e("Info ", "Position "+position + " Path=> " + imagePaths.get(position));
                    selectedImages.add(imagePaths.get(position));
                    // Refreshes the whole strip so the new thumbnail appears at its end.
                    selectedAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "You have reached the maximum limit of images", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        Button goEditing = findViewById(R.id.btnGotoEdit);
        goEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only with exactly selectionLimit images; for example, a limit of 3 with
                // 1 selected shows "Please select 2 more Images".
                if (selectedImages.size() == AppConfig.selectionLimit) {
                    Intent intent2 = new Intent(context, EditingActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    // finish() takes the gallery off the back stack, so leaving the editor does
                    // not return here.
                    finish();
                } else {
                    String message = "";
                    if (selectedImages.size() == 0) {
                        message = "Please select images";
                    } else {
                        message = "Please select " + (AppConfig.selectionLimit - selectedImages.size()) + " more Images ";
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Horizontal strip of the picked images, read straight from selectedImages, each with a cancel
     * icon that removes it.
     */
    class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @Override
        public int getItemCount() {
            return selectedImages.size();
        }
        @Override
        public void onBindViewHolder(final SelectedViewHolder holder, final int position) {
            // Thumbnails are a quarter of the screen width and the cancel icon a fifteenth; on a
            // 1080 px wide screen that is 270 px and 72 px.
            holder.itemLayout.getLayoutParams().width=screenWidth/4;
            holder.imageView.getLayoutParams().width=screenWidth/4;
            holder.imageView.getLayoutParams().height=screenWidth/4;
            holder.cancelView.getLayoutParams().width=screenWidth/15;
            holder.cancelView.getLayoutParams().height=screenWidth/15;

            // Glide shows ic_stub while loading and ic_launcher if the path cannot be loaded.
            Glide.with(context).load(selectedImages.get(position)).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_launcher).into(holder.imageView);

            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when this holder was bound, then refreshes
                    // the whole strip so every remaining holder is rebound with its new index.
                    selectedImages.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.gallery_adapter_item, parent, false);
            return new SelectedViewHolder(v);
        }
        class SelectedViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView cancelView;
            RelativeLayout itemLayout;
            public SelectedViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgGalleryItem);
                cancelView = itemView.findViewById(R.id.imgGalleryItemCancle);
                itemLayout = itemView.findViewById(R.id.adapterLayout);
            }
        }
    }
    /**
     * Grid over every loaded path; it shares the item layout with the strip but never sets the
     * cancel icon's visibility, so the icon keeps the layout's default.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            holder.itemLayout.getLayoutParams().width=screenWidth/4;
            holder.imageView.getLayoutParams().width=screenWidth/4;
            holder.imageView.getLayoutParams().height=screenWidth/4;
            // The cancel icon is still sized to match the strip items, at a fifteenth of the
            // screen width.
            holder.cancelView.getLayoutParams().height=screenWidth/15;
            holder.cancelView.getLayoutParams().width=screenWidth/15;

            Glide.with(context).load(imagePaths.get(position)).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_launcher).into(holder.imageView);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.gallery_adapter_item, parent, false);
            return new ImageViewHolder(v);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView cancelView;
            RelativeLayout itemLayout;
            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgGalleryItem);
                cancelView = itemView.findViewById(R.id.imgGalleryItemCancle);
                itemLayout = itemView.findViewById(R.id.adapterLayout);
            }
        }
    }

}
