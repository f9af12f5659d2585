/*
 * Implements AppDatabase for Room around its single bookmarked_posts table. Room asks
 * createOpenDelegate for the callbacks that create, drop and check that table when the database
 * file is opened. onOpen connects the invalidation tracker, so Flow queries such as
 * getAllBookmarks run again after writes to the table. bookmarkDao hands out one BookmarkDao_Impl,
 * built on first use.
 */
package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "RedundantVisibilityModifier"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * lazy builds the DAO once, on the first bookmarkDao call, and reuses it after that.
   */
  private val _bookmarkDao: Lazy<BookmarkDao> = lazy {
    BookmarkDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version and matches version = 1 on AppDatabase. The first
    // string is the identity hash that createAllTables stores in room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "4726e1e55171234f92e479aefb25f21a", "3c90f0a14c7b8b4b70949a9948024f2c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The columns mirror BookmarkedPost and are all NOT NULL, with id as the primary key.
        // Because of that key, the REPLACE insert in BookmarkDao overwrites an existing row with
        // the same id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarked_posts` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `excerpt` TEXT NOT NULL, `content` TEXT NOT NULL, `date` TEXT NOT NULL, `link` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `category` TEXT NOT NULL, `bookmarkedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row id is fixed, so running this again overwrites the single hash row instead of
        // adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4726e1e55171234f92e479aefb25f21a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only bookmarked_posts is dropped. With fallbackToDestructiveMigration, a version change
        // that has no migration drops and recreates the tables, which loses all stored bookmarks.
        connection.execSQL("DROP TABLE IF EXISTS `bookmarked_posts`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsBookmarkedPosts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are the name, the SQL type, notNull, the primary key position and the
        // default value. Position 1 marks id as the only key column, and the other columns use 0.
        _columnsBookmarkedPosts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("excerpt", TableInfo.Column("excerpt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkedPosts.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookmarkedPosts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBookmarkedPosts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBookmarkedPosts: TableInfo = TableInfo("bookmarked_posts", _columnsBookmarkedPosts, _foreignKeysBookmarkedPosts, _indicesBookmarkedPosts)
        // Reads the table's current shape from the open connection, to compare it with the
        // expected one built above.
        val _existingBookmarkedPosts: TableInfo = read(connection, "bookmarked_posts")
        // Any difference, such as a missing column, a changed type or a different nullability,
        // returns false with an expected-versus-found message. Room treats that result as a
        // failure to open the database.
        if (!_infoBookmarkedPosts.equals(_existingBookmarkedPosts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |bookmarked_posts(com.example.data.BookmarkedPost).
              | Expected:
              |""".trimMargin() + _infoBookmarkedPosts + """
              |
              | Found:
              |""".trimMargin() + _existingBookmarkedPosts)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // The shadow-table and view maps are empty because the schema declares no FTS tables or views,
    // so only bookmarked_posts is observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarked_posts")
  }

  /**
   * false tells performClear that no foreign keys exist, so no foreign key handling is needed
   * while the table is emptied.
   */
  public override fun clearAllTables(): Unit = super.performClear(false, "bookmarked_posts")

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists whatever type converter classes BookmarkDao_Impl reports needing.
    _typeConvertersMap.put(BookmarkDao::class, BookmarkDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty because AppDatabase declares no auto-migrations.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO, so every caller gets the same instance.
   */
  public override fun bookmarkDao(): BookmarkDao = _bookmarkDao.value
}
