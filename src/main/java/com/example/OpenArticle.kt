package com.example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.example.ads.AdMobManager
import com.example.analytics.AnalyticsHelper

/**
 * Logs the open, lets an Activity show the interstitial first, then views the url.
 */
fun openArticle(context: Context, url: String) {
    AnalyticsHelper.logArticleOpen(url)
    val view = {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
    if (context is Activity) AdMobManager.showInterstitial(context, view) else view()
}
