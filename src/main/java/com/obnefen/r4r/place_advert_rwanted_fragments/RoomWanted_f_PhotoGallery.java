/*
 * Lets the user attach up to ten photos to a room-wanted advert as one step of the multi-step form
 * hosted by PlaceAdvert_RoomWanted. A tap on the photo area opens a chooser that leads either to a
 * camera-only picker or to a gallery picker. Picked images come back through onActivityResult and
 * are wrapped as MyCustomImage entries in selectedImages, which AdapterGalleryImages displays. The
 * RoomSeeker model is taken from the host on the first onResume and written back, with the
 * adapter's images, in onPause and onStop. Next and Prev move the host to form positions 6 and 4.
 */
package com.obnefen.r4r.place_advert_rwanted_fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.interfaces.GalleryPhotoDeleteListener;
import com.obnefen.r4r.models.MyCustomImage;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.place_advert_r2r_fragments.AdapterGalleryImages;

import java.util.ArrayList;
import java.util.List;

public class RoomWanted_f_PhotoGallery extends Fragment implements View.OnClickListener, GalleryPhotoDeleteListener {
    /**
     * Cap on the images an advert may hold. It is used both as the gallery picker's selection
     * limit and as the bound checked when new picks are merged in onActivityResult.
     */
    private static final int UPLAOD_IMAGE_LIMIT = 10;
    LinearLayout linearLayoutComponentProductPhotoFromGallery;
    private RecyclerView recViewImages;
    AdapterGalleryImages adapterGalleryImages;
    /**
     * Working image list. It starts empty so the adapter built in onCreate has a list, and the
     * first onResume replaces it with the model's list.
     */
    ArrayList<MyCustomImage> selectedImages = new ArrayList<>();
    Button imageButtonNext, imageButtonPrev;
    /**
     * Advert model shared with the host activity. It stays null until the first onResume fetches
     * it, which is how onResume tells a first load from a later one.
     */
    RoomSeeker myRoomSeeker;
    LinearLayout linearMain;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, before any view exists, so it
        // outlives view recreation. This fragment is passed in as the GalleryPhotoDeleteListener
        // that receives deletions through itemDeleted.
        adapterGalleryImages = new AdapterGalleryImages(getActivity(), this, selectedImages);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.roomwanted_f_photo_gallery, container, false);
        // Needed so that onPrepareOptionsMenu is called and can hide the host's menu items on this
        // step.
        setHasOptionsMenu(true);
        linearLayoutComponentProductPhotoFromGallery = (LinearLayout) rootView.findViewById(R.id.linearLayoutComponentProductPhotoFromGallery);
        linearLayoutComponentProductPhotoFromGallery.setOnClickListener(this);
        recViewImages = (RecyclerView) rootView.findViewById(R.id.recViewImages);
        recViewImages.setLayoutManager(new LinearLayoutManager(getActivity()));
        recViewImages.setAdapter(adapterGalleryImages);
        imageButtonNext = (Button) rootView.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);
        imageButtonPrev = (Button) rootView.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);
        // Asks the host activity to request the CAMERA permission, with request code 1, every time
        // the view is created.
        requestPermission();
        return rootView;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever this step becomes visible.
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomWanted) getActivity());
        // The model is pulled from the host and its image list adopted only on the first resume.
        // Later resumes keep the current selectedImages.
        if (myRoomSeeker == null) {
            myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).getRoomSeekerToBePosted();
            selectedImages = myRoomSeeker.getImages();
            Log.i("PhotoGallery", "onResume, Model first time init");
        }
        Log.i("PhotoGallery", "onResume, Model first time init");
        // If the model holds no image list, an empty one is created so later picks and deletions
        // have a list to work on. In that case nothing is pushed to the adapter.
        if (selectedImages != null) {
            adapterGalleryImages.addItems(selectedImages);
        } else {
            selectedImages = new ArrayList<>();
        }
    }

    @Override
    public void onPause() {
        // Writes the adapter's current images, not selectedImages, into the model. The model is
        // then handed to the host, and this fragment keeps whatever object the host returns.
        myRoomSeeker.setImages(adapterGalleryImages.getImages());
        Log.i("ImageCount", "Jemi suratlar: " + selectedImages.size());
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same write-back as onPause, run again once the fragment is stopped.
        myRoomSeeker.setImages(adapterGalleryImages.getImages());
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    /**
     * Index 0 of StaticData.UPLOAD_TYPES_ARRAY routes to the camera flow and any other index to
     * the gallery picker. The title and divider are recoloured only after show(), because they are
     * looked up inside the built dialog by resource name.
     */
    public void showDialogForImageUploadType() {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View layout_dialog_for_game_info = li.inflate(R.layout.sim_count_layout, null);
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setView(layout_dialog_for_game_info);
        build.setTitle("Select Option");
        build.setItems(StaticData.UPLOAD_TYPES_ARRAY, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    useCameraImage();
                } else {
                    selectImageFromGallery();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = build.create();
        alert.show();
        View divider = alert.findViewById(alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        // getIdentifier yields 0 when no such id exists, and the lookup then finds nothing, hence
        // the null check.
        if (divider != null)
            divider.setBackgroundColor(Color.parseColor("#009688"));
        TextView tv = (TextView) alert.findViewById(alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        tv.setTextColor(Color.parseColor("#009688"));

    }

    /**
     * Shows a warning before the camera flow, and only the positive button launches the
     * camera-only picker. Its result arrives in this fragment's onActivityResult. Any exception
     * thrown while building or styling the dialog is printed and swallowed.
     */
    private void useCameraImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            builder.setTitle("Warning");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage("Only photos are allowed. Capture only photos! ").setPositiveButton("OK, CONTINUE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ImagePicker.cameraOnly().start(RoomWanted_f_PhotoGallery.this);
                }

            });

            builder.setNegativeButton("CANCEL", null);
            AlertDialog alert1 = builder.create();
            alert1.show();
            Button positive = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negative = alert1.getButton(DialogInterface.BUTTON_NEGATIVE);

            positive.setTextColor(Color.parseColor("#1db3a4"));
            negative.setTextColor(Color.parseColor("#CF2815"));

            View divider = alert1.findViewById(alert1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
            if (divider != null)
                divider.setBackgroundColor(Color.parseColor("#009688"));
            TextView tv = (TextView) alert1.findViewById(getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
            tv.setTextColor(Color.parseColor("#009688"));


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the gallery picker without a camera tile and allows up to UPLAOD_IMAGE_LIMIT images to
     * be picked in one go. The picks return through onActivityResult.
     */
    private void selectImageFromGallery() {


        ImagePicker.create(this)
                .showCamera(false)
                .limit(UPLAOD_IMAGE_LIMIT)
                .start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that belong to the image picker are processed; other activity results pass
        // through untouched.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get a list of picked images
            List<Image> images = ImagePicker.getImages(data);
            Log.i("PhotoGallery", "TazeSaylananlar: " + images.size());


            if (selectedImages == null && selectedImages.size() == 0) {
                for (Image image : images) {
                    MyCustomImage myCustomImage = new MyCustomImage();
                    myCustomImage.setImage(image);
                    myCustomImage.setImageServerPath("");
                    myCustomImage.setImageServerID(0);
                    selectedImages.add(myCustomImage);

                }
            } else {
                // Each pick is all-or-nothing: if it would push the total past the limit, none of
                // it is added. For example, with 7 images held and 4 picked, 7 + 4 = 11 > 10, so a
                // toast reports the current 7 and the list stays at 7. Picking 3 instead gives
                // exactly 10, and all three are added.
                if (selectedImages.size() + images.size() > UPLAOD_IMAGE_LIMIT) {
                    Toast.makeText(getActivity(), "Maximum " + UPLAOD_IMAGE_LIMIT + " images are allowed to upload...Currently:  + " + selectedImages.size(), Toast.LENGTH_SHORT).show();
                } else {
                    // Each image picked on the device is wrapped with an empty server path and
                    // server id 0.
                    for (Image image : images) {
                        MyCustomImage myCustomImage = new MyCustomImage();
                        myCustomImage.setImage(image);
                        myCustomImage.setImageServerPath("");
                        myCustomImage.setImageServerID(0);
                        selectedImages.add(myCustomImage);

                    }


                }
            }

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the model back to the host when the view is torn down. Images are not re-read from
        // the adapter at this point.
        myRoomSeeker = ((PlaceAdvert_RoomWanted) getActivity()).setRoomSeekerToBePosted(myRoomSeeker);
    }

    @Override
    public void onClick(View view) {
        // Navigation uses fixed form positions: Next goes to 6, Prev goes to 4, and the photo area
        // opens the upload chooser.
        if (view == imageButtonNext) {
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(6);
        } else if (view == imageButtonPrev) {
            ((PlaceAdvert_RoomWanted) getActivity()).showFragmentByPos(4);
        } else if (view == linearLayoutComponentProductPhotoFromGallery) {
            showDialogForImageUploadType();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the host menu's post and update items while this step is shown.
        MenuItem menuCash = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem menuSettings = menu.findItem(R.id.menu_item_update_existing_r2r);
        menuCash.setVisible(false);
        menuSettings.setVisible(false);

    }

    /**
     * Called by the adapter when a photo is removed. It drops the entry at the same position from
     * selectedImages, so both lists must keep the same order.
     */
    @Override
    public void itemDeleted(int position) {
        selectedImages.remove(position);
    }

    /**
     * Checkbox changes reported by the shared adapter are ignored on this step.
     */
    @Override
    public void checkBoxChange(int position, boolean isChecked) {

    }
}
