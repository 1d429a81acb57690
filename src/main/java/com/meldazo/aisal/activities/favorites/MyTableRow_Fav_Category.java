/*
 * Builds a favourites row for one category. It overrides the base row's inflate and init to use
 * its own layout and to look up a container, an icon and a title. setCategory fills the title,
 * tints the container background with the category colour and sets the coloured left image, which
 * it resolves by name.
 */
package com.meldazo.aisal.activities.favorites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.mygui.MyTableRow;
import com.meldazo.aisal.myutils.MyUtils;

public class MyTableRow_Fav_Category extends MyTableRow {

    protected LinearLayout catContainer;
    protected ImageView catIcon;
    protected TextView catName;

    public MyTableRow_Fav_Category(Context ctx) {
        super(ctx);
    }

    @Override
    protected void inflate() {
        mainContainer = LayoutInflater.from(context).inflate(R.layout.my_row_category_fav, null);
    }

    @Override
    protected void init()
    {
        super.init();
        mainContainer.setBackgroundColor(Color.TRANSPARENT);

        catContainer = mainContainer.findViewById(R.id.my_row_category_fav_container);
        catIcon = mainContainer.findViewById(R.id.my_row_category_fav_icon);
        catName = mainContainer.findViewById(R.id.my_row_category_fav_title);
    }

    public void setCategory(MyCategory cat) {
        catName.setText(cat.details.categoryName);

        String colStr = cat.graphics.color;
        // A colour stored without a hash, such as 1a2b3c, becomes #1a2b3c so Color.parseColor
        // accepts it; a hash anywhere in the string skips the prefix, and parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if(!colStr.contains("#"))
            colStr = "#" + colStr;

        // SRC_ATOP draws the colour only over the background's existing pixels, so the background
        // keeps its shape.
        catContainer.getBackground().setColorFilter(Color.parseColor(colStr), PorterDuff.Mode.SRC_ATOP);

        int imgLeftColoredId = MyUtils.getDrawableResourceIdByName(cat.graphics.image_left_colored);
        Drawable imgLeftColored = MyUtils.getDrawable(context, imgLeftColoredId);
        catIcon.setImageDrawable(imgLeftColored);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mainContainer.setOnClickListener(listener);
    }
}
