/*
 * Replacement for the ImagePicker library, which no registry here serves: the fluent starter the
 * gallery pages and the profile screen use (ImagePicker.create(fragment).showCamera(..).limit(..)
 * .start(), ImagePicker.cameraOnly().start(fragment)) and the static helpers that read the result
 * (shouldHandle, getImages). Both starters open ImagePickerActivity for result with
 * REQUEST_CODE_PICKER; there is no camera here, so camera-only mode opens the same picker for a
 * single image.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /** The request code the picker is started with; a fragment gets it back in onActivityResult. */
    public static final int REQUEST_CODE_PICKER = 553;

    static final String EXTRA_LIMIT = "com.esafirm.imagepicker.limit";
    static final String EXTRA_CAMERA_ONLY = "com.esafirm.imagepicker.camera_only";
    static final String EXTRA_SELECTED_IMAGES = "com.esafirm.imagepicker.selected_images";

    private static final int DEFAULT_LIMIT = 99;

    private final Fragment fragment;
    private int limit = DEFAULT_LIMIT;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    /** A picker whose result goes to fragment.onActivityResult. */
    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    /** A picker for one photo; with no camera here it picks one existing image. */
    public static CameraOnly cameraOnly() {
        return new CameraOnly();
    }

    /**
     * Whether to offer a camera tile in the list. There is no camera here, so the list never has
     * one; the call is accepted for the callers' sake.
     */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** The most images one pick may return (at least 1). */
    public ImagePicker limit(int count) {
        this.limit = Math.max(1, count);
        return this;
    }

    public void start() {
        startPicker(fragment, limit, false);
    }

    private static void startPicker(Fragment fragment, int limit, boolean cameraOnly) {
        Intent intent = new Intent(fragment.requireContext(), ImagePickerActivity.class);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_CAMERA_ONLY, cameraOnly);
        fragment.startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    /** True for a successful result of a picker started by this class. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked images in the order they were picked; empty when the result holds none. */
    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = data != null ? data.<Image>getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES) : null;
        return images != null ? images : new ArrayList<Image>();
    }

    /** The starter ImagePicker.cameraOnly() returns. */
    public static class CameraOnly {

        CameraOnly() {
        }

        public void start(Fragment fragment) {
            startPicker(fragment, 1, true);
        }
    }
}
