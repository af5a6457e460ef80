/*
 * Holds a CategoryListFragment reference for OperatorAdapter operator clicks, and declares nothing
 * besides its constructor.
 */
package app.voucher;

import app.favorites.OperatorAdapter;

public class CategoryClickListener implements OperatorAdapter.OnOperatorClickListener {
    public final CategoryListFragment fragment;

    public CategoryClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }
}
