/*
 * Converts WpTitle to and from a JSON object holding one rendered string. Reading skips unknown
 * keys, rejects an explicit null, and reports a missing key only after the object closes; writing
 * rejects a null WpTitle.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WpTitleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WpTitle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rendered")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rendered")

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(WpTitle)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("WpTitle").append(')')
      }

  override fun fromJson(reader: JsonReader): WpTitle {
    var rendered: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A duplicate key overwrites the earlier value; an explicit null throws at once.
        0 -> rendered = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rendered",
            "rendered", reader)
        else -> {}
      }
    }
    reader.endObject()
    // Runs after endObject, so an absent key is reported only once the whole object is read.
    return WpTitle(
      rendered = rendered ?: throw Util.missingProperty("rendered", "rendered", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WpTitle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rendered")
    stringAdapter.toJson(writer, value_.rendered)
    writer.endObject()
  }
}
