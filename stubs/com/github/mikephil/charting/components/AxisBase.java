// Stand-in for MPAndroidChart's AxisBase written for this project: the range LineChart scales to
// (null until set: the data's range is used).
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    private Float axisMinimum;
    private Float axisMaximum;

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    // Axis labels and grid lines are not drawn by this stand-in.
    public void setLabelCount(int count) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}
