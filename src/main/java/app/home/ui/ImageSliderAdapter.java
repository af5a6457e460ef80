/*
 * RecyclerView adapter that shows one Bitmap per slide: each row inflates the slider item layout,
 * and binding puts the bitmap at that position into the holder's ImageView.
 */
package app.home.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;

import java.util.List;

public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.SlideViewHolder> {

    public List<Bitmap> bitmaps;

    public ImageSliderAdapter(List<Bitmap> bitmaps) {
        // The list is kept by reference, so callers changing it must notify the adapter.
        this.bitmaps = bitmaps;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
        // A null bitmap in the list clears the image.
        holder.image.setImageBitmap(bitmaps.get(position));
    }

    @NonNull
    @Override
    public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_image_slider, parent, false);
        return new SlideViewHolder(view);
    }

    public static class SlideViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public SlideViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder so binding skips findViewById.
            image = itemView.findViewById(R.id.ivSlideImage);
        }
    }
}
