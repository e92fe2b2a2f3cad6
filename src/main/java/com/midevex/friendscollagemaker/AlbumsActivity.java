/*
 * Shows the saved collages as a four-column grid of square thumbnails. onCreate fills imagePaths
 * once through loadAlbumImages, which lists the PNG files of the album folder newest first, and
 * then hands the list to AlbumAdapter. The adapter reads imagePaths and screenWidth from the
 * enclosing activity and loads each file with Glide. EditingActivity writes its collages into the
 * same folder by calling albumDir, so the saving and listing sides stay in step only while both go
 * through that method.
 */
package com.midevex.friendscollagemaker;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AlbumsActivity extends AppCompatActivity {
    /**
     * Absolute paths of the listed PNGs, where the index equals the grid position; loadAlbumImages
     * clears and refills it.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Display width in pixels, read in onCreate before the adapter binds anything; every cell is a
     * quarter of it.
     */
    int screenWidth;

    /** The album folder: the collages are saved here and listed from here. */
    static File albumDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public void loadAlbumImages() {
        // Clearing first makes a repeated call replace the list instead of appending duplicates.
        imagePaths.clear();
        File[] files = albumDir(this).listFiles();
        // listFiles returns null when the path is not a readable directory; the list then stays
        // empty and the grid shows no cells.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so that larger timestamps come first: files modified
                // at 1000 and 3000 are ordered 3000, 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Sorting comes before filtering, so the kept PNGs stay newest first. Other files,
            // such as notes.txt, are skipped, and the match is case-sensitive, so a name ending in
            // ".PNG" is not listed.
            if (file.getName().endsWith(".png")) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        Toolbar toolbar = findViewById(R.id.toolbar_album);
        toolbar.setTitle("Album");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The list is filled before the adapter is attached, so the first layout sees every file;
        // nothing reloads it later, so collages saved afterwards appear only when the activity is
        // created again.
        loadAlbumImages();
        RecyclerView albumRecycler = findViewById(R.id.album_recyclerview);
        // Four spans, matching the screenWidth / 4 size given to each cell on bind.
        albumRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        albumRecycler.setAdapter(new AlbumAdapter());
    }

    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            // The layout params are resized in place before Glide loads, so each cell is square: a
            // 1080 px wide screen gives 270 x 270 px, and integer division drops any remainder.
            holder.imageView.getLayoutParams().width = screenWidth / 4;
            holder.imageView.getLayoutParams().height = screenWidth / 4;
            Glide.with(AlbumsActivity.this).load(imagePaths.get(position)).placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_launcher).into(holder.imageView);
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter_item, parent, false));
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            AlbumViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgGalleryItem);
            }
        }
    }
}
