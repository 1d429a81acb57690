package com.meldazo.aisal.myutils;

import com.meldazo.aisal.dao.MyTherapies;

import java.util.Comparator;

// By start date, oldest first; mode 1 (the therapies tab) gives newest first.
public class MyTherapiesSorter implements Comparator<MyTherapies> {

    private final int mode;

    public MyTherapiesSorter(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(MyTherapies a, MyTherapies b) {
        int result = a.getStartDate().compareTo(b.getStartDate());
        return mode == 1 ? -result : result;
    }
}
