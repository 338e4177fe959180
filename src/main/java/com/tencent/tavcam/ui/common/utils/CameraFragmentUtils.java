package com.tencent.tavcam.ui.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows, hides and removes the panels of the camera screen in their containers. A container
 * holds one panel under its tag: showing another panel under the same tag replaces it.
 */
public class CameraFragmentUtils {

    public static void showFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null || fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentByTag(tag);
        if (current == fragment && fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.replace(containerId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null || !fragment.isAdded() || fragmentManager.isDestroyed()) {
            return;
        }
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /** Removes the fragment with this tag; true when there was one to remove. */
    public static boolean removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
