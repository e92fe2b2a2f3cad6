/*
 * Builds the collage screen from state that other screens leave in static fields.
 * Frames.selectedPosition picks the background frame drawable, and each path in
 * GalleryActivity.selectedImages becomes an equal-width photo cell in collageLayout. The Save
 * button renders the laid-out collageLayout into a bitmap and writes it as a PNG into the folder
 * that AlbumsActivity lists.
 */
package com.midevex.friendscollagemaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditingActivity extends AppCompatActivity {
    LinearLayout collageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        Toolbar toolbar = findViewById(R.id.toolbar_editing);
        toolbar.setTitle(getResources().getString(R.string.Collage_str));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // the selected photos side by side in equal cells, the chosen frame behind them
        collageLayout = findViewById(R.id.collageLayout);
        // Frames.selectedPosition must be a valid index into Frames.frameIds; position 3 picks the
        // fourth drawable.
        collageLayout.setBackgroundResource(Frames.frameIds[Frames.selectedPosition]);
        // 4 dp converted with the display density, for example 8 px at density 2.0, and applied on
        // all four sides of every cell.
        int margin = SplashScreen.dpToPx(4);
        // One cell per selected path, in selection order; an empty list leaves just the frame.
        for (String path : GalleryActivity.selectedImages) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 makes the row split its width evenly: two photos each get half
            // the row, less their margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            collageLayout.addView(imageView, params);
            Glide.with(this).load(path).placeholder(R.drawable.ic_stub).error(R.drawable.ic_launcher).into(imageView);
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage();
            }
        });
    }

    void saveCollage() {
        // The bitmap takes the layout's current size, so it depends on layout having run, which is
        // the case once the Save button can be tapped; draw then paints the frame background and
        // the photos as they appear on screen.
        Bitmap bitmap = Bitmap.createBitmap(collageLayout.getWidth(), collageLayout.getHeight(), Bitmap.Config.ARGB_8888);
        collageLayout.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each save its own name, and the .png suffix is what
        // AlbumsActivity filters on.
        File file = new File(AlbumsActivity.albumDir(this), "Collage_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on both paths; an IOException, including a failure
        // to open the file, ends in the failure toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved " + file.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
        }
    }
}
