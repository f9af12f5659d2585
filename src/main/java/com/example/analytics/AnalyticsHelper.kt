/*
 * Keeps one Firebase Analytics instance in this object and sends named app events through it.
 * initialize must run first: until it succeeds the field is null, so the safe calls skip sending,
 * but the debug log line after each call still prints. Each logging method builds an optional
 * Bundle of parameters, logs the event, and catches any exception, writing it to the error log
 * instead of passing it to the caller.
 */
package com.example.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics Helper
 * Centralized tracking for app events
 * Errors are caught and logged, never thrown
 */
object AnalyticsHelper {
    
    /**
     * Null until initialize succeeds, and still null if getInstance throws.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    
    /**
     * Initialize Firebase Analytics
     */
    fun initialize(context: Context) {
        try {
            // The application context is used so this long-lived object holds no reference to a
            // shorter-lived context such as an Activity.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
            Log.d("AnalyticsHelper", "Firebase Analytics initialized successfully")
        } catch (e: Exception) {
            Log.e("AnalyticsHelper", "Failed to initialize Firebase Analytics", e)
        }
    }
    
    /**
     * Track when app opens
     */
    fun logAppOpen() {
        try {
            // app_open carries no parameters, so null is passed instead of a Bundle.
            firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)
            Log.d("AnalyticsHelper", "Logged app_open event")
        } catch (e: Exception) {
            Log.e("AnalyticsHelper", "Error logging app_open", e)
        }
    }
    
    /**
     * Track when an article is opened
     */
    fun logArticleOpen(url: String) {
        try {
            val bundle = Bundle().apply {
                putString("article_url", url)
            }
            firebaseAnalytics?.logEvent("article_open", bundle)
            Log.d("AnalyticsHelper", "Logged article_open event with url: $url")
        } catch (e: Exception) {
            Log.e("AnalyticsHelper", "Error logging article_open", e)
        }
    }
    
    /**
     * Track when search is used
     */
    fun logSearchUsed(query: String) {
        try {
            val bundle = Bundle().apply {
                // The event name is custom, but the query goes under Firebase's standard search
                // term parameter key.
                putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
            }
            firebaseAnalytics?.logEvent("search_used", bundle)
            Log.d("AnalyticsHelper", "Logged search_used event with query: $query")
        } catch (e: Exception) {
            Log.e("AnalyticsHelper", "Error logging search_used", e)
        }
    }
    
    /**
     * Track when a post is bookmarked
     */
    fun logBookmarkAdded(postId: Int, title: String) {
        try {
            val bundle = Bundle().apply {
                // The id is stored as an int and the title as a string, so both show as separate
                // event parameters.
                putInt("post_id", postId)
                putString("post_title", title)
            }
            firebaseAnalytics?.logEvent("bookmark_added", bundle)
            Log.d("AnalyticsHelper", "Logged bookmark_added event for post: $postId")
        } catch (e: Exception) {
            Log.e("AnalyticsHelper", "Error logging bookmark_added", e)
        }
    }
}
