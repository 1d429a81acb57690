/*
 * Draws the same therapy summary card as the recycler row, but as a plain table row built on the
 * MyTableRow base, with no tap handling. inflate loads the card layout, init caches its child
 * views, and setTherapy stores the therapy and refills every field from the diary manager and
 * product data. The details screen places it at the top as a header.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Therapy2 extends MyTableRow
{

    protected LinearLayout therapyContainer;
    protected ImageView productIcon;
    protected TextView productName;
    protected TextView productType;
    protected TextView therapyDays;
    protected TextView therapyDate;
    protected TextView therapyTimesDaily;
    protected TextView therapyDayCurrent;
    protected TextView therapyAdherence;
    protected LinearLayout adherenceContainer;
    /**
     * Set only through setTherapy; refresh reads it and needs it to be non-null.
     */
    protected MyTherapies therapy;

    public MyTableRow_Therapy2(Context cxt)
    {
        super(cxt);
    }

    protected void inflate()
    {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_therapy, null);
    }

    protected void init()
    {
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        therapyContainer = mainContainer.findViewById(R.id.my_therapy_background);
        productIcon = mainContainer.findViewById(R.id.my_therapy_product_icon);
        productName = mainContainer.findViewById(R.id.my_therapy_product_name);
        productType = mainContainer.findViewById(R.id.my_therapy_product_type);
        therapyDays = mainContainer.findViewById(R.id.my_therapy_days);
        therapyDate = mainContainer.findViewById(R.id.my_therapy_date);
        therapyTimesDaily = mainContainer.findViewById(R.id.my_therapy_dailytimes);
        therapyDayCurrent = mainContainer.findViewById(R.id.my_therapy_day_current);
        therapyAdherence = mainContainer.findViewById(R.id.my_therapy_adherence);
        adherenceContainer = mainContainer.findViewById(R.id.my_therapy_adherence_container);


    }

    public void setTherapy(MyTherapies th)
    {
        // Null is ignored, so the card keeps whatever it last showed, or stays empty.
        if (th == null)
            return;
        this.therapy=th;
        refresh();
    }

    private void refresh()
    {
        MyTherapyDiaryManager diaryManager = MyTherapyDiaryManager.getInstance();
        // The background marks the therapy as ended or active.
        if (diaryManager.isTherapyEnded(therapy))
            therapyContainer.setBackgroundResource(R.drawable.rounded_therapy_disabled);
        else
            therapyContainer.setBackgroundResource(R.drawable.rounded_therapy_active);

        MyProduct product = MyApp.dataManager.getProductById(therapy.getProductID());
        // The image name from the product data is mapped to a drawable resource before loading.
        int productImageResID = MyUtils.getDrawableResourceIdByName(product.graphics.image);
        Drawable productImage = MyUtils.getDrawable(context,productImageResID);
        productIcon.setImageDrawable(productImage);
        productName.setText(product.details.productName);
        productType.setText(product.details.productType);
        long day =diaryManager.currentDayOfTherapy(therapy);
        // The day text first shows the current day against the total duration; the ended wording
        // replaces it once the therapy is over.
        String dayValueFreeText= String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyDayValue), day,therapy.getDurationDays());
        if (diaryManager.isTherapyEnded(therapy)){
            dayValueFreeText = String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyDayValueEnded),
                    therapy.getDurationDays());
        }
        therapyDays.setText(dayValueFreeText);
        therapyDate.setText(diaryManager.getIntervalDaysOfTherapy(therapy));
        therapyTimesDaily.setText(""+therapy.getTimesDaily());
        long dosesDue = diaryManager.totalTimesUpToToday(therapy);
        long dosesTaken = diaryManager.totalTimesTakenUpToToday(therapy);
        // The same string variable is reused for the taken-over-due line shown in the current-day
        // field.
        dayValueFreeText = String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyAdherenceDaysValue), dosesTaken, dosesDue);
        therapyDayCurrent.setText(dayValueFreeText);
        // Percent taken, so 3 of 4 due gives 75. Zero taken forces 0, which avoids NaN when
        // nothing is due.
        float adh=((float)dosesTaken/(float)dosesDue)*100;
        if (dosesTaken==0)
            adh=0;
        therapyAdherence.setText(String.format("%.0f%%", adh));
        // Thresholds are under 50 red, under 75 orange, and green otherwise, applied as a colour
        // filter on the badge background.
        if (adh < 50)
            adherenceContainer.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        else if (adh < 75)
            adherenceContainer.getBackground().setColorFilter(Color.parseColor("#FF8E3F"), PorterDuff.Mode.SRC_ATOP);
        else
            adherenceContainer.getBackground().setColorFilter(Color.parseColor("#18C13F"), PorterDuff.Mode.SRC_ATOP);

    }
}
