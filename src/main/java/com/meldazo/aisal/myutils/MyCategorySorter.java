/*
 * Orders categories by name, ignoring case, ascending unless mode is 1; used as a Comparator when
 * sorting lists.
 */
package com.meldazo.aisal.myutils;

import com.meldazo.aisal.dao.elements.category.MyCategory;

import java.util.Comparator;

// By category name; mode 1 reverses the order.
public class MyCategorySorter implements Comparator<MyCategory> {

    private final int mode;

    public MyCategorySorter(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(MyCategory a, MyCategory b) {
        int result = a.details.categoryName.compareToIgnoreCase(b.details.categoryName);
        return mode == 1 ? -result : result;
    }
}
