/*
 * Binds a list of categories to RecyclerView rows, all of one view type. Each row is inflated from
 * my_row_category into a MyTableRow_Category holder, and binding hands the holder the category at
 * that position.
 */
package com.meldazo.aisal.activities.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.dao.elements.category.MyCategory;

import java.util.List;

public class MyCategoryListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private Context myContext;
	private List<MyCategory> myData;
	private LayoutInflater mInflater;
	
	public MyCategoryListRecAdapter(Context context, List<MyCategory> data) {
		
		myContext = context;
		// The list is kept, not copied, so setItems and the caller share the same list.
		myData = data;
		mInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		//costruisco la vista
		View view = mInflater.inflate(R.layout.my_row_category, parent, false);
		return new MyTableRow_Category(view, myContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		MyTableRow_Category myRow = (MyTableRow_Category) holder;
		MyCategory item = myData.get(position);
		myRow.setCategory(item);
	}

	@Override
	public int getItemCount() {
		return myData.size();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setItems(List<MyCategory> items) {
		// Empties and refills the held list in place; callers must then call notifyDataSetChanged,
		// as the fragment does.
		myData.clear();
		myData.addAll(items);
	}
}
