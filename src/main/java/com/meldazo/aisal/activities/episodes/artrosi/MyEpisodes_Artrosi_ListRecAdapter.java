/*
 * Feeds a list of episodes to a RecyclerView, one MyTableRow_Artrosi row per episode, all inflated
 * from a single layout. The list activity creates it once and later swaps its contents through
 * setItems followed by notifyDataSetChanged.
 */
package com.meldazo.aisal.activities.episodes.artrosi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.MyEpisodes;

import java.util.List;

public class MyEpisodes_Artrosi_ListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MyEpisodes> myData;
    /**
     * Passed to each row when it is bound.
     */
    private MyEpisodes_Artrosi_Activity activity;

    public MyEpisodes_Artrosi_ListRecAdapter(Context context, List<MyEpisodes> data, MyEpisodes_Artrosi_Activity act){
        activity=act;
        mContext=context;
        myData=data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_table_row_artrosi,parent,false);
        return new MyTableRow_Artrosi(view,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyTableRow_Artrosi row=(MyTableRow_Artrosi)holder;
        // Each bind hands the episode at that position and the owning activity to the row.
        row.setElement(myData.get(position),activity);
    }

    @Override
    public int getItemViewType(int position){
        // There is only one row type, so every position returns 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }

    public void setItems(List<MyEpisodes> myEpisodes) {
        // The list received in the constructor is emptied and refilled in place; callers must
        // notify the adapter afterwards.
        myData.clear();
        myData.addAll(myEpisodes);
    }
}
