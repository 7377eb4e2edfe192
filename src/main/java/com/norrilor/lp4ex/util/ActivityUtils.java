/*
 * Thin wrappers that each commit one fragment transaction: adding a fragment to a container, or
 * replacing the container's content with enter and exit animations.
 */
package com.norrilor.lp4ex.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /**
     * Not added to the back stack, so Back does not bring the old fragment back; commit applies
     * the change later on the main thread, not inline.
     */
    public static void replaceFragmentAtActivity(FragmentManager fragmentManager, Fragment fragment, int frameId,
                                                 int enterAnim, int exitAnim) {
        fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(frameId, fragment).commit();
    }
}
