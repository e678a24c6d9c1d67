package com.obnefen.r4r.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands the watched view back with the new text, after every change
 * (setText included).
 */
public abstract class TextChangedListener<T> implements TextWatcher {

    private final T target;

    public TextChangedListener(T target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.onTextChanged(target, s);
    }

    public abstract void onTextChanged(T target, Editable s);
}
