/*
 * Shows a list of ServiceItem favourites in a RecyclerView, inflating one item_favoritos row per
 * item and filling it in onBindViewHolder. The holder looks up the row's views once, so each bind
 * only sets image, name, company and payment code and attaches fresh click handlers. Row taps and
 * edit-icon taps go to listener objects built from this adapter, the bound item and the tags 1 and
 * 2.
 */
package app.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import app.home.ui.DialogClickListener;
import ui.inicio.listeners.ConfirmClickListener;
import app.api.model.ServiceItem;
import navigation.FragmentNavigator;
import app.core.util.FragmentHelper;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    public Context context;
    /**
     * Read live by getItemCount and onBindViewHolder, so it must not be null, and changes to it
     * need a notify call on the adapter before the rows match.
     */
    public List<ServiceItem> items;
    /**
     * The constructor leaves this null; it is only set from outside.
     */
    public FavoriteListener listener;

    public FavoritesAdapter(Context context, List<ServiceItem> items) {
        this.context = context;
        this.items = items;
    }

    public interface FavoriteListener {
        /** Told the action ("EDIT" or "CONSULT") picked on a favourite. */
        void onAction(ServiceItem service, String action);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_favoritos, viewGroup, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder viewHolder, int i) {
        final int position = i;
        ServiceItem service = items.get(position);

        // When decodeImage returns null the image view is cleared.
        if (service.decodeImage() != null) {
            viewHolder.image.setImageBitmap(service.decodeImage());
        } else {
            // Holders are recycled, so without clearing, a row reused from another favourite would
            // keep that favourite's bitmap.
            viewHolder.image.setImageDrawable(null);
        }

        viewHolder.name.setText(service.serviceName);
        viewHolder.company.setText(service.getCompanyName());

        // Hands the fixed label builder, the item's paymentCode and the target TextView to
        // FragmentNavigator.appendAndShow.
        FragmentNavigator.appendAndShow(FragmentHelper.startBuilder("C\u00f3digo de pago: "), service.paymentCode, viewHolder.paymentCode);

        // New listeners are made on every bind, so a recycled row's handlers always carry the item
        // it now shows; tag 1 is the row tap and tag 2 is the edit icon.
        viewHolder.container.setOnClickListener(new ConfirmClickListener(this, service, 1));
        viewHolder.editButton.setOnClickListener(new DialogClickListener(this, service, 2));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder is created once per inflated row and keeps the looked-up views; findViewById
     * returns null for an id missing from item_favoritos, and binding would then throw.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public ImageView editButton;
        public TextView paymentCode;
        public TextView name;
        public TextView company;
        public ImageView image;

        public FavoriteViewHolder(View v) {
            super(v);
            image       = v.findViewById(R.id.ivImagen);
            name        = v.findViewById(R.id.tvNombre);
            company     = v.findViewById(R.id.tvEmpresa);
            paymentCode = v.findViewById(R.id.tvCodigoPago);
            container   = v.findViewById(R.id.containerFavData);
            editButton  = v.findViewById(R.id.ivEdit);
        }
    }
}
