/*
 * Stand-in for the CircularImageView library (com.mikhaellopez:circularimageview), which can't be
 * had here: no registry reachable from this build serves it. Only what the app uses.
 */
package com.mikhaellopez.circularimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a circle. The view is square; the circle fills it,
 * and the image is scaled to cover the circle and centred on it.
 */
public class CircularImageView extends ImageView {

    /**
     * Diameter of the circle in pixels (the side of the square view). The app's outline provider
     * (ui.outline.CircularImageOutline) reads it.
     */
    public int circleSize;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Drawable shaderSource;
    private Bitmap bitmap;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circleSize = Math.min(w, h);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        shaderSource = null;
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleSize <= 0) {
            return;
        }
        Bitmap image = currentBitmap();
        if (image == null) {
            return;
        }
        // Scale the image so that its shorter side spans the circle, and centre it.
        float scale = Math.max((float) circleSize / image.getWidth(), (float) circleSize / image.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((circleSize - image.getWidth() * scale) / 2f, (circleSize - image.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        float radius = circleSize / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
    }

    /** The image as a bitmap: a BitmapDrawable's own, else the drawable drawn once into one. */
    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable != shaderSource || bitmap == null) {
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : circleSize;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : circleSize;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            shaderSource = drawable;
        }
        return bitmap;
    }
}
