/*
 * Converts WpContent to and from a JSON object with the single required key rendered. fromJson
 * skips every other key. It rejects a null value for rendered as unexpected, and it rejects an
 * object lacking the key as a missing property once endObject has run. toJson throws on a null
 * WpContent instead of writing JSON null.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WpContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WpContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rendered")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rendered")

  /**
   * The capacity of 31 matches the result exactly: 21 for the prefix, 9 for WpContent and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WpContent").append(')')
  }

  public override fun fromJson(reader: JsonReader): WpContent {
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
    return WpContent(
        rendered = rendered ?: throw Util.missingProperty("rendered", "rendered", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WpContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("rendered")
    stringAdapter.toJson(writer, value_.rendered)

    writer.endObject()
  }
}
