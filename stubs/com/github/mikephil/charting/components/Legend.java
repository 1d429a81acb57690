// Stand-in for MPAndroidChart's Legend written for this project: when enabled, LineChart draws the
// set labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
