/*
 * Binds a list of Filter entries to rows, each showing a name and a switch, and reports switch
 * changes to a FilterListener by adapter position. The listener is read when a row's holder is
 * created, so it must be set before rows exist; holders made earlier keep a null listener and
 * report nothing. The adapter never writes selected itself; the listener gets the position and the
 * switch and decides what to update.
 */
package movements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    public List<Filter> filters;
    public FilterListener listener;

    public FilterAdapter(List<Filter> filters) {
        this.filters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_filtro, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder mholder = (FilterViewHolder) holder;
        mholder.label.setText(filters.get(position).name);
        // setChecked on a recycled row whose state differs fires the change listener, so binding
        // can itself call onToggle.
        mholder.toggle.setChecked(filters.get(position).selected);

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public Switch toggle;

        public FilterViewHolder(@NonNull View itemView, final FilterListener listener) {
            super(itemView);

            label = itemView.findViewById(R.id.filtro);
            toggle = itemView.findViewById(R.id.swt);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(listener != null){
                        // NO_POSITION means the row is being removed or its position is not yet
                        // known, so the change goes unreported.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            listener.onToggle(pos, toggle);
                        }
                    }
                }
            });
        }
    }


    public interface FilterListener {

        void onToggle(int position, Switch button);
    }
}
