/*
 * Pairs an image picked on the device with its server-side record: the server id, the server path
 * and an is_main flag. getUri builds a content URI for the local image from the picked image's
 * MediaStore id, so image must be set first; a null image makes it throw NullPointerException. The
 * class is Serializable, but Image comes from the picker library, so whether an instance
 * serializes depends on that type.
 */
package com.obnefen.r4r.models;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.io.Serializable;

public class MyCustomImage implements Serializable {

    private Image image;
    private int imageServerID;
    private String imageServerPath;
    /**
     * An int flag rather than a boolean, stored exactly as given.
     */
    private int is_main;

    public MyCustomImage() {
    }

    public MyCustomImage(Image image, int imageServerID, String imageServerPath, int is_main) {
        this.image = image;
        this.imageServerID = imageServerID;
        this.imageServerPath = imageServerPath;
        this.is_main = is_main;
    }

    /**
     * Reads values in a fixed sequence: the parcelable image, an int id, a string path and an int
     * flag. A Parcel carries no field names, so whatever writes it must emit the values in this
     * same order.
     */
    protected MyCustomImage(Parcel in) {
        image = in.readParcelable(Image.class.getClassLoader());
        imageServerID = in.readInt();
        imageServerPath = in.readString();
        is_main = in.readInt();
    }

    /**
     * Appends image.getId() to the external images content URI; for example, id 42 gives that base
     * URI ending in /42.
     */
    public Uri getUri() {
        return ContentUris
                .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getImageServerID() {
        return imageServerID;
    }

    public void setImageServerID(int imageServerID) {
        this.imageServerID = imageServerID;
    }

    public String getImageServerPath() {
        return imageServerPath;
    }

    public void setImageServerPath(String imageServerPath) {
        this.imageServerPath = imageServerPath;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

}
