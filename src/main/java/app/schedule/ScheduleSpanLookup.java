/*
 * Sets grid span sizes by asking the activity's sectionAdapter for the view type at each position.
 */
package app.schedule;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zentelix.bim.lanleraGetCredit.CCronogramaPagosActivity;

public class ScheduleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final CCronogramaPagosActivity activity;

    public ScheduleSpanLookup(final CCronogramaPagosActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // view types that are multiples of 6 take three spans
        int viewType = activity.sectionAdapter.getItemViewType(position);
        // View type 12 gives 12 % 6 = 0 and so 3 spans, while type 7 gives 1 span. A negative type
        // such as -6 also yields 0 and 3 spans.
        return viewType % 6 == 0 ? 3 : 1;
    }
}
