/*
 * Converts WpCategory values to and from JSON objects keyed id, name and slug, all three required
 * and non-null. fromJson reads the object once, matching each key against the options table into
 * one local per field, and builds the value only after endObject, so a missing key fails with the
 * reader's path. toJson writes the three keys back in a fixed order through the same delegate
 * adapters, taken from the Moshi instance passed in.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WpCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WpCategory>() {
  /**
   * selectName returns the index of a matched key in this list, so the cases 0, 1 and 2 in
   * fromJson stand for id, name and slug.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity of 32 is the exact length of the result: 21 characters of prefix, 10 for
   * WpCategory and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WpCategory").append(')')
  }

  public override fun fromJson(reader: JsonReader): WpCategory {
    var id: Int? = null
    var name: String? = null
    var slug: String? = null
    reader.beginObject()
    // A key that appears twice overwrites its local, so the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> slug = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("slug", "slug", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WpCategory(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WpCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)

    writer.endObject()
  }
}
