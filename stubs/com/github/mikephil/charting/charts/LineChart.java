// Stand-in for MPAndroidChart's LineChart written for this project: keeps the data and draws each
// set as a line through its points, scaled to the axis ranges, with the legend labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Extends View directly, whereas the library's LineChart is a ViewGroup.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground;
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // The chart only draws: touch, drag and zoom are not part of this stand-in.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    // Drawn at once, without animation.
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing at all is drawn; the library draws its no-data text instead.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        float left = textSize, top = textSize, right = getWidth() - textSize;
        float bottom = getHeight() - (legend.isEnabled() ? 3 : 1) * textSize;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Unset limits use the exact data extremes, while the library pads the Y range by a
        // default percentage above and below.
        minX = orDefault(xAxis.getAxisMinimum(), minX);
        maxX = orDefault(xAxis.getAxisMaximum(), maxX);
        minY = orDefault(axisLeft.getAxisMinimum(), minY);
        maxY = orDefault(axisLeft.getAxisMaximum(), maxY);
        // A range of zero or less gives a scale of 0, which puts every point on the left or bottom
        // edge; the library widens a zero range by one on each side.
        float sx = maxX > minX ? (right - left) / (maxX - minX) : 0;
        float sy = maxY > minY ? (bottom - top) / (maxY - minY) : 0;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            float[] pts = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                pts[2 * i] = left + (entries.get(i).getX() - minX) * sx;
                pts[2 * i + 1] = bottom - (entries.get(i).getY() - minY) * sy;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 2; i < pts.length; i += 2) {
                canvas.drawLine(pts[i - 2], pts[i - 1], pts[i], pts[i + 1], paint);
            }
            for (int i = 0; i < pts.length; i += 2) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(pts[i], pts[i + 1], set.getCircleRadius() * density, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(pts[i], pts[i + 1], set.getCircleHoleRadius() * density, paint);
            }
        }

        if (legend.isEnabled()) {
            paint.setTextSize(textSize);
            float x = left, y = getHeight() - textSize;
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
                x += textSize;
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + textSize;
            }
        }
    }

    private static float orDefault(Float axisValue, float dataValue) {
        return axisValue != null ? axisValue : dataValue;
    }
}
