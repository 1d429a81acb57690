/*
 * Orders favorites by elementID as plain strings, ascending unless mode is 1, so "10" sorts before
 * "9".
 */
package com.meldazo.aisal.myutils;

import com.meldazo.aisal.dao.MyFavorite;

import java.util.Comparator;

// By favorite element id; mode 1 reverses the order.
public class MyFavoriteSorter implements Comparator<MyFavorite> {

    private final int mode;

    public MyFavoriteSorter(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(MyFavorite a, MyFavorite b) {
        int result = a.getElementID().compareTo(b.getElementID());
        return mode == 1 ? -result : result;
    }
}
