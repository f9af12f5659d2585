/*
 * Screen states for a post list: loading, a page of posts with paging and refresh flags, or an
 * error message.
 */
package com.example.ui

import com.example.data.WpPost

sealed interface PostsUiState {
    object Loading : PostsUiState
    data class Success(
        val posts: List<WpPost>,
        val currentPage: Int,
        val hasMore: Boolean,
        val isRefreshing: Boolean = false
    ) : PostsUiState
    data class Error(val message: String) : PostsUiState
}
