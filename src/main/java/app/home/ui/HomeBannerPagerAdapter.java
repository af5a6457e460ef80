/*
 * Pages a menu list for a ViewPager, six items per page, each page a three-column RecyclerView
 * grid backed by a MenuAdapter over that page's slice. getCount and instantiateItem each use a
 * page size of six, so changing it means changing both. Each page view is itself the key object
 * handed back to the pager.
 */
package app.home.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.GridSixMenuItem;

import com.zentelix.bim.R;

import java.util.List;

public class HomeBannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public List<GridSixMenuItem> items;
    public MenuAdapter.MenuListener listener;

    public HomeBannerPagerAdapter(Context context, List<GridSixMenuItem> items, MenuAdapter.MenuListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    // Number of pages, six items per page
    @Override
    public int getCount() {
        int pageSize = 6;
        // 13 items give ceil(13 / 6) = 3 pages; an empty list gives 0.
        return (int) Math.ceil((double) items.size() / pageSize);
    }

    // Whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the inflated view as the key.
        return view == object;
    }

    // Builds one page as a three-column grid of its items
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View menuLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_recycler_viewpager_home, container, false);

        RecyclerView recyclerView = menuLayout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
        recyclerView.setNestedScrollingEnabled(false);

        int pageSize = 6;
        int start = position * pageSize;
        // Page 2 of 13 items spans start 12 to end min(18, 13) = 13, a single item.
        int end = Math.min(start + pageSize, items.size());

        // subList is a view of items, not a copy.
        List<GridSixMenuItem> sublist = items.subList(start, end);
        MenuAdapter adapter = new MenuAdapter(context,sublist, listener, false);
        adapter.listener = listener;
        recyclerView.setAdapter(adapter);

        // The adapter adds the page to the container itself; the pager doesn't.
        container.addView(menuLayout);
        return menuLayout;
    }

    // Removes the page view
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
