/*
 * Shows the images of a RoomToRent in a full-screen slider. The room comes serialized in the
 * intent under "room_object", together with the index of the image to open first. onCreate styles
 * the loading spinner, reads both extras and calls showImagesInSlider, which adds one slide per
 * image and then jumps to the requested index. The close button and the toolbar home arrow both
 * finish the activity.
 */
package com.obnefen.r4r;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.obnefen.r4r.models.RoomToRent;

import java.util.HashMap;

public class ImagePreviewSlider extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    SliderLayout sliderShow;
    HashMap<String,String> url_maps = new HashMap<>();
    ProgressBar progressBar;
    RoomToRent model;
    int pos, modelID;
    String URL_IMAGES = "";
    int clickTracker = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_slider);
        ProgressBar pb = findViewById(R.id.loading_bar);
        Drawable drawable = pb.getIndeterminateDrawable();
        // Tints the spinner's indeterminate drawable with a fixed colour in MULTIPLY mode.
        drawable.setColorFilter(0xFFDBE0E5, android.graphics.PorterDuff.Mode.MULTIPLY);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Images");
        }
        // showImagesInSlider reads this model, so the room extra has to be present for any slides
        // to be built.
        if (getIntent().getSerializableExtra("room_object")!= null){
            model = (RoomToRent) getIntent().getSerializableExtra("room_object");
        }

        // Index of the first image to show, defaulting to 0 when the caller passes none.
        pos = getIntent().getIntExtra("position", 0);
        sliderShow = (SliderLayout)findViewById(R.id.sliderLayoutWahey);
        showImagesInSlider();
        findViewById(R.id.closeBtn).setOnClickListener(v -> finish());
    }

    /**
     * Adds slides in the same order as the room's image list, so the position extra indexes that
     * list directly.
     */
    private void showImagesInSlider() {
        progressBar = findViewById(R.id.loading_bar);
        // Each image's server path is used both as the slide image and as the "extra" bundle
        // value.
        for(int i=0;i < model.getImages().size();i++){

            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(model.getImages().get(i).getImageServerPath());

            Log.i("Slider Image " + i, model.getImages().get(i).getImageServerPath());
            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide's bundle carries the same server path under "extra", so a slide handler
            // can tell which image was used.
            textSliderView.getBundle()
                    .putString("extra",model.getImages().get(i).getImageServerPath());

            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);

            sliderShow.addSlider(textSliderView);
        }

        // Set after all slides are added so the index points at an existing slide; position 2
        // opens the third image.
        sliderShow.setCurrentPosition(pos, true);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Auto-cycling is stopped, so slides change only when the user swipes.
        sliderShow.stopAutoCycle();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
Log.i("SliderKlick", "SliderKlick: ");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
