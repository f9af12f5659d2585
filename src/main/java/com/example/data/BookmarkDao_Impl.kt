/*
 * Implements BookmarkDao against Room's SQLite connection API for the bookmarked_posts table.
 * Writes and the existence check run through performSuspending, while the two list queries go
 * through createFlow, which watches bookmarked_posts and reruns its block after changes to that
 * table, so inserts and deletes made here reach collectors of both flows. Every prepared statement
 * is closed in a finally block, and rows are mapped by column name except in the id-only query,
 * which reads column 0.
 */
package com.example.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BookmarkDao_Impl(
  __db: RoomDatabase,
) : BookmarkDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertBookmark; its SQL lists the columns in the order
   * bind fills positions 1 to 9.
   */
  private val __insertAdapterOfBookmarkedPost: EntityInsertAdapter<BookmarkedPost>
  init {
    this.__db = __db
    this.__insertAdapterOfBookmarkedPost = object : EntityInsertAdapter<BookmarkedPost>() {
      // OR REPLACE means saving an id that is already stored overwrites the row, bookmarkedAt
      // included, instead of failing on the primary key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bookmarked_posts` (`id`,`title`,`excerpt`,`content`,`date`,`link`,`imageUrl`,`category`,`bookmarkedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookmarkedPost) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.excerpt)
        statement.bindText(4, entity.content)
        statement.bindText(5, entity.date)
        statement.bindText(6, entity.link)
        statement.bindText(7, entity.imageUrl)
        // The entity's categoryName property goes to the category column.
        statement.bindText(8, entity.categoryName)
        statement.bindLong(9, entity.bookmarkedAt)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction.
   */
  public override suspend fun insertBookmark(post: BookmarkedPost): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfBookmarkedPost.insert(_connection, post)
  }

  public override fun getAllBookmarks(): Flow<List<BookmarkedPost>> {
    // Newest bookmark first, by the stored bookmarkedAt time.
    val _sql: String = "SELECT * FROM bookmarked_posts ORDER BY bookmarkedAt DESC"
    return createFlow(__db, false, arrayOf("bookmarked_posts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // getColumnIndexOrThrow fails when a column is absent, so a table missing one of these
        // names throws instead of mapping the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfExcerpt: Int = getColumnIndexOrThrow(_stmt, "excerpt")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(_stmt, "bookmarkedAt")
        val _result: MutableList<BookmarkedPost> = mutableListOf()
        while (_stmt.step()) {
          val _item: BookmarkedPost
          _item = BookmarkedPost(
              _stmt.getLong(_columnIndexOfId).toInt(),
              _stmt.getText(_columnIndexOfTitle),
              _stmt.getText(_columnIndexOfExcerpt),
              _stmt.getText(_columnIndexOfContent),
              _stmt.getText(_columnIndexOfDate),
              _stmt.getText(_columnIndexOfLink),
              _stmt.getText(_columnIndexOfImageUrl),
              _stmt.getText(_columnIndexOfCategoryName),
              _stmt.getLong(_columnIndexOfBookmarkedAt))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getBookmarkedIds(): Flow<List<Int>> {
    val _sql: String = "SELECT id FROM bookmarked_posts"
    return createFlow(__db, false, arrayOf("bookmarked_posts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          // The query selects only id, so column 0 holds it.
          _result.add(_stmt.getLong(0).toInt())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that is not saved changes no row and raises no error.
   */
  public override suspend fun deleteBookmarkById(id: Int) {
    val _sql: String = "DELETE FROM bookmarked_posts WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isBookmarked(id: Int): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM bookmarked_posts WHERE id = ?)"
    // Read-only and outside a transaction, since it only checks for a row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        val _result: Boolean
        // EXISTS always yields one row holding 0 or 1; the else branch only covers a step that
        // returns no row.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt() != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, as every column is an Int, Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
