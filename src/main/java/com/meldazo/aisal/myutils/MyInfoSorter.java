package com.meldazo.aisal.myutils;

import com.meldazo.aisal.dao.elements.product.MyProductInfo;

import java.util.Comparator;

// By infoID, the infos' order (they come from an unordered map); mode 1 reverses the order.
public class MyInfoSorter implements Comparator<MyProductInfo> {

    private final int mode;

    public MyInfoSorter(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(MyProductInfo a, MyProductInfo b) {
        int result = a.infoID.compareTo(b.infoID);
        return mode == 1 ? -result : result;
    }
}
