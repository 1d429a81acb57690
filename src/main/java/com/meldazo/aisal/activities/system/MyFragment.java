/*
 * Abstract fragment base that calls the subclass's initialize hook from onCreate, right after the
 * framework's own onCreate. It also offers a table-separator helper using the fragment's context
 * and a no-op badge hook that subclasses may override.
 */
package com.meldazo.aisal.activities.system;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldazo.aisal.R;

public abstract class MyFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    protected void addSectionSeparator(LinearLayout container) {
        // getContext is null when the fragment is not attached, so call this only while attached.
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.my_table_section_separator, null);

        container.addView(view);
    }

    /**
     * Runs during onCreate, before onCreateView, so a fragment's views do not exist yet here.
     */
    protected abstract void initialize();

    protected void updateBadge(View bottomNavigationItemView){

    }

}
