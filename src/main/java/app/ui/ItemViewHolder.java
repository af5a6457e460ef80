/*
 * RecyclerView holder for one row view; its constructor looks up the R.id.item TextView in that
 * row.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);

        TextView textView = itemView.findViewById(R.id.item);

    }
}
