/*
 * Recycler adapter that shows each therapy in its list as a therapy card row, all of a single view
 * type.
 */
package com.meldazo.aisal.activities.therapies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyTherapies;

import java.util.List;

public class MyTherapiesListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context mContext;
    private List<MyTherapies> myData;

    private LayoutInflater mInflater;


    public MyTherapiesListRecAdapter(Context cxt, List<MyTherapies> rawData)
    {
        mContext = cxt;
        myData = rawData;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // inflates the cell layout from xml when needed
        View view = mInflater.inflate(R.layout.my_row_therapy, parent, false);
        // The inflated view is sized against the parent without being attached to it, and becomes
        // the holder's item view.
        return new MyTableRow_Therapy(view, mContext);
    }


    /**
     * Each bind pushes the therapy at that position into the recycled holder, which recomputes all
     * of its figures.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((MyTableRow_Therapy) holder).setTherapy(myData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return myData.size();
    }

    /**
     * Replaces the contents of the held list in place rather than swapping the reference. The
     * caller must notify the adapter afterwards for the rows to redraw.
     */
    public void setItems(List<MyTherapies> rawData) {
        myData.clear();
        myData.addAll(rawData);
    }

}
