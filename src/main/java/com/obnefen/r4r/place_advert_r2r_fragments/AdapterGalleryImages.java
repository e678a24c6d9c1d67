/*
 * Shows the advert's photos in a RecyclerView, each row with the picture, a main-photo toggle and
 * a remove button. The adapter works directly on the list given to its constructor, so anything
 * else holding that list sees every removal, main-flag change and compressed-path swap made here.
 * Local photos, marked by server ID 0, are compressed and decoded from file when their row binds.
 * Server photos load through Glide. Removing a row reports the removed index to the
 * GalleryPhotoDeleteListener. Toggling the main flag goes through uncheckAllOnlyThis, so no more
 * than one photo is main afterwards.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.model.Image;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.interfaces.GalleryPhotoDeleteListener;
import com.obnefen.r4r.models.BaseViewHolder;
import com.obnefen.r4r.models.MyCustomImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterGalleryImages extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * and addItems guard against that.
     */
    private ArrayList<MyCustomImage> imageArrayList = new ArrayList<>();
    private Context mContext;
    private GalleryPhotoDeleteListener galleryPhotoDeleteListener;


    public AdapterGalleryImages(Context mContext, GalleryPhotoDeleteListener galleryPhotoDeleteListener,
                                ArrayList<MyCustomImage> imagePath) {
        this.mContext = mContext;
        this.galleryPhotoDeleteListener = galleryPhotoDeleteListener;
        // The reference is stored, not copied, so the caller's list and this adapter share every
        // change.
        this.imageArrayList = imagePath;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return imageArrayList != null ? imageArrayList.size() : 0;
    }


    /**
     * Replaces the contents of the existing list in place, so any outside holder of that list sees
     * the new items. Apart from the logging, nothing happens when the adapter's list is null.
     */
    public void addItems(List<MyCustomImage> imagePath) {
        for (MyCustomImage model: imagePath) {
            Log.i("ImageURL: ", "IsMain: "+ model.getIs_main());
        }

        if (imageArrayList != null) {
            imageArrayList.clear();
            imageArrayList.addAll(imagePath);
            notifyDataSetChanged();
        }
    }

    public ArrayList<MyCustomImage> getImages() {
        return imageArrayList;
    }

    /**
     * Clears the main flag on every item, then sets it on pos only when isMain is 1, so passing 0
     * leaves no main photo. Example: flags [0,1,0] with pos 2 and isMain 1 become [0,0,1].
     */
    private void uncheckAllOnlyThis(int pos, int isMain) {
        //1. uncheck all
        for (int p=0; p<imageArrayList.size(); p++) {
            imageArrayList.get(p).setIs_main(0);
        }
        //2. see what we need to do with this one
        if (isMain == 1) {
            imageArrayList.get(pos).setIs_main(1);
        }

        notifyDataSetChanged();
    }


    /**
     * Holds the row's three views, looked up once when the row is created.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView imageViewGalleryImage;
        ImageView cbIsMainImage;
        ImageButton imgButtonRemoveItem;

        public ViewHolder(View itemView) {
            super(itemView);

            imageViewGalleryImage = itemView.findViewById(R.id.imageViewGalleryImage);
            cbIsMainImage = itemView.findViewById(R.id.cbIsMainImage);
            imgButtonRemoveItem = itemView.findViewById(R.id.imgButtonRemoveItem);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            MyCustomImage currentImage = imageArrayList.get(position);
            if (currentImage.getIs_main() == 1) {
                cbIsMainImage.setImageResource(R.drawable.ic_checked_icon);
            }
            else {
                cbIsMainImage.setImageResource(R.drawable.ic_unchecked_icon);
            }

            // Server ID 0 marks a photo picked on the device that has not been uploaded.
            if (currentImage.getImageServerID() == 0) {
                //This is a new local photo from local device
                String newCompressedPath = AppLocalCache.compressImage(currentImage.getImage().getPath());
                Image currentImageFromList = currentImage.getImage();
                // The stored Image keeps its id and name but now points at the compressed file, so
                // getImages returns the compressed path.
                imageArrayList.get(position).setImage(new Image(currentImageFromList.getId(), currentImageFromList.getName(), newCompressedPath));

                Bitmap myImageBitmap = BitmapFactory.decodeFile(newCompressedPath);
                imageViewGalleryImage.setImageBitmap(myImageBitmap);
            }
            else {
                //This is a photo from the server.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.image_placeholder);
                // The placeholder is shown until Glide has loaded the server image.
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(currentImage.getImageServerPath()).into(imageViewGalleryImage);
            }

            // The handler uses the position captured at bind time. notifyDataSetChanged rebinds
            // every row afterwards, so the other rows pick up their new positions.
            imgButtonRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is removed before the listener is called, so the listener sees the
                    // list without it.
                    imageArrayList.remove(position);
                    galleryPhotoDeleteListener.itemDeleted(position);
                    notifyDataSetChanged();
                }
            });

            cbIsMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts as a toggle: an unflagged photo becomes the only main one, and pressing
                    // the main photo again leaves no photo marked main.
                    if (imageArrayList.get(position).getIs_main() == 0) {
                        uncheckAllOnlyThis(position, 1);
                    }
                    else {
                        uncheckAllOnlyThis(position, 0);
                    }
                }
            });
        }

        /**
         * Nothing to release, because onBind sets every view and listener afresh each time.
         */
        @Override
        protected void clear() {

        }
    }

}
