/*
 * Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
 * which can't be had here: no registry reachable from this build serves it. The app names it
 * under the package "sections"; only the members the app calls.
 */
package sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import collection.OrderedSectionList;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A RecyclerView adapter that shows its sections one after another, in the order of
 * {@link #sections}: each section's header row (if it has a header layout) and then its content
 * rows.
 *
 * <p>Callers add a section by putting it in {@link #sections} under a tag, recording the tag's
 * first view type in {@link #sectionViewTypes} (the current {@link #viewTypeCount}, which then
 * grows by {@link #VIEW_TYPES_PER_SECTION}) and registering a {@link SectionHolder} in
 * {@link #sectionAdapters}. Within a section's block of view types, offset {@link #HEADER} is
 * the header row and {@link #ITEM} a content row, so headers have view types that are multiples
 * of six.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types each section reserves. */
    public static final int VIEW_TYPES_PER_SECTION = 6;
    /** Offset of the header row's view type within a section's block. */
    public static final int HEADER = 0;
    /** Offset of a content row's view type within a section's block (1 is left for a footer). */
    public static final int ITEM = 2;

    /** The sections by tag, tags in display order. */
    public final OrderedSectionList sections = new OrderedSectionList();
    /** First view type of each section's block, by tag. */
    public final Map<String, Integer> sectionViewTypes = new HashMap<>();
    /** View types handed out so far; the next section's block starts here. */
    public int viewTypeCount;
    /** One holder per added section. */
    public final Map<ListSection, SectionHolder> sectionAdapters = new LinkedHashMap<>();

    @Override
    public int getItemCount() {
        int count = 0;
        for (String tag : sections.keys) {
            count += sections.map.get(tag).getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (String tag : sections.keys) {
            ListSection section = sections.map.get(tag);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = sectionViewTypes.get(tag);
                if (section.hasHeader && position == start) {
                    return base + HEADER;
                }
                return base + ITEM;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypes.entrySet()) {
            int base = entry.getValue();
            if (viewType < base || viewType >= base + VIEW_TYPES_PER_SECTION) {
                continue;
            }
            ListSection section = sections.map.get(entry.getKey());
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder;
            switch (viewType - base) {
                case HEADER: {
                    View view = inflater.inflate(section.headerResourceId, parent, false);
                    holder = section.getHeaderViewHolder(view);
                    break;
                }
                case ITEM: {
                    View view = inflater.inflate(section.itemResourceId, parent, false);
                    holder = section.getItemViewHolder(view);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Invalid view type " + viewType);
            }
            if (holder == null) {
                throw new IllegalStateException("Section " + entry.getKey() + " gave no holder for view type " + viewType);
            }
            return holder;
        }
        throw new IllegalArgumentException("Invalid view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (String tag : sections.keys) {
            ListSection section = sections.map.get(tag);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    offset--;
                }
                section.onBindItemViewHolder(holder, offset);
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
