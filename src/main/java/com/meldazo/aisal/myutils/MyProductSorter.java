/*
 * Sorts products by name without regard to letter case, from A to Z for any mode other than 1.
 */
package com.meldazo.aisal.myutils;

import com.meldazo.aisal.dao.elements.product.MyProduct;

import java.util.Comparator;

// By product name; mode 1 reverses the order.
public class MyProductSorter implements Comparator<MyProduct> {

    private final int mode;

    public MyProductSorter(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(MyProduct a, MyProduct b) {
        // Case is ignored, so "gel" and "Gel" compare as equal.
        int result = a.details.productName.compareToIgnoreCase(b.details.productName);
        return mode == 1 ? -result : result;
    }
}
