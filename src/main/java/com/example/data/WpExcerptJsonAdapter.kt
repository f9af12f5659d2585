/*
 * Converts WpExcerpt to and from a JSON object whose one required key is rendered; unknown keys
 * are skipped. A JSON null for rendered fails as soon as it is read, while a missing key fails
 * only after the whole object has been consumed. Writing a null WpExcerpt throws rather than
 * emitting null.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WpExcerptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WpExcerpt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rendered")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rendered")

  /**
   * The capacity of 31 is exact: 21 for the prefix, 9 for WpExcerpt and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WpExcerpt").append(')')
  }

  public override fun fromJson(reader: JsonReader): WpExcerpt {
    var rendered: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rendered = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("rendered", "rendered", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WpExcerpt(
        rendered = rendered ?: throw Util.missingProperty("rendered", "rendered", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WpExcerpt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("rendered")
    stringAdapter.toJson(writer, value_.rendered)

    writer.endObject()
  }
}
