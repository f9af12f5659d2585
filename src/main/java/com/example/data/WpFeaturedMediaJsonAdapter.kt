/*
 * Converts WpFeaturedMedia to and from a JSON object whose only known key is source_url. Unlike
 * the required-field adapters here, it accepts a JSON null for that key and tracks in a bit mask
 * whether the key appeared. The mask decides between the ordinary constructor and the Kotlin
 * defaults constructor, which is fetched by reflection once and kept in constructorRef.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WpFeaturedMediaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WpFeaturedMedia>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sourceUrl")

  @Volatile
  private var constructorRef: Constructor<WpFeaturedMedia>? = null

  /**
   * The capacity of 37 is the exact length: 21 for the prefix, 15 for WpFeaturedMedia and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WpFeaturedMedia").append(')')
  }

  public override fun fromJson(reader: JsonReader): WpFeaturedMedia {
    var sourceUrl: String? = null
    // Starts with all bits set; bit 0 is cleared only if source_url is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"source_url": null} bit 0 is cleared, the mask equals 0xfffffffe and null is passed
    // directly. For {} the mask stays -1, so the defaults constructor applies the declared
    // default.
    if (mask0 == 0xfffffffe.toInt()) {
      return WpFeaturedMedia(
          sourceUrl = sourceUrl
      )
    } else {
      val localConstructor: Constructor<WpFeaturedMedia> = this.constructorRef ?:
          WpFeaturedMedia::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          sourceUrl,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WpFeaturedMedia?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("source_url")
    nullableStringAdapter.toJson(writer, value_.sourceUrl)

    writer.endObject()
  }
}
