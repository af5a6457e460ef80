package app.promotions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

import model.Promotion;

/**
 * One card per promotion. Only the image is bound, and only for promotions whose status is ACTIVO.
 */
public class PromotionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Definición de variables para el adaptador
    public List<Promotion> promotions;          // Lista de promociones

    // Constructor principal del adaptador
    public PromotionsAdapter(List<Promotion> promotions) {
        // Kept by reference, so it always reflects the fragment's list.
        this.promotions = promotions;
    }

    // Definición del listener de las diferentes promociones
    public PromotionsAdapter.OnPromotionClickListener clickListener;

    // Método para crear cada ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_promocion, parent, false);
        parent.getContext();
        // Each holder copies the listener at creation, so later changes to clickListener do not
        // reach existing holders.
        return new PromotionsAdapter.PromotionViewHolder(view, clickListener);
    }

    // Método para configurar cada ViewHolder
    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {
        PromotionsAdapter.PromotionViewHolder promotionViewHolder = (PromotionsAdapter.PromotionViewHolder) holder;
        // Case-insensitive comparison. Promotions that are not active, or that have no bitmap, show
        // no image.
        promotionViewHolder.promoImage.setImageDrawable(null);
        if ( this.promotions.get(position).status.equalsIgnoreCase("ACTIVO") ){
            if ( this.promotions.get(position).image != null ) {
                promotionViewHolder.promoImage.setImageBitmap(this.promotions.get(position).image);
            }
        }
    }

    // Método para retornar el tamaño de la lista de datos
    @Override
    public int getItemCount() {
        return this.promotions.size();
    }
    /**
     * Interfaz que permite la comunicación entre el Fragment y el RecyclerViewHolder.
     */
    public interface OnPromotionClickListener {

    }

    // Clase PromotionViewHolder
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        // Definición de variables componentes
        public ImageView promoImage;

        public PromotionViewHolder(View itemView,
                                   final OnPromotionClickListener listener) {
            super(itemView);
            // Enlazamos la lógica con la vista
            this.promoImage = itemView.findViewById(R.id.promofoto);

            // Capturamos el evento para abrir la vista de Detalle de Promociones
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // NO_POSITION while the item is removed or the layout is pending, and the
                        // click is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            PromotionsAdapterListener promotionsAdapter = (PromotionsAdapterListener) listener;
                            // Asignamos el Valor del Título del Detalle
                            if (promotionsAdapter.fragment.promotions.get(position).title != null) {
                                if (!promotionsAdapter.fragment.promotions.get(position).title.isEmpty()) {
                                    PromotionsFragment.detailTitle = promotionsAdapter.fragment.promotions.get(position).title;
                                }
                            }

                            // Abrimos la vista del detalle de las Promociones
                            PromotionDetailFragment newFragment = new PromotionDetailFragment(promotionsAdapter.fragment.promotions.get(position).id);
                            FragmentManager fragmentManager = promotionsAdapter.fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, newFragment);
                            // The only navigation in this package that adds to the back stack.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        }
                    }
                }
            });
        }
    }
}
