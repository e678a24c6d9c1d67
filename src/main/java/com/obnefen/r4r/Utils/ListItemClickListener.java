package com.obnefen.r4r.Utils;

import android.os.Bundle;

/**
 * Row clicks of the list screens' adapters, handed back to the screen with the row's item.
 */
public interface ListItemClickListener<T> {

    void onListItemClicked(int viewType, int position, Bundle data, T item);

    void onRemoveListItemClicked(int viewType, int position, Bundle data, T item);
}
