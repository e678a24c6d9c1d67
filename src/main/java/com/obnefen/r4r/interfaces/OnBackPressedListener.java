/*
 * Callback invoked to handle a back press.
 */
package com.obnefen.r4r.interfaces;

public interface OnBackPressedListener {
    void doBack();
}
