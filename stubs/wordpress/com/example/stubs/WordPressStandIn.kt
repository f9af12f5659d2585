// Stand-in for the app's WordPress site, whose REST API can't be had here: serves the posts, pages
// and categories of a JSON data file on 127.0.0.1, paging, searching and filtering them for each
// request. A post without a date is dated when the stand-in starts.
package com.example.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class WordPressStandIn(dataFile: File) : AutoCloseable {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val site = json.fromJson(dataFile.readText()) as Map<String, Any?>
    private val startedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/wp-json/wp/v2/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // A pages request without a slug gets only pages with no slug here, where WordPress
            // lists all pages. Categories ignore the page parameter, where WordPress pages them.
            val (status, body) = when (exchange.requestURI.path.removePrefix("/wp-json/wp/v2/")) {
                "posts" -> posts(query)
                "pages" -> 200 to items("pages").filter { it["slug"] == query["slug"] }.map { render(it, false) }
                "categories" -> 200 to items("categories").take(query["per_page"]?.toInt() ?: 10)
                    .map { it + ("id" to int(it["id"])) }
                else -> 404 to mapOf("code" to "rest_no_route")
            }
            val bytes = json.toJson(body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun items(kind: String) = site[kind] as? List<Map<String, Any?>> ?: emptyList()

    private fun int(value: Any?) = (value as Number).toInt()

    private fun date(post: Map<String, Any?>) = post["date"] as? String ?: startedAt

    private fun categories(post: Map<String, Any?>) = (post["categories"] as? List<Any?>).orEmpty().map(::int)

    private fun posts(query: Map<String, String>): Pair<Int, Any> {
        val search = query["search"]?.lowercase(Locale.ROOT)
        val wanted = query["categories"]?.split(",")?.map { it.trim().toInt() }
        val matched = items("posts").filter { post ->
            (search == null || listOf("title", "excerpt", "content").any { (post[it] as? String).orEmpty().lowercase(Locale.ROOT).contains(search) }) &&
                (wanted == null || categories(post).any { it in wanted })
        }.sortedByDescending(::date)
        val perPage = query["per_page"]?.toInt() ?: 10
        val page = query["page"]?.toInt() ?: 1
        // As WordPress does, a page past the last one is an error, unless nothing matched.
        if (matched.isNotEmpty() && page > (matched.size + perPage - 1) / perPage) {
            return 400 to mapOf("code" to "rest_post_invalid_page_number", "message" to "The page number requested is larger than the number of pages available.")
        }
        return 200 to matched.drop((page - 1) * perPage).take(perPage).map { render(it, query["_embed"] != null) }
    }

    private fun render(post: Map<String, Any?>, embed: Boolean): Map<String, Any?> {
        val id = int(post["id"])
        val rendered = mutableMapOf(
            "id" to id,
            "date" to date(post),
            "link" to "$baseUrl?p=$id",
            "title" to mapOf("rendered" to (post["title"] as? String).orEmpty()),
            "content" to mapOf("rendered" to (post["content"] as? String).orEmpty()),
            "excerpt" to mapOf("rendered" to (post["excerpt"] as? String).orEmpty()),
            "categories" to categories(post),
        )
        if (embed && post["image"] != null) rendered["_embedded"] = mapOf("wp:featuredmedia" to listOf(mapOf("source_url" to post["image"])))
        return rendered
    }

    override fun close() = server.stop(0)
}
