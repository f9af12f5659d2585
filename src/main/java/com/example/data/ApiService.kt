/*
 * Declares the WordPress REST endpoints the app reads as Retrofit suspend GET calls, each
 * returning the decoded JSON array. Arguments become query parameters, and Retrofit leaves out any
 * whose value is null, so the default search and category arguments add nothing to the request.
 */
package com.example.data

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    // Posts endpoint
    @GET("wp-json/wp/v2/posts")
    suspend fun getPosts(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = 30,
        @Query("search") search: String? = null,
        @Query("categories") categories: String? = null,
        @Query("_embed") embed: String? = "1"
    ): List<WpPost>

    // Pages endpoint
    @GET("wp-json/wp/v2/pages")
    suspend fun getPages(
        @Query("slug") slug: String
    ): List<WpPost>
    
    // Categories endpoint
    @GET("wp-json/wp/v2/categories")
    suspend fun getCategories(
        @Query("per_page") perPage: Int = 100
    ): List<WpCategory>
}
