/*
 * Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
 * which can't be had here: no registry reachable from this build serves it. The app names it
 * under the package "sections"; only the members the app calls.
 */
package sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a {@link SectionedAdapter}: an optional header row followed by
 * {@link #getContentItemsTotal()} content rows. Subclasses create and bind the holders of their
 * rows; the adapter inflates the layouts named by the section's {@link SectionParams}.
 */
public abstract class ListSection {

    /** Layout of each content row. */
    public final int itemResourceId;
    /** Layout of the header row, or null when the section has none. */
    public final Integer headerResourceId;
    /** Whether the section starts with a header row. */
    public final boolean hasHeader;

    protected ListSection(SectionParams params) {
        this.itemResourceId = params.itemResourceId;
        this.headerResourceId = params.headerResourceId;
        this.hasHeader = params.headerResourceId != null;
    }

    /** Number of content rows (the header not counted). */
    public abstract int getContentItemsTotal();

    /** Holder for a content row inflated from {@link #itemResourceId}. */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** Binds the content row at {@code position}, counted from the section's first content row. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Holder for the header row inflated from {@link #headerResourceId}. A section with a header
     * layout must override it.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has a header layout but does not create its holder");
    }

    /** Binds the header row; does nothing unless overridden. */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Rows this section takes in the adapter: the header (if any) plus the content rows. */
    public final int getSectionItemsTotal() {
        return (hasHeader ? 1 : 0) + getContentItemsTotal();
    }
}
