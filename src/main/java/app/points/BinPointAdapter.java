/*
 * Binds a list of OfficePoint entries to card_point_bin_detail rows in a RecyclerView. Each bind
 * loads the point's image through Glide into the row's image view and fills five text labels,
 * formatting the distance through DialogHelper. The list is held by reference, so the item count
 * follows its current size.
 */
package app.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import helpers.IntentFactory;

import app.core.AppRequestManager;
import app.core.DialogHelper;

import model.OfficePoint;

public class BinPointAdapter extends RecyclerView.Adapter<BinPointAdapter.BinPointViewHolder> {

    public final List<OfficePoint> points;
    /**
     * Passed to Glide.with on every bind, so image loads follow this context's lifecycle.
     */
    public Context context;

    public BinPointAdapter(List<OfficePoint> points, Context context){
        this.points = points;
        this.context = context;
    }

    @Override
    public BinPointViewHolder onCreateViewHolder(ViewGroup parent, int itemType){
        int itemLayout = com.zentelix.bim.R.layout.card_point_bin_detail;
        View itemView = IntentFactory.inflate(parent,itemLayout,parent,false);
        return new BinPointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BinPointAdapter.BinPointViewHolder holder, int position) {
        DialogHelper dialogHelper = new DialogHelper();
        // formatDistance turns the point's raw distance into the text placed in the distance label
        // below.
        String distance =  dialogHelper.formatDistance(points.get(position).getDistance());
        ((AppRequestManager)  com.bumptech.glide.Glide.with(context)).loadFromUrl(points.get(position).getImageUrl()).into(holder.image);
        holder.agencyLabel.setText(points.get(position).getAgencyName());
        // The label reads "A <distance> metros de ti", so the formatted value is shown as metres.
        holder.distanceLabel.setText("A " +distance + " metros de ti");
        holder.commerceNameLabel.setText(points.get(position).getCommerceName());
        holder.addressLabel.setText(points.get(position).getAddress());
        holder.servicesLabel.setText(points.get(position).getServices());
    }

    @Override
    public int getItemCount(){
        // This counts the list as it is now. After changing it, the owner must notify the adapter
        // for the rows to update.
        return points.size();
    }

    /**
     * Looks up the six row views once per created view, so each bind only sets their content.
     */
    public static class BinPointViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView agencyLabel;
        public TextView distanceLabel;
        public TextView commerceNameLabel;
        public TextView addressLabel;
        public TextView servicesLabel;

        public BinPointViewHolder(View viewBin){
            super(viewBin);
            image = (ImageView) viewBin.findViewById(com.zentelix.bim.R.id.imageAgencia);
            agencyLabel = (TextView) viewBin.findViewById(com.zentelix.bim.R.id.labelAgencia);
            distanceLabel = (TextView) viewBin.findViewById(com.zentelix.bim.R.id.labelDistance);
            commerceNameLabel = (TextView) viewBin.findViewById(com.zentelix.bim.R.id.labelCommerceName);
            addressLabel = (TextView) viewBin.findViewById(com.zentelix.bim.R.id.labelAddress);
            servicesLabel = (TextView) viewBin.findViewById(com.zentelix.bim.R.id.labelServices);
        }
    }
}
