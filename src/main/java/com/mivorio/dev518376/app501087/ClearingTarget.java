package com.mivorio.dev518376.app501087;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Target that keeps its request in a RequestHolder and ignores every resource and placeholder it
 * receives.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

   private RequestHolder target;

   public ClearingTarget(RequestHolder target) {
      this.target = target;
   }

   @Override
   public void a(com.bumptech.glide.f.b.g cb) {
      // Reports Integer.MIN_VALUE for both dimensions and then always throws.
      cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
      throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
   }

   @Override
   public void b() {
   }

   @Override
   public void c() {
   }

   @Override
   public b_2 a() {
      // The request is read from and written to the holder, so the holder always sees this
      // target's current request.
      return this.target.getRequest();
   }

   @Override
   public void a(b_2 request) {
      this.target.setRequest(request);
   }

   @Override
   public void e_() {
   }

   @Override
   public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
   }

   @Override
   public void a(Exception error, Drawable errorDrawable) {
   }

   @Override
   public void a(Drawable placeholder) {
   }

   @Override
   public void b(Drawable placeholder) {
   }
}
