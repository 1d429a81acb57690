/*
 * Recycler view holder that draws one therapy summary card: product icon, name and type, day
 * progress, date range, daily doses, and an adherence percentage with a traffic-light colour. The
 * adapter builds it around an inflated row and calls setTherapy on each bind. setTherapy stores
 * the therapy, and refresh pulls every figure from the diary manager and the product data. Tapping
 * the card opens the details screen for whichever therapy is bound at the moment of the tap.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Therapy extends RecyclerView.ViewHolder
{

    protected Context context;
    protected View mainContainer;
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
     * Bound therapy; null until the first setTherapy, and replaced on every rebind as the holder
     * is recycled.
     */
    protected MyTherapies therapy;

    public MyTableRow_Therapy(View v, Context cxt)
    {
        super(v);
        mainContainer=v;
        // Tagging the view with its holder lets code that holds only the view get back to this
        // row.
        mainContainer.setTag(this);
        context= cxt;
        // When no view is passed, the row inflates its own layout; init then looks up the children
        // in whichever view is held.
        if (v==null)
            inflate();
        init();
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
        therapyContainer.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The therapy field is read when the tap happens, so a recycled holder
                        // opens the therapy it currently shows. The ID travels under the details
                        // screen's bundle key.
                        Intent n = new Intent(context,MyTherapyDetailsActivity.class);
                        Bundle b = new Bundle();
                        b.putString(MyTherapyDetailsActivity.BUNDLE_KEY_THERAPY_ID, therapy.getTherapyID());
                        n.putExtras(b);
                        context.startActivity(n);
                    }

                }
        );

    }

    public void setTherapy(MyTherapies th)
    {
        // A null therapy is ignored and leaves the previous contents on screen.
        if (th == null)
            return;
        this.therapy=th;
        refresh();
    }

    private void refresh()
    {
        MyTherapyDiaryManager diaryManager = MyTherapyDiaryManager.getInstance();
        // Ended therapies get the disabled background, and all others get the active one.
        if (diaryManager.isTherapyEnded(therapy))
            therapyContainer.setBackgroundResource(R.drawable.rounded_therapy_disabled);
        else
            therapyContainer.setBackgroundResource(R.drawable.rounded_therapy_active);

        MyProduct product = MyApp.dataManager.getProductById(therapy.getProductID());
        // The product's image is stored as a drawable name and is turned into a resource ID before
        // loading.
        int productImageResID = MyUtils.getDrawableResourceIdByName(product.graphics.image);
        Drawable productImage = MyUtils.getDrawable(context,productImageResID);
        productIcon.setImageDrawable(productImage);
        productName.setText(product.details.productName);
        productType.setText(product.details.productType);
        long day =diaryManager.currentDayOfTherapy(therapy);
        String dayValueFreeText= String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyDayValue), day,therapy.getDurationDays());
        // For an ended therapy, the ended wording replaces the current-day text and shows only the
        // total duration.
        if (diaryManager.isTherapyEnded(therapy)){
            dayValueFreeText = String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyDayValueEnded),
                    therapy.getDurationDays());
        }
        therapyDays.setText(dayValueFreeText);
        therapyDate.setText(diaryManager.getIntervalDaysOfTherapy(therapy));
        therapyTimesDaily.setText(""+therapy.getTimesDaily());
        long dosesDue = diaryManager.totalTimesUpToToday(therapy);
        long dosesTaken = diaryManager.totalTimesTakenUpToToday(therapy);
        dayValueFreeText = String.format(MyUtils.getString(R.string.strlocTherapies_Cell_therapyAdherenceDaysValue), dosesTaken, dosesDue);
        therapyDayCurrent.setText(dayValueFreeText);
        // Adherence is doses taken over doses due as a percentage, so 6 taken of 8 due gives 75.
        // When nothing has been taken the result is forced to 0, which also covers 0 due, where
        // the float division would give NaN.
        float adh=((float)dosesTaken/(float)dosesDue)*100;
        if (dosesTaken==0)
            adh=0;
        // Rounded to a whole percent, so 66.67 shows as 67%.
        therapyAdherence.setText(String.format("%.0f%%", adh));
        // Below 50 tints the badge red, 50 up to under 75 tints it orange, and 75 or more tints it
        // green; exactly 75 is green, while 74.9 is orange.
        if (adh < 50)
            adherenceContainer.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        else if (adh < 75)
            adherenceContainer.getBackground().setColorFilter(Color.parseColor("#FF8E3F"), PorterDuff.Mode.SRC_ATOP);
        else
            adherenceContainer.getBackground().setColorFilter(Color.parseColor("#18C13F"), PorterDuff.Mode.SRC_ATOP);

    }
}
