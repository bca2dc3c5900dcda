package com.mivorio.dev518376.app501087;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies the current ColorMatrix, if any, to every drawable it shows.
 */
public class ColorFilterTarget extends com.bumptech.glide.f.b.c {

   private ColorMatrix colorMatrix;
   private com.bumptech.glide.load.resource.a.b resource;
   private int transitionType = -1;

   public ColorFilterTarget(ImageView image, ColorMatrix colorMatrix) {
      super(image);
      this.colorMatrix = colorMatrix;
   }

   /**
    * A new matrix is applied at once to the drawable already shown. A null matrix leaves the
    * existing filter in place.
    */
   public final void setColorMatrix(ColorMatrix cm) {
      this.colorMatrix = cm;

      if (this.resource != null) {
         if (cm != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            // Mutating first keeps the filter from reaching other drawables that share the same
            // constant state.
            this.resource.mutate();
            this.resource.setColorFilter(filter);
            this.resource.a(this.transitionType);
            this.setResource(this.resource);
         }
      }
   }

   public void a(com.bumptech.glide.load.resource.a.b r,
                 com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> cb) {
      // Square drawables shown in a square view are wrapped to fill the view's width
      if ( !r.a())
      {

         // A ratio within 0.05 of 1 counts as square. Example: a 200x205 view gives about 0.976.
         // Only when both ratios pass is the drawable wrapped to the view width.
         float screenRatio = (float)((ImageView) this.h).getWidth() / (float)((ImageView) this.h).getHeight();
         float drawRatio = (float)r.getIntrinsicWidth() / (float)r.getIntrinsicHeight();
         boolean img_ratio = Math.abs(screenRatio - 1.0F) <= 0.05F;
         boolean view_ratio = Math.abs(drawRatio - 1.0F) <= 0.05F;

         if (img_ratio && view_ratio)
         {
            r = new com.bumptech.glide.f.b.h(r, ((ImageView) this.h).getWidth());
         }
      }
      if ((r != null) && (this.colorMatrix != null))
      {

         ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
         r.mutate();
         r.setColorFilter(filter);
      }
      super.a(r, cb);
      // The shown drawable is kept so b() and c() can start and stop it later.
      this.resource = r;
      r.a(ColorFilterTarget.this.transitionType);
      this.resource.start();
   }

   @Override
   public final void c(Drawable resource) {
      if (resource != null) {
         if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
         }
      }
      ((ImageView) this.h).setImageDrawable(resource);
   }

   private void setResource(com.bumptech.glide.load.resource.a.b resource) {
      ((ImageView) this.h).setImageDrawable(resource);
   }


   @Override
   public final void b() {
      if (this.resource != null) {
         this.resource.start();
      }
   }

   @Override
   public final void c() {
      if (this.resource != null) {
         this.resource.stop();
      }
   }



   @Override
   public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
      a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
   }


   @Override
   public void a(Drawable placeholder) {
      super.a(placeholder);
   }


   @Override
   public void a(Exception error, Drawable errorDrawable) {
      super.a(error, errorDrawable);
   }


   @Override
   public final void b(Drawable placeholder) {
      super.b(placeholder);
   }


   @Override
   public final void a(Object resource) {
      this.setResource((com.bumptech.glide.load.resource.a.b) resource);
   }

}
