/*
 * Implements MediaDao on a RoomDatabase with prepared SQL. The constructor builds two reusable
 * adapters: one binds a Media's fields to an INSERT, the other binds its id to a DELETE. Each
 * write method wraps its adapter call in a transaction. Both queries bind one integer, walk the
 * cursor and copy each row's columns into a new Media, closing the cursor and releasing the pooled
 * statement even when mapping throws.
 */
package com.rennonex.android.downloads;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MediaDaoImpl implements MediaDao {
  private final RoomDatabase __db;
  /**
   * Holds one compiled INSERT that is rebound for each entity, so insertAll does not rebuild the
   * SQL per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMedia;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMedia;
  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedia = new EntityInsertionAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next row id; any other id
        // is stored as given. OR ABORT makes a constraint failure, such as a duplicate id, throw
        // and undo the statement.
        return "INSERT OR ABORT INTO `media`(`id`,`RecordId`,`MediaType`,`Title`,`Title2`,`FileName`,`EntryDateTime`,`albumId`,`AlbumTitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        // Bind positions 1 to 9 follow the column list of the INSERT above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordId());
        stmt.bindLong(3, value.getMediaType());
        // Null strings go through bindNull, because bindString does not take null.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getTitle2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle2());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        if (value.getEntryDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEntryDateTime());
        }
        // albumId is a primitive, so a record without an album stores 0 rather than NULL.
        stmt.bindLong(8, value.getAlbumId());
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlbumTitle());
        }
      }
    };
    this.__deletionAdapterOfMedia = new EntityDeletionOrUpdateAdapter<Media>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only; a Media whose id is 0, never stored, matches no row.
        return "DELETE FROM `media` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Media value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<Media> medias) {
    // Either every row is stored or, if any insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls all of them back. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMedia.insert(medias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Media media) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMedia.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Media media) {
    __db.beginTransaction();
    try {
      // A missing row deletes nothing and raises no error.
      __deletionAdapterOfMedia.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Media> getByMediaType(int type) {
    // LIKE against a bound integer compares text forms, and without wildcards the whole value must
    // match, so 5 matches 5 but not 15.
    final String _sql = "SELECT * FROM media where MediaType LIKE ?";
    // Borrows a pooled statement with one argument slot; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("RecordId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("MediaType");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfTitle2 = _cursor.getColumnIndexOrThrow("Title2");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("FileName");
      final int _cursorIndexOfEntryDateTime = _cursor.getColumnIndexOrThrow("EntryDateTime");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("AlbumTitle");
      // Sized to the row count; with no matching rows the method returns an empty list, not null.
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTitle2;
        _tmpTitle2 = _cursor.getString(_cursorIndexOfTitle2);
        _item.setTitle2(_tmpTitle2);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpEntryDateTime;
        _tmpEntryDateTime = _cursor.getString(_cursorIndexOfEntryDateTime);
        _item.setEntryDateTime(_tmpEntryDateTime);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumTitle;
        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        _item.setAlbumTitle(_tmpAlbumTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, including an exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Media> getByAlbumId(int id) {
    final String _sql = "SELECT * FROM media where albumId LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("RecordId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("MediaType");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfTitle2 = _cursor.getColumnIndexOrThrow("Title2");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("FileName");
      final int _cursorIndexOfEntryDateTime = _cursor.getColumnIndexOrThrow("EntryDateTime");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("AlbumTitle");
      final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Media _item;
        _item = new Media();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTitle2;
        _tmpTitle2 = _cursor.getString(_cursorIndexOfTitle2);
        _item.setTitle2(_tmpTitle2);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpEntryDateTime;
        _tmpEntryDateTime = _cursor.getString(_cursorIndexOfEntryDateTime);
        _item.setEntryDateTime(_tmpEntryDateTime);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumTitle;
        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        _item.setAlbumTitle(_tmpAlbumTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
