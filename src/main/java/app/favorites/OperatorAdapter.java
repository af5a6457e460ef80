/*
 * Shows ProfileEntry items as tappable logos with names, using the item_categorias layout, and
 * highlights the one at selectedPosition. onBindViewHolder sets the item's bitmap, or a default
 * logo when there is none, and sets the name. It then picks the selected or unselected background
 * by comparing the row's position with selectedPosition. Each logo tap goes to an
 * OperatorClickListener of kind 1 carrying this adapter, the position and the item.
 */
package app.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import app.operators.OperatorClickListener;
import payment.ProfileEntry;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ProfileEntry> items;
    /**
     * NO_POSITION (-1) at start, so no row matches and every logo gets the unselected background
     * until something sets this.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnOperatorClickListener listener;

    public OperatorAdapter(Context context, List<ProfileEntry> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categorias, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperatorViewHolder viewHolder = (OperatorViewHolder) holder;
        int adapterPosition = position;
        ProfileEntry item = items.get(adapterPosition);

        // Setting a default image when there is no bitmap also replaces whatever image a recycled
        // holder still shows.
        if (item.getBitmap() != null) {
            viewHolder.logoImage.setImageBitmap(item.getBitmap());
        }else {
            viewHolder.logoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.default_image_logo));
        }


        viewHolder.nameText.setText(item.getName());

        // Both backgrounds are set explicitly because holders are reused.
        if (adapterPosition == selectedPosition) {
            viewHolder.logoImage.setBackgroundResource(R.drawable.bg_clic_operador);
        }else {
            viewHolder.logoImage.setBackgroundResource(R.drawable.bg_unclic_operador);
        }

        // A new listener per bind, holding the position from this bind.
        viewHolder.logoImage.setOnClickListener(new OperatorClickListener(this, adapterPosition, item, 1));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView nameText;

        public OperatorViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imageCategoria);
            nameText = itemView.findViewById(R.id.tvNombre);
        }
    }

    public interface OnOperatorClickListener {

    }
}
