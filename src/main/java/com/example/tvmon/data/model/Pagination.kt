/*
 * Pairs a current page number with the highest page number.
 */
package com.example.tvmon.data.model

data class Pagination(
    val current: Int,
    val maxPage: Int,
)
