// Stand-in for MPAndroidChart's YAxis written for this project.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    // Labels and the zero line are not drawn by this stand-in.
    public void setDrawTopYLabelEntry(boolean enabled) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }
}
