/*
 * Carries one page of results for a keyword, with a success flag.
 */
package com.example.tvmon.data.model

data class SearchResult(
    val success: Boolean,
    val keyword: String,
    val results: List<Content>,
    val page: Int,
)
