/*
 * Converts WpEmbedded to and from a JSON object whose only known key is wp:featuredmedia. The
 * property has a default, so fromJson records in a bit mask whether the key was seen. When it was
 * seen, fromJson calls the ordinary constructor. When it was absent, fromJson calls the Kotlin
 * defaults constructor, which it looks up by reflection once and then caches.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WpEmbeddedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WpEmbedded>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wp:featuredmedia")

  private val nullableListOfWpFeaturedMediaAdapter: JsonAdapter<List<WpFeaturedMedia>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WpFeaturedMedia::class.java),
      emptySet(), "featuredMedia")

  /**
   * Volatile makes a constructor cached by one thread visible to others; two threads that race
   * both find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<WpEmbedded>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WpEmbedded").append(')')
  }

  public override fun fromJson(reader: JsonReader): WpEmbedded {
    var featuredMedia: List<WpFeaturedMedia>? = null
    // All bits set marks every defaulted parameter as unset; bit 0 stands for featuredMedia.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          featuredMedia = nullableListOfWpFeaturedMediaAdapter.fromJson(reader)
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
    // Reading the key clears bit 0, giving 0xfffffffe, even when the value is JSON null. An absent
    // key leaves the mask at -1 and takes the else branch.
    if (mask0 == 0xfffffffe.toInt()) {
      return WpEmbedded(
          featuredMedia = featuredMedia
      )
    } else {
      val localConstructor: Constructor<WpEmbedded> = this.constructorRef ?:
          WpEmbedded::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bit 0 still set in mask0 tells this constructor to use the declared default for
      // featuredMedia; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          featuredMedia,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WpEmbedded?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("wp:featuredmedia")
    nullableListOfWpFeaturedMediaAdapter.toJson(writer, value_.featuredMedia)

    writer.endObject()
  }
}
