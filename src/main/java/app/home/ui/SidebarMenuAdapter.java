/*
 * Sidebar menu adapter that draws each SidebarMenuItem as a separator line, a text-only version
 * row, or a label with an icon. Icons come from IconProvider for LOGOUT and from the item's Base64
 * image for every other entry. Rows are recycled, so onBindViewHolder resets every visibility and
 * the label colour it might have changed for an earlier item.
 */
package app.home.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogHelper;
import app.icons.IconProvider;
import app.menu.SidebarMenuItem;

import com.zentelix.bim.R;

import java.util.List;

public class SidebarMenuAdapter extends RecyclerView.Adapter<SidebarMenuAdapter.MenuViewHolder> {

    public List<SidebarMenuItem> items;
    public FragmentActivity activity;

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public DialogHelper utils;
        public TextView lineView;
        public TextView labelView;
        public ImageView iconView;
        /**
         * Captured at creation so a row reused after the grey version row gets its original
         * colours back.
         */
        private final ColorStateList defaultLabelColors;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            utils = new DialogHelper();
            lineView = itemView.findViewById(R.id.ivLine);
            labelView = itemView.findViewById(R.id.tvLabel);
            iconView = itemView.findViewById(R.id.ivIcon);
            defaultLabelColors = labelView.getTextColors();
        }
    }

    public SidebarMenuAdapter(List<SidebarMenuItem> items, FragmentActivity activity){
        super();
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        SidebarMenuItem item = items.get(position);
        FragmentActivity activity = this.activity;

        // A label of exactly "-" marks a separator: only the line is shown, and no text or
        // listener is bound.
        if(item.getLabel().equals("-")){
            holder.labelView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        else{
            holder.labelView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);

            try {
                // "LOGOUT" takes its icon from the bundled resources, and every other entry
                // decodes its Base64 image. Any failure is printed and the icon is cleared.
                if(item.getId().equals("LOGOUT")){
                    holder.iconView.setImageResource(IconProvider.getInstance().getIconResource(item.getId()));
                }else {
                    // Bad Base64 throws into the catch; bytes that are not an image make
                    // decodeByteArray return null, which clears the icon without an exception.
                    byte[] imageBytes = Base64.decode(item.getImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    holder.iconView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.iconView.setImageDrawable(null);
            }

            // Checked after the icon step so hiding the icon here overrides the VISIBLE set above;
            // the row also loses any compound drawables and turns grey.
            if(item.getId().equals("texto_version")){
                holder.labelView.setCompoundDrawablesRelativeWithIntrinsicBounds( null, null, null, null);
                holder.labelView.setTextColor(activity.getResources().getColor(R.color.plomizo9));
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.labelView.setTextColor(holder.defaultLabelColors);
            }

            holder.labelView.setText(item.getLabel());
            // A new listener on each bind, since the holder may now show a different item.
            holder.labelView.setOnClickListener(new MenuItemClickListener(holder, activity, item));
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_sidebar_menu, parent, false);
        return new MenuViewHolder(view);
    }
}
