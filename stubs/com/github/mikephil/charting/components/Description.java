// Stand-in for MPAndroidChart's Description written for this project (no description is drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
