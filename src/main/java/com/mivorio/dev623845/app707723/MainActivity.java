/*
 * The dashboard lists every screen named in getActivityClassNames except itself, titles each entry
 * with that activity's label, and starts the tapped screen through ActivityLauncher. createAdapter
 * builds the list once, when the recycler base sets up the content view during onCreate, so the
 * entries stay fixed for the activity's life.
 */
package com.mivorio.dev623845.app707723;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the app's other screens by their titles, and a tap starts one.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean showContentAd() {
        return shouldShowAds();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // screens and titles are parallel lists: entry i of each belongs to the same activity, and
        // both skip the dashboard's own index.
        final List<Intent> screens = new ArrayList<Intent>();
        final List<CharSequence> titles = new ArrayList<CharSequence>();
        PackageManager packageManager = getPackageManager();
        String[] classNames = getActivityClassNames();
        // -1 when this class is not listed, and then no entry is skipped.
        int ownIndex = MenuActionHandler.getThemeIndex(this);
        // Example: with names [A, B, C] and this activity at index 0, the list holds B at position
        // 0 and C at position 1.
        for (int index = 0; index < classNames.length; index++) {
            if (index != ownIndex) {
                // Each listed name is relative to the package, so the name Gallery212540 becomes
                // the package name, a dot, and Gallery212540.
                Intent intent = new Intent().setClassName(this, getPackageName() + "." + classNames[index]);
                screens.add(intent);
                // loadLabel gives the activity's own manifest label, or the application's label
                // when the activity has none.
                titles.add(packageManager.resolveActivity(intent, 0).loadLabel(packageManager));
            }
        }

        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // An empty anonymous holder is enough because each bind looks up text1 itself.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(titles.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it follows the holder's current place in the adapter.
                        ActivityLauncher.start(MainActivity.this, screens.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return screens.size();
            }
        };
    }
}
