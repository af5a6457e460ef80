/*
 * Shows CompanyOrder items as tappable logos named by their company, using the item_categorias
 * layout. The row at selectedPosition gets the selected background and every other row gets the
 * unselected one. onBindViewHolder falls back to a default logo when an item has no bitmap. Each
 * logo tap is handed to an OperatorClickListener of kind 3 with this adapter, the position and the
 * item.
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
import payment.CompanyOrder;

import java.util.List;

public class OperatorListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CompanyOrder> items;
    /**
     * Starts at NO_POSITION (-1), so no logo is highlighted until this is changed.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnProviderSelectedListener listener;

    public OperatorListAdapter(Context context, List<CompanyOrder> items) {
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
        CompanyOrder item = items.get(adapterPosition);

        // The default logo is set explicitly so a recycled holder never keeps another company's
        // image.
        if (item.getImageBitmap() != null) {
            viewHolder.logoImage.setImageBitmap(item.getImageBitmap());
        }else {
            viewHolder.logoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.default_image_logo));
        }


        viewHolder.nameText.setText(item.getCompany());

        // Both branches set a background because holders are reused.
        if (adapterPosition == selectedPosition) {
            viewHolder.logoImage.setBackgroundResource(R.drawable.bg_clic_operador);
        }else {
            viewHolder.logoImage.setBackgroundResource(R.drawable.bg_unclic_operador);
        }

        // A fresh listener each bind, capturing the position and the CompanyOrder shown.
        viewHolder.logoImage.setOnClickListener(new OperatorClickListener(this, adapterPosition, item, 3));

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

    /**
     * The receiver of a chosen provider, identified by its CompanyOrder.
     */
    public interface OnProviderSelectedListener {
        void onProviderSelected(CompanyOrder providers);
    }
}
