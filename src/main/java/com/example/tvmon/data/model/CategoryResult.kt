/*
 * One page of content items for a category, with a success flag and pagination.
 */
package com.example.tvmon.data.model

data class CategoryResult(
    val success: Boolean,
    val category: String,
    val items: List<Content>,
    val page: Int,
    val pagination: Pagination
)
