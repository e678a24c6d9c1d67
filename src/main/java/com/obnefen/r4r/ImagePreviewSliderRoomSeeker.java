package com.obnefen.r4r;

import android.os.Bundle;

import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.models.RoomToRent;

/**
 * Full-screen slider over a RoomSeeker's images ("room_seeker"), opening at "position". The slider
 * itself is ImagePreviewSlider's: it only reads the images of the RoomToRent under "room_object",
 * so the seeker's images are handed to it in such an object before it starts.
 */
public class ImagePreviewSliderRoomSeeker extends ImagePreviewSlider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The caller opens this screen from a tap on one of the seeker's slides, so the list of
        // images is not empty (ImagePreviewSlider needs at least one).
        RoomSeeker roomSeeker = (RoomSeeker) getIntent().getSerializableExtra("room_seeker");
        if (roomSeeker != null) {
            RoomToRent imagesHolder = new RoomToRent();
            imagesHolder.setImages(roomSeeker.getImages());
            getIntent().putExtra("room_object", imagesHolder);
        }
        super.onCreate(savedInstanceState);
    }
}
