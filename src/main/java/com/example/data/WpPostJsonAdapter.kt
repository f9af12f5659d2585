/*
 * Converts WpPost to and from a JSON object, handing each field to a Moshi adapter built once in
 * the constructor. Reading gathers fields into nullable locals while a bit mask records which
 * defaulted fields, categories and _embedded, appeared. After the object closes, a missing
 * required field raises an error. The mask then chooses between the plain constructor and a
 * reflective defaults constructor cached in constructorRef. Writing emits all eight fields in a
 * fixed order.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WpPostJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WpPost>() {
  /**
   * selectName returns a name's position in this list, and that position picks the matching branch
   * 0 to 7 in fromJson, so the two must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "date", "link", "title",
      "content", "excerpt", "categories", "_embedded")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * One adapter serves both date and link.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "date")

  private val wpTitleAdapter: JsonAdapter<WpTitle> = moshi.adapter(WpTitle::class.java, emptySet(),
      "title")

  private val wpContentAdapter: JsonAdapter<WpContent> = moshi.adapter(WpContent::class.java,
      emptySet(), "content")

  private val wpExcerptAdapter: JsonAdapter<WpExcerpt> = moshi.adapter(WpExcerpt::class.java,
      emptySet(), "excerpt")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "categories")

  private val nullableWpEmbeddedAdapter: JsonAdapter<WpEmbedded?> =
      moshi.adapter(WpEmbedded::class.java, emptySet(), "_embedded")

  /**
   * Looked up by reflection on first need and reused afterwards; volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<WpPost>? = null

  /**
   * Capacity 28 is the exact length of "GeneratedJsonAdapter(WpPost)": 21 plus 6 plus 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("WpPost").append(')')
      }

  override fun fromJson(reader: JsonReader): WpPost {
    var id: Int? = null
    var date: String? = null
    var link: String? = null
    var title: WpTitle? = null
    var content: WpContent? = null
    var excerpt: WpExcerpt? = null
    var categories: List<Int>? = null
    var _embedded: WpEmbedded? = null
    // Starts with every bit set, meaning use the default; bit 6 stands for categories and bit 7
    // for _embedded, and each is cleared once its key is read, even when the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here, while an absent key fails only after the loop through
        // missingProperty.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
            reader)
        3 -> title = wpTitleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> content = wpContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        5 -> excerpt = wpExcerptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("excerpt",
            "excerpt", reader)
        6 -> {
          categories = nullableListOfIntAdapter.fromJson(reader)
          // Records that categories was present, so its default is not applied.
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          _embedded = nullableWpEmbeddedAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()}
        else -> {}
      }
    }
    reader.endObject()
    // Equal only when bits 6 and 7 are both cleared. For example, if only categories is present,
    // mask0 is 0xffffffbf, so the defaults path is taken and _embedded falls back to null.
    if (mask0 == 0xffffff3f.toInt()) {
      return WpPost(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        excerpt = excerpt ?: throw Util.missingProperty("excerpt", "excerpt", reader),
        categories = categories,
        _embedded = _embedded
      )
    } else {
      // The parameter list mirrors WpPost's eight properties, followed by the int mask and the
      // marker type expected by the Kotlin defaults constructor.
      val _constructorRef = this.constructorRef ?:
          WpPost::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, WpTitle::class.java, WpContent::class.java,
          WpExcerpt::class.java, List::class.java, WpEmbedded::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields are checked as on the direct path; mask0 tells the constructor which
      // parameters take their declared defaults.
      return _constructorRef.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        date ?: throw Util.missingProperty("date", "date", reader),
        link ?: throw Util.missingProperty("link", "link", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        content ?: throw Util.missingProperty("content", "content", reader),
        excerpt ?: throw Util.missingProperty("excerpt", "excerpt", reader),
        categories,
        _embedded,
        mask0,
        null
      )
    }
  }

  /**
   * Null is rejected; callers wrap the adapter in nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value_: WpPost?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("title")
    wpTitleAdapter.toJson(writer, value_.title)
    writer.name("content")
    wpContentAdapter.toJson(writer, value_.content)
    writer.name("excerpt")
    wpExcerptAdapter.toJson(writer, value_.excerpt)
    // imageUrl is computed, not stored, so it is never written.
    writer.name("categories")
    nullableListOfIntAdapter.toJson(writer, value_.categories)
    writer.name("_embedded")
    nullableWpEmbeddedAdapter.toJson(writer, value_._embedded)
    writer.endObject()
  }
}
