/*
 * Fills MivorioActivity's setupContentView hook with a recycler screen, so subclasses supply only
 * createAdapter.
 */
package com.mivorio.dev623845.app707723;

import android.support.v7.widget.RecyclerView;

/**
 * A screen whose content is a DetachingRecyclerView laid out by a ColumnGridLayoutManager and fed
 * by the subclass's adapter.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
        recyclerView = findViewById(R.id.recycler);
        // The base column count is 1; the layout manager adds columns on screens wider than their
        // shorter side.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        // createAdapter runs here, during onCreate, after recyclerView is assigned.
        recyclerView.setAdapter(createAdapter());
    }

    protected abstract RecyclerView.Adapter createAdapter();
}
