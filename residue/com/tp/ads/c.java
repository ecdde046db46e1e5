/*
 * Builds and starts an Open Measurement viewability session for the ad in an InnerActivity and
 * stores the session in K and its event objects in L and M on that activity. It takes the first
 * viewability vendor from the VAST config, if there is one. It picks a creative type from the flag
 * t and from whether the config has a disk media file. Then it registers the ad view, starts the
 * session and reports the ad as loaded. Any Throwable is caught and logged, so the runnable itself
 * never throws.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.tp.ads.adx.utils.AdSessionUtil;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.vast.VastVideoConfig;
import com.tp.vast.ViewabilityVendor;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

/**
 * Sets up the viewability ad session for the activity's ad.
 */
public class c implements Runnable {
    public final InnerActivity a;

    public c(InnerActivity innerActivity) {
        this.a = innerActivity;
    }

    @Override
    public void run() {
        try {
            // Uses only the first vendor the iterator returns. With a null or empty set, the key,
            // parameters and script URL stay null and are passed on as null.
            Set<ViewabilityVendor> viewabilityVendors = this.a.c.getViewabilityVendors();
            URL javascriptResourceUrl = null;
            String vendorKey = null;
            String verificationParameters = null;
            if (viewabilityVendors != null) {
                Iterator<ViewabilityVendor> iterator = viewabilityVendors.iterator();
                if (iterator.hasNext()) {
                    ViewabilityVendor vendor = iterator.next();
                    vendorKey = vendor.getVendorKey();
                    verificationParameters = vendor.getVerificationParameters();
                    javascriptResourceUrl = vendor.getJavascriptResourceUrl();
                }
            }
            // When t is false, the creative is VIDEO if the config has a non-empty disk media file
            // URL and NATIVE_DISPLAY otherwise, and view v is registered. When t is true, the
            // creative is HTML_DISPLAY and view w is registered.
            if (!this.a.t) {
                VastVideoConfig vastVideoConfig = this.a.c;
                boolean isVideo = vastVideoConfig != null && !TextUtils.isEmpty(vastVideoConfig.getDiskMediaFileUrl());
                this.a.K = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), javascriptResourceUrl, verificationParameters, vendorKey, null, isVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
                if (this.a.K != null) {
                    // Both event objects are built from the new session before start and kept on
                    // the activity next to K.
                    this.a.L = AdEvents.createAdEvents(this.a.K);
                    this.a.M = MediaEvents.createMediaEvents(this.a.K);
                    if (isVideo) {
                        TPInnerMediaView mediaView = this.a.a;
                        if (mediaView != null) {
                            // Handing the session and media events to the media view only happens
                            // for video, and only when the media view exists.
                            mediaView.setMediaEvent(this.a.K, this.a.M);
                        }
                    }
                    this.a.K.registerAdView(this.a.v);
                    // In both branches InnerActivity.b runs after the ad view is registered and
                    // before the session is started.
                    InnerActivity.b(this.a);
                    this.a.K.start();
                    AdEvents adEvents = this.a.L;
                    if (adEvents != null) {
                        if (isVideo) {
                            // Video reports the load with skippable VAST properties, passing x
                            // multiplied by 1000 as the skip offset (e.g. x = 5 gives 5000),
                            // autoplay true and a standalone position.
                            VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableMedia(this.a.x * 1000, true, Position.STANDALONE);
                            this.a.L.loaded(vastProperties);
                        } else {
                            adEvents.loaded();
                        }
                    }
                }
            } else {
                this.a.K = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), javascriptResourceUrl, verificationParameters, vendorKey, null, CreativeType.HTML_DISPLAY);
                if (this.a.K != null) {
                    // The HTML branch creates no media events and reports the load without VAST
                    // properties.
                    this.a.K.registerAdView(this.a.w);
                    this.a.L = AdEvents.createAdEvents(this.a.K);
                    InnerActivity.b(this.a);
                    this.a.K.start();
                    AdEvents adEvents = this.a.L;
                    if (adEvents != null) {
                        adEvents.loaded();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Setup errors are swallowed here, and whichever of K, L and M were already assigned
            // keep their values.
            Log.d("InnerSDK", "setupAdSession failed", throwable);
        }
    }
}
