/*
 * Holds one process-wide static list of fragments. add appends and keeps duplicates. remove drops
 * every entry whose runtime class equals the given class exactly, so subclasses of it stay.
 */
package com.example.yzc.lytlibrary.control;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the fragments whose views are created, in creation order.
 */
public class FragmentController {
    private static final List<Fragment> mFragments = new ArrayList<>();

    public static void add(Fragment fragment) {
        mFragments.add(fragment);
    }

    public static void remove(Class clazz) {
        Iterator<Fragment> iterator = mFragments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getClass() == clazz) {
                // Removing through the iterator lets matches be dropped during the walk without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
