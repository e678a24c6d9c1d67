/*
 * Lets the user attach photos to a room-to-rent advert as one step of a multi-fragment flow hosted
 * by PlaceAdvert_RoomsToRent. Tapping the add area opens a chooser that leads to either a
 * camera-only or a gallery ImagePicker flow. The picked images come back through onActivityResult,
 * are wrapped as MyCustomImage objects and are appended to selectedImages. onResume fetches the
 * advert model and its image list from the host activity on the first run and hands the list to
 * the adapter. onPause and onStop write the adapter's images back into the model and pass the
 * model to the host, and the arrow buttons move the flow to neighbouring positions.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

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
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;
import java.util.List;

//This is the fragment to show photo gallery part;
public class RoomToRent_e_PhotoGallery extends Fragment implements View.OnClickListener, GalleryPhotoDeleteListener {


    private LinearLayout linearLayoutComponentProductPhotoFromGallery;
    private AdapterGalleryImages adapterGalleryImages;
    private RecyclerView recViewImages;
    private android.widget.Button imageButtonNext, imageButtonPrev;
    private RoomToRent myRoomToRent;
    /**
     * Starts as an empty list so the adapter has one in onCreate; on the first onResume the
     * reference is replaced by the model's own list, so later adds and removes act on that list.
     */
    private ArrayList<MyCustomImage> selectedImages = new ArrayList<>();

    /**
     * Caps how many images the gallery picker returns per request, and the combined total when
     * images are added to a list that is not empty.
     */
    private final static int UPLAOD_IMAGE_LIMIT = 10;

    // ..FRAGMENT photo gallery


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance with this fragment as the GalleryPhotoDeleteListener,
        // so deletions in the list call back into itemDeleted below.
        adapterGalleryImages = new AdapterGalleryImages(getActivity(), this, selectedImages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.roomtorent_e_photo_gallery, container, false);
        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        linearLayoutComponentProductPhotoFromGallery = view.findViewById(R.id.linearLayoutComponentProductPhotoFromGallery);
        linearLayoutComponentProductPhotoFromGallery.setOnClickListener(this);
        recViewImages = view.findViewById(R.id.recViewImages);
        recViewImages.setLayoutManager(new LinearLayoutManager(getActivity()));
        recViewImages.setAdapter(adapterGalleryImages);
        imageButtonNext = view.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);
        imageButtonPrev = view.findViewById(R.id.imageArrowPrev);
        imageButtonPrev.setOnClickListener(this);


        return view;
    }

    public void showDialogForImageUploadType() {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.sim_count_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setTitle("Select Option");
        // Index 0 of UPLOAD_TYPES_ARRAY is treated as the camera; every other index opens the
        // gallery.
        builder.setItems(StaticData.UPLOAD_TYPES_ARRAY,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position of the selected item
                        if (which == 0) {
                            useCameraImage();
                        } else {
                            selectImageFromGallery();
                        }

                        dialog.dismiss();
                    }
                });


        AlertDialog dialog = builder.create();
        dialog.show();

        // Platform view IDs are looked up by name at runtime; the null check covers themes whose
        // dialog has no title divider.
        int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null)
            titleDivider.setBackgroundColor(Color.parseColor("#009688"));

        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(Color.parseColor("#009688"));

    }

    private void selectImageFromGallery() {

        // The camera tile is hidden here because the camera has its own path; the picked images
        // are delivered to onActivityResult.
        ImagePicker.create(this)
                .showCamera(false)
                .limit(UPLAOD_IMAGE_LIMIT)
                .start();
    }

    private void useCameraImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            builder.setTitle("Warning");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage("Only photos are allowed. " + "Capture only photos! ");
            builder.setPositiveButton("OK, CONTINUE", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The camera opens only after the user confirms the warning; CANCEL just
                    // closes the dialog.
                    ImagePicker.cameraOnly().start(RoomToRent_e_PhotoGallery.this);
                }

            });
            builder.setNegativeButton("CANCEL", null);
            final AlertDialog dialog = builder.create();
            dialog.show();

            // Buttons can only be fetched and restyled after show(), because the dialog builds its
            // views at that point.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(Color.parseColor("#1db3a4"));
            negativeButton.setTextColor(Color.parseColor("#CF2815"));
            int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View titleDivider = dialog.findViewById(titleDividerId);
            if (titleDivider != null)
                titleDivider.setBackgroundColor(Color.parseColor("#009688"));

            int textViewId = getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(Color.parseColor("#009688"));

        } catch (Exception ex) {
            // Any failure while building or styling the warning dialog is only printed, so the
            // dialog may still appear without its colors.
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that ImagePicker did not start are ignored, so other activity results pass
        // through untouched.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            List<Image> tazeSaylananlar = ImagePicker.getImages(data);
            Log.i("PhotoGallery", "TazeSaylananlar: " + tazeSaylananlar.size());
            // When nothing is selected yet, every returned image is added with no count check
            // against the limit.
            if (selectedImages == null || selectedImages.size() == 0) {

                Log.i("PhotoGallery", "Eger selectedImage bos bolsa:  TazeSaylananlar : " + tazeSaylananlar.size());
                for (Image imageObject : tazeSaylananlar) {

                    MyCustomImage model = new MyCustomImage();
                    model.setImage(imageObject);
                    // Each new image starts with an empty server path and a server ID of 0.
                    model.setImageServerPath("");
                    model.setImageServerID(0);
                    selectedImages.add(model);
                }
                Log.i("PhotoGallery", "Eger SelectedImageler: "  + " " + selectedImages.size());

            } else {
                Log.i("PhotoGallery", "Eger selectedImage bos dal bolsa:  TazeSaylananlar : " + tazeSaylananlar.size());
                // The batch is all-or-nothing: with 7 images held and 4 picked, 11 > 10, so a
                // toast is shown and none are added; with 6 held and 4 picked, 10 passes and all 4
                // are added.
                if ((selectedImages.size() + tazeSaylananlar.size()) > UPLAOD_IMAGE_LIMIT) {
                    Toast.makeText(getActivity(), "Maximum " + UPLAOD_IMAGE_LIMIT
                            + " images are allowed to upload...Currently:  + " + selectedImages.size(), Toast.LENGTH_SHORT).show();
                } else {

                    for (Image imageObject : tazeSaylananlar) {

                        MyCustomImage model = new MyCustomImage();
                        model.setImage(imageObject);
                        model.setImageServerPath("");
                        model.setImageServerID(0);
                        selectedImages.add(model);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is a PlaceAdvert_RoomsToRent; any other host fails on this
        // cast.
        AppLocalCache.hideKeyboardFrom((PlaceAdvert_RoomsToRent) getActivity());

        // myRoomToRent is null only before the first resume of this instance, so the model and its
        // list are fetched from the host once and reused on later resumes.
        if (myRoomToRent == null) {
            myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
            selectedImages = myRoomToRent.getImages();
            Log.i("PhotoGallery", "onResume, Model first time init");
        }
        Log.i("PhotoGallery", "onResume, Model first time init");
        // A null list from the model is replaced by an empty one, so onActivityResult and
        // itemDeleted always have a list to work on.
        if (selectedImages != null) {
            adapterGalleryImages.addItems(selectedImages);
        } else {
            selectedImages = new ArrayList<>();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The adapter's current images become the model's images, and the model returned by the
        // host is kept as the current one.
        myRoomToRent.setImages(adapterGalleryImages.getImages());
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The same write-back as in onPause, so the host holds the latest images when the fragment
        // stops.
        myRoomToRent.setImages(adapterGalleryImages.getImages());
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the stored fields: next moves the flow to
        // position 5, previous to position 3, and the add area opens the chooser.
        if (v == imageButtonNext)
            ((PlaceAdvert_RoomsToRent) getActivity()).showFragmentByPos(5);

        else if (v == imageButtonPrev)
            ((PlaceAdvert_RoomsToRent) getActivity()).showFragmentByPos(3);

        else if (v == linearLayoutComponentProductPhotoFromGallery)
            showDialogForImageUploadType();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Both the post and the update actions are hidden at this step; findItem expects the
        // host's menu to contain both items.
        MenuItem mnuPostNewAd = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem mnuUpdateExisting = menu.findItem(R.id.menu_item_update_existing_r2r);
        mnuPostNewAd.setVisible(false);
        mnuUpdateExisting.setVisible(false);
    }


    //interface implementation
    @Override
    public void itemDeleted(int position) {
        //Burdaca hemin itemeni silmek olacaq... list-den cixardmaq olacaq
        selectedImages.remove(position);
    }

    /**
     * Checkbox changes from the adapter are ignored at this step.
     */
    @Override
    public void checkBoxChange(int position, boolean isMarked) {

    }

}
