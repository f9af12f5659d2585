/*
 * Runs openArticle with the given context and the item's url when invoked.
 */
package com.example

import android.content.Context

internal class OpenArticleClick(
    private val context: Context,
    private val item: GovServiceItem,
) : Function0<Unit> {
    override fun invoke() {
        openArticle(context, item.url)
    }
}
