/*
 * Shows every category in a vertical RecyclerView. onCreateView inflates the layout and drops any
 * previous adapter. Each onResume then reloads the categories from MyApp.dataManager, sorts them
 * with MyCategorySorter, and either builds the adapter on first use or pushes the new list into
 * the existing one.
 */
package com.meldazo.aisal.activities.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.system.MyFragment;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyCategorySorter;

import java.util.Collections;
import java.util.List;

public class MyCategoriesFragmentActivity extends MyFragment {
	
	/**
	 * strutture grafiche
	 */
	private RelativeLayout mainContainer;
	private RecyclerView listView;
	
	/**
	 * strutture dati
	 */
	private Context mContext;
	private MyCategoryListRecAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mainContainer = (RelativeLayout) inflater.inflate(R.layout.my_activity_categories, container, false);
		mContext = getContext();
		// Cleared so that the first refresh after the view is recreated attaches a fresh adapter
		// to the new RecyclerView, instead of only updating an adapter bound to the old one.
		adapter = null;

		listView = mainContainer.findViewById(R.id.my_list_table_container);
		return mainContainer;
	}

	@Override
	protected void initialize() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up data changed while another screen was in front.
		refresh();
	}

	private void refresh() {
		
		List<MyCategory> data = MyApp.dataManager.getAllCategories();
		Collections.sort(data, new MyCategorySorter(0));
		
		if (adapter == null) {
			LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());

			adapter = new MyCategoryListRecAdapter(mContext, data);
			listView.setAdapter(adapter);
			listView.setLayoutManager(linearLayout);
		} else {
			// setItems refills the adapter's list in place, and notifyDataSetChanged is what makes
			// the RecyclerView redraw from it.
			adapter.setItems(data);
			adapter.notifyDataSetChanged();
		}
	}
}
