/*
 * A Glide target that does nothing with a load except hold its request: every lifecycle and load
 * callback is empty. The request lives in a RequestHolder passed in by the caller, not in the
 * target, so whoever holds that object can reach it.
 */
package com.mivorio.dev518376.app501087;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public final class ClearingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {

   /**
    * Backing store for the request; getRequest and setRequest only read and write through it.
    */
   private RequestHolder requestHolder;

   public ClearingTarget(RequestHolder requestHolder) {
      this.requestHolder = requestHolder;
   }

   @Override
   public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
      cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
      throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public Request getRequest() {
      return this.requestHolder.getRequest();
   }

   @Override
   public void setRequest(Request request) {
      this.requestHolder.setRequest(request);
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> glideAnimation) {
   }

   @Override
   public void onLoadFailed(Exception error, Drawable errorDrawable) {
   }

   @Override
   public void onLoadStarted(Drawable placeholder) {
   }

   @Override
   public void onLoadCleared(Drawable placeholder) {
   }
}
