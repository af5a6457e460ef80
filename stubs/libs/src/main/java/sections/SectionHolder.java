/*
 * Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
 * which can't be had here: no registry reachable from this build serves it. The app names it
 * under the package "sections"; only the members the app calls.
 */
package sections;

/**
 * Ties one section to the adapter that shows it. The adapter keeps one per section, in
 * {@link SectionedAdapter#sectionAdapters}, so that a section is added at most once.
 */
public final class SectionHolder {

    public final SectionedAdapter adapter;
    public final ListSection section;

    public SectionHolder(SectionedAdapter adapter, ListSection section) {
        this.adapter = adapter;
        this.section = section;
    }
}
