/*
 * Stand-in for the sectioned RecyclerView adapter library (io.github.luizgrp.sectionedrecyclerviewadapter),
 * which can't be had here: no registry reachable from this build serves it. The app names it
 * under the package "sections"; only the members the app calls.
 */
package sections;

/**
 * The layouts of one section: the layout of each content item and, optionally, of its header.
 * Built through {@link Builder}; a section without a header layout has no header row.
 */
public final class SectionParams {

    /** Layout of each content item; must be set. */
    public final Integer itemResourceId;
    /** Layout of the header row, or null for a section without a header. */
    public final Integer headerResourceId;

    /**
     * Takes the builder's layouts. The second argument is not used (callers pass null).
     */
    public SectionParams(Builder builder, Object unused) {
        if (builder.itemResourceId == null) {
            throw new IllegalArgumentException("A section needs an item layout");
        }
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    /** Collects the layouts of a section; callers set the fields directly. */
    public static final class Builder {
        public Integer itemResourceId;
        public Integer headerResourceId;

        /** The argument is not used (callers pass null). */
        public Builder(Object unused) {
        }
    }
}
