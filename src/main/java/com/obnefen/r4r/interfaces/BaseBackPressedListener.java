package com.obnefen.r4r.interfaces;

import androidx.fragment.app.FragmentActivity;

/**
 * Back handling the tab fragments hand to MainActivity: go back one fragment, or leave the
 * activity when no fragment is left to go back to.
 */
public class BaseBackPressedListener implements OnBackPressedListener {

    private final FragmentActivity activity;

    public BaseBackPressedListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doBack() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
