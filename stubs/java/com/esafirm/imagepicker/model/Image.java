/*
 * Replacement for the ImagePicker library, which no registry here serves: one picked image (its
 * MediaStore id, display name and file path). The gallery pages and the profile screen keep it
 * inside MyCustomImage, which is Serializable, and the picker returns it in a Parcelable list, so
 * it is both.
 */
package com.esafirm.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Image implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String name;
    private final String path;

    /**
     * @param id   the MediaStore id of the image; images found outside MediaStore have negative ids
     * @param name the file's display name
     * @param path the path of a readable file holding the image
     */
    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
