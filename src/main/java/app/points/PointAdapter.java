/*
 * Binds OfficePoint entries to card_puntos_bim rows. Each row gets the point's image loaded with
 * Glide and five labels for agency, distance, commerce name, address and services. The bind steps
 * match BinPointAdapter except for the row layout. The list is held by reference, so size changes
 * show on the next refresh.
 */
package app.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zentelix.bim.R;

import java.util.List;

import helpers.IntentFactory;

import app.core.AppRequestManager;
import app.core.DialogHelper;

import model.OfficePoint;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointViewHolder> {

    public final List<OfficePoint> points;
    /**
     * Passed to Glide.with for every image load, so loads follow this context's lifecycle.
     */
    public Context context;

    public PointAdapter(List<OfficePoint> points, Context context){
        this.points = points;
        this.context = context;
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int itemLayout = R.layout.card_puntos_bim;
        View itemView = IntentFactory.inflate(viewGroup, itemLayout, viewGroup, false);
        return new PointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PointViewHolder pointViewHolder, int position) {
        OfficePoint point = points.get(position);
        // The shared DialogHelper instance formats the distance, which is then shown as "A
        // <distance> metros de ti".
        String distance =  DialogHelper.instance.formatDistance(point.getDistance());
        ((AppRequestManager)  Glide.with(context)).loadFromUrl(point.getImageUrl()).into(pointViewHolder.image);
        pointViewHolder.agencyLabel.setText(point.getAgencyName());
        pointViewHolder.distanceLabel.setText("A " + distance + " metros de ti");
        pointViewHolder.commerceNameLabel.setText(point.getCommerceName());
        pointViewHolder.addressLabel.setText(point.getAddress());
        pointViewHolder.servicesLabel.setText(point.getServices());
    }

    @Override
    public int getItemCount() {
        // This counts the list as it is now. After changing it, the owner must notify the adapter
        // for the rows to update.
        return this.points.size();
    }

    /**
     * Finds the six row views once when the holder is created. The view ids are the same ones
     * BinPointAdapter's holder uses.
     */
    public static class PointViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView agencyLabel;
        public TextView distanceLabel;
        public TextView commerceNameLabel;
        public TextView addressLabel;
        public TextView servicesLabel;

        public PointViewHolder(View viewOne) {
            super(viewOne);
            image = (ImageView) viewOne.findViewById(R.id.imageAgencia);
            agencyLabel = (TextView) viewOne.findViewById(R.id.labelAgencia);
            distanceLabel = (TextView) viewOne.findViewById(R.id.labelDistance);
            commerceNameLabel = (TextView) viewOne.findViewById(R.id.labelCommerceName);
            addressLabel = (TextView) viewOne.findViewById(R.id.labelAddress);
            servicesLabel = (TextView) viewOne.findViewById(R.id.labelServices);
        }
    }

}
