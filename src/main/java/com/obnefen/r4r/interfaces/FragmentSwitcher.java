/*
 * Host callback for opening favourites for a given type key.
 */
package com.obnefen.r4r.interfaces;

public interface FragmentSwitcher {
    public void startFavFragment(String type);
}
