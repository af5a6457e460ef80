/*
 * Carries the PromotionsFragment so the adapter's click handler can cast to this type and reach
 * the fragment's list and activity.
 */
package app.promotions;

public class PromotionsAdapterListener implements PromotionsAdapter.OnPromotionClickListener {
    public final PromotionsFragment fragment;

    public PromotionsAdapterListener(PromotionsFragment fragment) {
        this.fragment = fragment;
    }
}
