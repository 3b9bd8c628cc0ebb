/*
 * Crops a bitmap to its centered square and paints that square as an anti-aliased circle, for use
 * as a Glide transformation. The Context constructor takes Glide's shared bitmap pool, and the
 * output bitmap is taken from that pool when one of the right size is free. transform works out
 * the square's side and offsets, shifts a clamped shader by those offsets, draws one circle
 * filling the square, and wraps the result so it can return to the pool.
 */
package com.mm.the_random_project.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CircleTransformation implements Transformation {
    private BitmapPool bitmapPool;

    public CircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key, so changing it stops earlier circle results
        // from matching.
        return "random_circl_imag_load_gridle()";
    }

    @Override
    public Resource transform(Resource resource, int outWidth, int outHeight) {
        Bitmap source = (Bitmap) resource.get();
        int minSize = Math.min(source.getWidth(), source.getHeight());

        // These offsets center the crop: a 300x200 source gives minSize 200, x 50 and y 0, so the
        // shader is moved 50 pixels left and the middle 200 columns are drawn.
        int x = (source.getWidth() - minSize) / 2;
        int y = (source.getHeight() - minSize) / 2;

        // The pool gives null when it holds no bitmap of this size and config, so a new bitmap is
        // allocated instead.
        Bitmap squaredBitmap = bitmapPool.get(minSize, minSize, Bitmap.Config.ARGB_8888);
        if (squaredBitmap == null) {
            squaredBitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(squaredBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The radius is half the side, so for a side of 200 the circle is centered at (100,100)
        // with radius 100 and touches all four edges.
        float r = minSize / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Wrapping with the pool lets the bitmap go back into the pool when Glide releases the
        // resource.
        return BitmapResource.obtain(squaredBitmap, bitmapPool);
    }
}
