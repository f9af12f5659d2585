package com.example.ads

import android.app.Activity
import android.content.Context

/**
 * AdMob Manager for Result Path App
 * 
 * TEST IDs:
 * Banner: ca-app-pub-3940256099942544/6300978111
 * Interstitial: ca-app-pub-3940256099942544/1033173712
 * Native: ca-app-pub-3940256099942544/2247696110
 */
object AdMobManager {
    
    /**
     * Initialize AdMob SDK
     */
    fun initialize(context: Context) {
        // AdMob disabled
    }
    
    /**
     * Load an interstitial ad
     */
    fun loadInterstitial(context: Context) {
        // AdMob disabled
    }
    
    /**
     * Show an interstitial ad if loaded
     * @param activity The activity to show the ad on
     * @param onAdDismissed Callback when ad is dismissed
     */
    fun showInterstitial(activity: Activity, onAdDismissed: () -> Unit = {}) {
        // AdMob disabled, just call callback
        onAdDismissed()
    }
    
    // Test IDs
    const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111"
    /**
     * Interstitial unit ID. showInterstitial calls onAdDismissed at once, so callers that wait for
     * dismissal before navigating continue immediately.
     */
    const val TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    /**
     * Native unit ID, kept alongside the banner and interstitial IDs listed in the object's doc
     * comment.
     */
    const val TEST_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"
}
