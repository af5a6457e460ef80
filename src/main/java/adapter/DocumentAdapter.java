package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.ArrayList;
import java.util.List;

import app.favorites.ItemClickListener;
import model.DocumentInfo;

/**
 * Grid of identity-document types in the credit-history steps 1 and 2. Each cell is a TextView
 * with id R.id.document showing the label; the selected one is highlighted. A tap goes through
 * ItemClickListener (its default kind), which stores the position and tells the listener.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    /** Told which document type was tapped. */
    public interface Listener {
        default void onDocumentSelected(DocumentInfo document) {
        }
    }

    /** ItemClickListener's kind for this adapter (its default branch). */
    public static final int CLICK_KIND = 9;

    public final Context context;
    public final List<DocumentInfo> items;
    public Listener listener;
    public int selectedPosition = -1;

    public DocumentAdapter(Context context, List<DocumentInfo> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setId(R.id.document);
        label.setGravity(Gravity.CENTER);
        label.setPadding(8, 16, 8, 16);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(label);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DocumentInfo document = items.get(position);
        holder.label.setText(document.getLabel());
        if (position == selectedPosition) {
            holder.label.setBackgroundResource(R.drawable.select_item_3dp);
            holder.label.setTextColor(Color.parseColor("#554A9E"));
        } else {
            holder.label.setBackgroundColor(Color.TRANSPARENT);
            holder.label.setTextColor(Color.parseColor("#A7A7A7"));
        }
        holder.label.setOnClickListener(new ItemClickListener(this, position, document, CLICK_KIND));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
