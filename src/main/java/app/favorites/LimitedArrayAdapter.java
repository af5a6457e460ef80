/*
 * An array adapter for strings that shows at most limit rows of its list.
 */
package app.favorites;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

public class LimitedArrayAdapter extends ArrayAdapter<String> {
    public int limit;

    public LimitedArrayAdapter(@NonNull Context context, int resource, @NonNull List<String> objects, int limit) {
        super(context, resource, objects);
        this.limit = limit;
    }

    @Override
    public int getCount() {
        // For example, 10 strings with a limit of 5 show 5 rows, while 3 strings with a limit of 5
        // show 3.
        return Math.min(super.getCount(), limit);
    }
}
