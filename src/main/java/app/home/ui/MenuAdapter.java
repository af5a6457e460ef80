/*
 * RecyclerView adapter for the home menu grid: binding sets each cell's label, optional background
 * color and an icon looked up by image id in MenuRegistry. Clicks resolve the item at the holder's
 * current position. Image id "39" launches the QR reader through the listener's launcher, and
 * other items replace the content frame with the registry's fragment for the menu id, adding a
 * back-stack entry. The listener must be an InicioFragment at click time, since it is cast to one.
 */
package app.home.ui;

import helpers.IntentFactory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.GridSixMenuItem;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;

import java.util.List;

import app.registry.MenuRegistry;

public class MenuAdapter extends RecyclerView.Adapter {

    public List<GridSixMenuItem> items;
    /**
     * A null listener turns every click into a no-op.
     */
    public MenuListener listener;
    /**
     * Empty interface; only its runtime type matters here.
     */
    public interface MenuListener {

    }
    public Context context;
    /**
     * Adapter-wide flag; when true, every label is set to white.
     */
    public boolean whiteText = false;

    public MenuAdapter(Context context, List<GridSixMenuItem> items, MenuListener listener, boolean whiteText) {
        this.items = items;
        this.listener = listener;
        this.whiteText = whiteText;
        this.context = context;

    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView subtitle;
        public ViewGroup container;

        public MenuViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivLogo);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            container = itemView.findViewById(R.id.itemRoundContainer);
            // Position is read at click time rather than bind time, so a recycled holder acts on
            // the item it currently shows.
            itemView.setOnClickListener(new MenuOnItemClickListener());
        }

        private class MenuOnItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned while the holder is being removed
                    // or is awaiting layout.
                    if (pos != -1) {
                        GridSixMenuItem item = items.get(pos);
                        InicioFragment fragment = (InicioFragment) listener;
                        // The fragment is looked up even for the QR item; for other items, a null
                        // result leaves the click without effect.
                        Fragment target = MenuRegistry.instance().fragmentFor(item.getMenuId());
                        // item "39" opens the QR reader instead of a fragment
                        if (item.getImgId().equals("39")) {
                            Intent intent = new Intent(fragment.getContext(), LectorQRActivity.class);
                            fragment.qrLauncher.launch(intent, null);
                        } else if (target != null) {
                            FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.content_frame, target);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = IntentFactory.inflate(parent, R.layout.item_menu_home, parent, false);
        MenuViewHolder holder = new MenuViewHolder(itemLayoutView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.subtitle.setText(items.get(position).getLabel());
        if (whiteText) {
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.blanco));
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without the leading #.
        if (items.get(position).getBgColor() != null &&
                !items.get(position).getBgColor().isEmpty()) {
            holder.container.setBackgroundColor(Color.parseColor(items.get(position).getBgColor()));
        }
        holder.logo.setImageResource(MenuRegistry.instance().iconFor(items.get(position).getImgId()));

    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

}
