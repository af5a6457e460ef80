package ui.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class CircularImageOutline extends ViewOutlineProvider {
    public final CircularImageView image;

    @Override
    public void getOutline(View view, Outline outline) {
        if (outline != null) {
            // The oval is a square anchored at the top-left corner, sized from image.circleSize
            // rather than from the view's size. A null outline is skipped.
            outline.setOval(0, 0, image.circleSize, image.circleSize);
        }
    }

    public CircularImageOutline(CircularImageView image) {
        super();
        this.image = image;
    }
}
