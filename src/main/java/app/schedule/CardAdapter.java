/*
 * RecyclerView section that uses the card_rec layout for its header and card_financial_entity for
 * its items, with a fixed count of 11 items. Neither binding method sets any data, so the rows
 * show whatever the layouts contain.
 */
package app.schedule;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewHolder;

import com.zentelix.bim.R;

import sections.ListSection;
import sections.SectionParams;

public class CardAdapter extends ListSection {

    public CardAdapter(FragmentActivity activity) {
        super(createParams());
    }

    /**
     * Only the item and header layouts are set; every other option keeps the builder's default.
     */
    private static SectionParams createParams() {
        SectionParams.Builder builder = new SectionParams.Builder(null);
        builder.itemResourceId = R.layout.card_financial_entity;
        builder.headerResourceId = R.layout.card_rec;
        return new SectionParams(builder, null);
    }

    @Override
    public int getContentItemsTotal() {
        // Returns 11 regardless of any data.
        return 11;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        // Items and the header both use ItemViewHolder.
        return new ItemViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {

    }
}
