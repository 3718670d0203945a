/*
 * Mutable holder for a native ad's assets (text, images, icon, rating, store, price, media view
 * and video controller), which a mediation adapter fills through setters and ad code reads back
 * through getters. Subclasses must supply trackViews, which receives a root view and two
 * String-keyed maps of asset views and extra views. The single-view track and untrack hooks and
 * cancelUnconfirmedClick do nothing unless they are overridden. Every asset getter and setter is
 * final, so subclasses can change tracking and playback behaviour but not how assets are stored.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAdImage;

import java.util.List;
import java.util.Map;

public abstract class NativeAdMapper {
   private String headline;
   /**
    * This is a raw List that getImages and setImages expose as List<NativeAdImage>; the getter
    * returns this same instance, not a copy.
    */
   private List images;
   private String body;
   private NativeAdImage icon;
   private String callToAction;
   private String advertiser;
   /**
    * Because the rating is a boxed Double, it stays null until setStarRating is called.
    */
   private Double starRating;
   private String store;
   private String price;
   /**
    * The field is private and has no setter, so it keeps Java's default of false for every
    * instance.
    */
   private boolean hasVideoContent;
   private VideoController videoController;
   /**
    * Both override flags stay false until their matching setter is called.
    */
   private boolean overrideClickHandling;
   private boolean overrideImpressionRecording;
   private View mediaView;
   /**
    * The field is private and has no setter, so getAspectRatio returns 0.0 unless a subclass
    * overrides that method.
    */
   private float aspectRatio;
   private Object adObject;
   private View adChoicesContent;
   /**
    * The Bundle is created once and has no setter, so getExtras never returns null and every
    * caller shares this one Bundle.
    */
   private Bundle extras = new Bundle();

   public void cancelUnconfirmedClick() {
   }

   public boolean hasVideoContent() {
      return this.hasVideoContent;
   }

   public float getAspectRatio() {
      return this.aspectRatio;
   }

   public void trackView(View view) {
   }

   public void untrackView(View view) {
   }

   /**
    * This is the only abstract method, so each subclass must decide how the root view and the
    * String-keyed asset and extra view maps are tracked.
    */
   public abstract void trackViews(View view, Map<String, View> assetViews, Map<String, View> extraViews);

   /**
    * Playback position and duration are both a fixed 0.0 unless a subclass overrides them.
    */
   public float getCurrentTime() {
      return 0.0F;
   }

   public float getDuration() {
      return 0.0F;
   }

   public final VideoController getVideoController() {
      return this.videoController;
   }

   public View getAdChoicesContent() {
      return this.adChoicesContent;
   }

   public final String getHeadline() {
      return this.headline;
   }

   /**
    * The raw images list is returned through an unchecked view that treats its elements as
    * NativeAdImage.
    */
   public final List<NativeAdImage> getImages() {
      return this.images;
   }

   public final String getBody() {
      return this.body;
   }

   public final NativeAdImage getIcon() {
      return this.icon;
   }

   public final String getCallToAction() {
      return this.callToAction;
   }

   public final String getAdvertiser() {
      return this.advertiser;
   }

   /**
    * Returns null when no rating has been set.
    */
   public final Double getStarRating() {
      return this.starRating;
   }

   public final String getStore() {
      return this.store;
   }

   public final String getPrice() {
      return this.price;
   }

   public final View getMediaView() {
      return this.mediaView;
   }

   /**
    * Returns the live Bundle, so anything a caller puts into it stays in this mapper.
    */
   public final Bundle getExtras() {
      return this.extras;
   }

   public final boolean getOverrideImpressionRecording() {
      return this.overrideImpressionRecording;
   }

   public final boolean getOverrideClickHandling() {
      return this.overrideClickHandling;
   }

   public final Object getAdObject() {
      return this.adObject;
   }

   public final void setHeadline(String headline) {
      this.headline = headline;
   }

   public final void setImages(List<NativeAdImage> images) {
      this.images = images;
   }

   public final void setBody(String body) {
      this.body = body;
   }

   public final void setIcon(NativeAdImage icon) {
      this.icon = icon;
   }

   public final void setCallToAction(String callToAction) {
      this.callToAction = callToAction;
   }

   public final void setAdvertiser(String advertiser) {
      this.advertiser = advertiser;
   }

   public final void setStarRating(Double starRating) {
      this.starRating = starRating;
   }

   public final void setStore(String store) {
      this.store = store;
   }

   public final void setPrice(String price) {
      this.price = price;
   }

   public final void setVideoController(VideoController videoController) {
      this.videoController = videoController;
   }

   public final void setOverrideClickHandling(boolean overrideClickHandling) {
      this.overrideClickHandling = overrideClickHandling;
   }

   public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
      this.overrideImpressionRecording = overrideImpressionRecording;
   }

   public final void setAdObject(Object adObject) {
      this.adObject = adObject;
   }

   public final void setMediaView(View mediaView) {
      this.mediaView = mediaView;
   }
}
