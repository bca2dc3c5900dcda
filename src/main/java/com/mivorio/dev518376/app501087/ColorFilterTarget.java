/*
 * A Glide image view target that runs an optional ColorMatrix as a color filter over every
 * drawable it shows, whether loaded, placeholder or error. It keeps the last loaded drawable so
 * that setColorMatrix can re-filter it later and onStart and onStop can run or pause its
 * animation. Static drawables that are nearly square, shown in a nearly square view, are wrapped
 * to the view's width before display.
 */
package com.mivorio.dev518376.app501087;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilterTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

   private ColorMatrix colorMatrix;
   private com.bumptech.glide.load.resource.drawable.GlideDrawable resource;
   /**
    * Never reassigned here, so every drawable shown is set to loop forever.
    */
   private int loopCount = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;

   public ColorFilterTarget(ImageView image, ColorMatrix colorMatrix) {
      super(image);
      this.colorMatrix = colorMatrix;
   }

   /**
    * A null matrix is only stored: the filter already on the shown drawable stays until the next
    * load.
    */
   public final void setColorMatrix(ColorMatrix cm) {
      this.colorMatrix = cm;

      if (this.resource != null) {
         if (cm != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            // Mutating first gives this drawable its own state, so the filter does not also tint
            // other drawables that share it.
            this.resource.mutate();
            this.resource.setColorFilter(filter);
            this.resource.setLoopCount(this.loopCount);
            this.setResource(this.resource);
         }
      }
   }

   @Override
   public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r,
                 com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> cb) {
      // Square drawables shown in a square view are wrapped to fill the view's width
      if ( !r.isAnimated())
      {

         // Both ratios allow 5% slack: a 300x310 view gives 0.968, within 0.05 of 1, so it counts
         // as square.
         float viewRatio = (float)this.view.getWidth() / (float)this.view.getHeight();
         float drawRatio = (float)r.getIntrinsicWidth() / (float)r.getIntrinsicHeight();
         boolean viewIsSquare = Math.abs(viewRatio - 1.0F) <= 0.05F;
         boolean drawableIsSquare = Math.abs(drawRatio - 1.0F) <= 0.05F;

         if (viewIsSquare && drawableIsSquare)
         {
            r = new com.bumptech.glide.request.target.SquaringDrawable(r, this.view.getWidth());
         }
      }
      if ((r != null) && (this.colorMatrix != null))
      {

         ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
         r.mutate();
         r.setColorFilter(filter);
      }
      // The kept drawable is set only after the base class has displayed it, and is then started
      // at once.
      super.onResourceReady(r, cb);
      // The shown drawable is kept so onStart() and onStop() can start and stop it later.
      this.resource = r;
      r.setLoopCount(this.loopCount);
      this.resource.start();
   }

   /**
    * Used for placeholder and error drawables, so they get the same filter as the loaded image.
    */
   @Override
   public final void setDrawable(Drawable resource) {
      if (resource != null) {
         if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
         }
      }
      this.view.setImageDrawable(resource);
   }

   /**
    * Shows the drawable as is; the filter was already applied in onResourceReady or
    * setColorMatrix.
    */
   @Override
   protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
      this.view.setImageDrawable(resource);
   }


   @Override
   public final void onStart() {
      if (this.resource != null) {
         this.resource.start();
      }
   }

   @Override
   public final void onStop() {
      if (this.resource != null) {
         this.resource.stop();
      }
   }



   @Override
   public void onLoadStarted(Drawable placeholder) {
      super.onLoadStarted(placeholder);
   }


   @Override
   public void onLoadFailed(Exception error, Drawable errorDrawable) {
      super.onLoadFailed(error, errorDrawable);
   }


   @Override
   public final void onLoadCleared(Drawable placeholder) {
      super.onLoadCleared(placeholder);
   }

}
