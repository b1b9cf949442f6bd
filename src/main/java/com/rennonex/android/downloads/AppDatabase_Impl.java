/*
 * Defines and manages a SQLite schema of four tables (media, term, cumulative and receipt) through
 * Room's runtime. createOpenHelper wraps a delegate in a RoomOpenHelper, and Room calls that
 * delegate to create the tables, drop them, run callbacks when the database is created or opened,
 * and check after a migration that every table still has the expected columns. The opened database
 * is kept in mDatabase and given to the invalidation tracker, which watches the same four tables.
 * Each DAO getter lazily builds one shared instance under the same lock, and clearAllTables
 * empties all four tables in a single transaction.
 */
package com.rennonex.android.downloads;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import com.rennonex.android.fctubebnew.dao.DataCache;
import com.rennonex.android.fctubebnew.dao.ResultDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class that fills in the schema and DAO hooks of AppDatabase. It shares
 * mDatabase, mCallbacks and the transaction methods with its superclass.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Read without a lock on the fast path of getDownloadDao. Being volatile, a thread that sees a
   * non-null value also sees the fully built MediaDaoImpl.
   */
  private volatile MediaDao downloadDao;

  /**
   * Holds the ResultDaoImpl that getFctubeDao builds on first use. It is volatile for the same
   * double-checked read as downloadDao.
   */
  private volatile DataCache resultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. The two strings after the delegate are
    // identity hashes, which RoomOpenHelper compares with the hash stored in room_master_table
    // when the database opens.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because of IF NOT EXISTS, this creates nothing for a table that already exists. Only
        // RecordId, MediaType and albumId are NOT NULL, and the text columns accept null;
        // validateMigration expects exactly these nullability flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RecordId` INTEGER NOT NULL, `MediaType` INTEGER NOT NULL, `Title` TEXT, `Title2` TEXT, `FileName` TEXT, `EntryDateTime` TEXT, `albumId` INTEGER NOT NULL, `AlbumTitle` TEXT)");
        // result_id is a TEXT primary key, so a second insert with the same id collides. Every
        // column is NOT NULL, so a row with any null field breaks the constraint. activation_count
        // is the only INTEGER column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `term` (`result_id` TEXT NOT NULL, `result_fpsn` TEXT NOT NULL, `result_fnam` TEXT NOT NULL, `result_lnam` TEXT NOT NULL, `result_dob` TEXT NOT NULL, `result_ayear` TEXT NOT NULL, `result_arm` TEXT NOT NULL, `result_arm_id` TEXT NOT NULL, `result_class` TEXT NOT NULL, `result_ubeb` TEXT NOT NULL, `result_avg_age_class` TEXT NOT NULL, `result_no_in_class` TEXT NOT NULL, `result_attandance` TEXT NOT NULL, `result_school_open` TEXT NOT NULL, `result_class_lowest` TEXT NOT NULL, `result_class_highest` TEXT NOT NULL, `result_term` TEXT NOT NULL, `result_avg_class` TEXT NOT NULL, `result_position` TEXT NOT NULL, `result_pass_fail` TEXT NOT NULL, `result_acode` TEXT NOT NULL, `result_scode` TEXT NOT NULL, `result_dcode` TEXT NOT NULL, `result_total` TEXT NOT NULL, `result_term_qr` TEXT NOT NULL, `result_paystatus` TEXT NOT NULL, `result_promoted` TEXT NOT NULL, `result_promoted_by` TEXT NOT NULL, `result_ipin` TEXT NOT NULL, `result_option` TEXT NOT NULL, `result_step` TEXT NOT NULL, `app_img` TEXT NOT NULL, `activation_count` INTEGER NOT NULL, `act_err_msg` TEXT NOT NULL, `pdfurl` TEXT NOT NULL, PRIMARY KEY(`result_id`))");
        // Differs from term: it has one result_name column where term has first and last name
        // columns, it adds result_close and base_url, and it has no result_term, result_ipin or
        // result_step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cumulative` (`result_id` TEXT NOT NULL, `result_fpsn` TEXT NOT NULL, `result_name` TEXT NOT NULL, `result_ayear` TEXT NOT NULL, `result_arm` TEXT NOT NULL, `result_arm_id` TEXT NOT NULL, `result_class` TEXT NOT NULL, `result_ubeb` TEXT NOT NULL, `result_avg_age_class` TEXT NOT NULL, `result_no_in_class` TEXT NOT NULL, `result_attandance` TEXT NOT NULL, `result_school_open` TEXT NOT NULL, `result_class_lowest` TEXT NOT NULL, `result_class_highest` TEXT NOT NULL, `result_avg_class` TEXT NOT NULL, `result_position` TEXT NOT NULL, `result_pass_fail` TEXT NOT NULL, `result_acode` TEXT NOT NULL, `result_scode` TEXT NOT NULL, `result_dcode` TEXT NOT NULL, `result_total` TEXT NOT NULL, `result_term_qr` TEXT NOT NULL, `result_promoted` TEXT NOT NULL, `result_paystatus` TEXT NOT NULL, `result_promoted_by` TEXT NOT NULL, `result_close` TEXT NOT NULL, `result_option` TEXT NOT NULL, `result_dob` TEXT NOT NULL, `base_url` TEXT NOT NULL, `app_img` TEXT NOT NULL, `activation_count` INTEGER NOT NULL, `act_err_msg` TEXT NOT NULL, `pdfurl` TEXT NOT NULL, PRIMARY KEY(`result_id`))");
        // The id is an AUTOINCREMENT key that SQLite assigns. urlpdf_file_path is the only
        // nullable column in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `img` TEXT NOT NULL, `activation_id` TEXT NOT NULL, `activation_excel` TEXT NOT NULL, `activation_fpsn` TEXT NOT NULL, `activation_ayear` TEXT NOT NULL, `activation_ip` TEXT NOT NULL, `activation_date` TEXT NOT NULL, `activation_ubeb` TEXT NOT NULL, `activation_code` TEXT NOT NULL, `activation_receiptno` TEXT NOT NULL, `url` TEXT NOT NULL, `urlpdf` TEXT NOT NULL, `urlpdf_file` TEXT NOT NULL, `urlpdf_file_path` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single hash row. If this value differed
        // from the hash given to RoomOpenHelper, Room would refuse to open the database and report
        // a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"53e6c50154a4d3e969cc1863c9b2b11e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `media`");
        _db.execSQL("DROP TABLE IF EXISTS `term`");
        _db.execSQL("DROP TABLE IF EXISTS `cumulative`");
        _db.execSQL("DROP TABLE IF EXISTS `receipt`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped. Callbacks
        // run in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker is set up before the callbacks run, so a callback
        // that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 9 matches the nine columns created for media.
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(9);
        _columnsMedia.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMedia.put("RecordId", new TableInfo.Column("RecordId", "INTEGER", true, 0));
        _columnsMedia.put("MediaType", new TableInfo.Column("MediaType", "INTEGER", true, 0));
        _columnsMedia.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        _columnsMedia.put("Title2", new TableInfo.Column("Title2", "TEXT", false, 0));
        _columnsMedia.put("FileName", new TableInfo.Column("FileName", "TEXT", false, 0));
        _columnsMedia.put("EntryDateTime", new TableInfo.Column("EntryDateTime", "TEXT", false, 0));
        _columnsMedia.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsMedia.put("AlbumTitle", new TableInfo.Column("AlbumTitle", "TEXT", false, 0));
        // The expected media table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(_db, "media");
        // On a mismatch the exception aborts the open, and the database is not used with an
        // unexpected shape.
        if (! _infoMedia.equals(_existingMedia)) {
          throw new IllegalStateException("Migration didn't properly handle media(com.rennonex.android.downloads.Media).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        // The capacity of 35 matches the term columns created above. Only result_id carries
        // primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsTerm = new HashMap<String, TableInfo.Column>(35);
        _columnsTerm.put("result_id", new TableInfo.Column("result_id", "TEXT", true, 1));
        _columnsTerm.put("result_fpsn", new TableInfo.Column("result_fpsn", "TEXT", true, 0));
        _columnsTerm.put("result_fnam", new TableInfo.Column("result_fnam", "TEXT", true, 0));
        _columnsTerm.put("result_lnam", new TableInfo.Column("result_lnam", "TEXT", true, 0));
        _columnsTerm.put("result_dob", new TableInfo.Column("result_dob", "TEXT", true, 0));
        _columnsTerm.put("result_ayear", new TableInfo.Column("result_ayear", "TEXT", true, 0));
        _columnsTerm.put("result_arm", new TableInfo.Column("result_arm", "TEXT", true, 0));
        _columnsTerm.put("result_arm_id", new TableInfo.Column("result_arm_id", "TEXT", true, 0));
        _columnsTerm.put("result_class", new TableInfo.Column("result_class", "TEXT", true, 0));
        _columnsTerm.put("result_ubeb", new TableInfo.Column("result_ubeb", "TEXT", true, 0));
        _columnsTerm.put("result_avg_age_class", new TableInfo.Column("result_avg_age_class", "TEXT", true, 0));
        _columnsTerm.put("result_no_in_class", new TableInfo.Column("result_no_in_class", "TEXT", true, 0));
        _columnsTerm.put("result_attandance", new TableInfo.Column("result_attandance", "TEXT", true, 0));
        _columnsTerm.put("result_school_open", new TableInfo.Column("result_school_open", "TEXT", true, 0));
        _columnsTerm.put("result_class_lowest", new TableInfo.Column("result_class_lowest", "TEXT", true, 0));
        _columnsTerm.put("result_class_highest", new TableInfo.Column("result_class_highest", "TEXT", true, 0));
        _columnsTerm.put("result_term", new TableInfo.Column("result_term", "TEXT", true, 0));
        _columnsTerm.put("result_avg_class", new TableInfo.Column("result_avg_class", "TEXT", true, 0));
        _columnsTerm.put("result_position", new TableInfo.Column("result_position", "TEXT", true, 0));
        _columnsTerm.put("result_pass_fail", new TableInfo.Column("result_pass_fail", "TEXT", true, 0));
        _columnsTerm.put("result_acode", new TableInfo.Column("result_acode", "TEXT", true, 0));
        _columnsTerm.put("result_scode", new TableInfo.Column("result_scode", "TEXT", true, 0));
        _columnsTerm.put("result_dcode", new TableInfo.Column("result_dcode", "TEXT", true, 0));
        _columnsTerm.put("result_total", new TableInfo.Column("result_total", "TEXT", true, 0));
        _columnsTerm.put("result_term_qr", new TableInfo.Column("result_term_qr", "TEXT", true, 0));
        _columnsTerm.put("result_paystatus", new TableInfo.Column("result_paystatus", "TEXT", true, 0));
        _columnsTerm.put("result_promoted", new TableInfo.Column("result_promoted", "TEXT", true, 0));
        _columnsTerm.put("result_promoted_by", new TableInfo.Column("result_promoted_by", "TEXT", true, 0));
        _columnsTerm.put("result_ipin", new TableInfo.Column("result_ipin", "TEXT", true, 0));
        _columnsTerm.put("result_option", new TableInfo.Column("result_option", "TEXT", true, 0));
        _columnsTerm.put("result_step", new TableInfo.Column("result_step", "TEXT", true, 0));
        _columnsTerm.put("app_img", new TableInfo.Column("app_img", "TEXT", true, 0));
        // activation_count is expected as a non-null INTEGER. Every other term column is expected
        // as non-null TEXT.
        _columnsTerm.put("activation_count", new TableInfo.Column("activation_count", "INTEGER", true, 0));
        _columnsTerm.put("act_err_msg", new TableInfo.Column("act_err_msg", "TEXT", true, 0));
        _columnsTerm.put("pdfurl", new TableInfo.Column("pdfurl", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTerm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTerm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTerm = new TableInfo("term", _columnsTerm, _foreignKeysTerm, _indicesTerm);
        final TableInfo _existingTerm = TableInfo.read(_db, "term");
        if (! _infoTerm.equals(_existingTerm)) {
          throw new IllegalStateException("Migration didn't properly handle term(com.rennonex.android.fctubebnew.model.TermResult).\n"
                  + " Expected:\n" + _infoTerm + "\n"
                  + " Found:\n" + _existingTerm);
        }
        // The capacity of 33 matches the cumulative columns. Column order does not matter here
        // because the entries are looked up by name.
        final HashMap<String, TableInfo.Column> _columnsCumulative = new HashMap<String, TableInfo.Column>(33);
        _columnsCumulative.put("result_id", new TableInfo.Column("result_id", "TEXT", true, 1));
        _columnsCumulative.put("result_fpsn", new TableInfo.Column("result_fpsn", "TEXT", true, 0));
        _columnsCumulative.put("result_name", new TableInfo.Column("result_name", "TEXT", true, 0));
        _columnsCumulative.put("result_ayear", new TableInfo.Column("result_ayear", "TEXT", true, 0));
        _columnsCumulative.put("result_arm", new TableInfo.Column("result_arm", "TEXT", true, 0));
        _columnsCumulative.put("result_arm_id", new TableInfo.Column("result_arm_id", "TEXT", true, 0));
        _columnsCumulative.put("result_class", new TableInfo.Column("result_class", "TEXT", true, 0));
        _columnsCumulative.put("result_ubeb", new TableInfo.Column("result_ubeb", "TEXT", true, 0));
        _columnsCumulative.put("result_avg_age_class", new TableInfo.Column("result_avg_age_class", "TEXT", true, 0));
        _columnsCumulative.put("result_no_in_class", new TableInfo.Column("result_no_in_class", "TEXT", true, 0));
        _columnsCumulative.put("result_attandance", new TableInfo.Column("result_attandance", "TEXT", true, 0));
        _columnsCumulative.put("result_school_open", new TableInfo.Column("result_school_open", "TEXT", true, 0));
        _columnsCumulative.put("result_class_lowest", new TableInfo.Column("result_class_lowest", "TEXT", true, 0));
        _columnsCumulative.put("result_class_highest", new TableInfo.Column("result_class_highest", "TEXT", true, 0));
        _columnsCumulative.put("result_avg_class", new TableInfo.Column("result_avg_class", "TEXT", true, 0));
        _columnsCumulative.put("result_position", new TableInfo.Column("result_position", "TEXT", true, 0));
        _columnsCumulative.put("result_pass_fail", new TableInfo.Column("result_pass_fail", "TEXT", true, 0));
        _columnsCumulative.put("result_acode", new TableInfo.Column("result_acode", "TEXT", true, 0));
        _columnsCumulative.put("result_scode", new TableInfo.Column("result_scode", "TEXT", true, 0));
        _columnsCumulative.put("result_dcode", new TableInfo.Column("result_dcode", "TEXT", true, 0));
        _columnsCumulative.put("result_total", new TableInfo.Column("result_total", "TEXT", true, 0));
        _columnsCumulative.put("result_term_qr", new TableInfo.Column("result_term_qr", "TEXT", true, 0));
        _columnsCumulative.put("result_promoted", new TableInfo.Column("result_promoted", "TEXT", true, 0));
        _columnsCumulative.put("result_paystatus", new TableInfo.Column("result_paystatus", "TEXT", true, 0));
        _columnsCumulative.put("result_promoted_by", new TableInfo.Column("result_promoted_by", "TEXT", true, 0));
        _columnsCumulative.put("result_close", new TableInfo.Column("result_close", "TEXT", true, 0));
        _columnsCumulative.put("result_option", new TableInfo.Column("result_option", "TEXT", true, 0));
        _columnsCumulative.put("result_dob", new TableInfo.Column("result_dob", "TEXT", true, 0));
        _columnsCumulative.put("base_url", new TableInfo.Column("base_url", "TEXT", true, 0));
        _columnsCumulative.put("app_img", new TableInfo.Column("app_img", "TEXT", true, 0));
        // As in term, activation_count is the only INTEGER column expected in cumulative.
        _columnsCumulative.put("activation_count", new TableInfo.Column("activation_count", "INTEGER", true, 0));
        _columnsCumulative.put("act_err_msg", new TableInfo.Column("act_err_msg", "TEXT", true, 0));
        _columnsCumulative.put("pdfurl", new TableInfo.Column("pdfurl", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCumulative = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCumulative = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCumulative = new TableInfo("cumulative", _columnsCumulative, _foreignKeysCumulative, _indicesCumulative);
        final TableInfo _existingCumulative = TableInfo.read(_db, "cumulative");
        if (! _infoCumulative.equals(_existingCumulative)) {
          throw new IllegalStateException("Migration didn't properly handle cumulative(com.rennonex.android.fctubebnew.model.CumulativeResult).\n"
                  + " Expected:\n" + _infoCumulative + "\n"
                  + " Found:\n" + _existingCumulative);
        }
        // The capacity of 16 matches the receipt columns, with the autoincrement id as primary key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsReceipt = new HashMap<String, TableInfo.Column>(16);
        _columnsReceipt.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReceipt.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsReceipt.put("img", new TableInfo.Column("img", "TEXT", true, 0));
        _columnsReceipt.put("activation_id", new TableInfo.Column("activation_id", "TEXT", true, 0));
        _columnsReceipt.put("activation_excel", new TableInfo.Column("activation_excel", "TEXT", true, 0));
        _columnsReceipt.put("activation_fpsn", new TableInfo.Column("activation_fpsn", "TEXT", true, 0));
        _columnsReceipt.put("activation_ayear", new TableInfo.Column("activation_ayear", "TEXT", true, 0));
        _columnsReceipt.put("activation_ip", new TableInfo.Column("activation_ip", "TEXT", true, 0));
        _columnsReceipt.put("activation_date", new TableInfo.Column("activation_date", "TEXT", true, 0));
        _columnsReceipt.put("activation_ubeb", new TableInfo.Column("activation_ubeb", "TEXT", true, 0));
        _columnsReceipt.put("activation_code", new TableInfo.Column("activation_code", "TEXT", true, 0));
        _columnsReceipt.put("activation_receiptno", new TableInfo.Column("activation_receiptno", "TEXT", true, 0));
        _columnsReceipt.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsReceipt.put("urlpdf", new TableInfo.Column("urlpdf", "TEXT", true, 0));
        _columnsReceipt.put("urlpdf_file", new TableInfo.Column("urlpdf_file", "TEXT", true, 0));
        // The false flag matches the nullable urlpdf_file_path created above. Making it NOT NULL
        // in a migration would fail this check.
        _columnsReceipt.put("urlpdf_file_path", new TableInfo.Column("urlpdf_file_path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceipt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceipt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceipt = new TableInfo("receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
        final TableInfo _existingReceipt = TableInfo.read(_db, "receipt");
        if (! _infoReceipt.equals(_existingReceipt)) {
          throw new IllegalStateException("Migration didn't properly handle receipt(com.rennonex.android.fctubebnew.model.Receipt).\n"
                  + " Expected:\n" + _infoReceipt + "\n"
                  + " Found:\n" + _existingReceipt);
        }
      }
    }, "53e6c50154a4d3e969cc1863c9b2b11e", "8e3cfa32e5c721488128c217bc669a83");
    // Passes the database name from the Room configuration, and uses the RoomOpenHelper as the
    // callback. In this way the create, open and upgrade events of the underlying helper reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory comes from the Room configuration, so the helper that is returned is whatever
    // that factory creates for this configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Gets the writable database before the try block. If this call throws, no transaction has
    // begun and endTransaction is not called.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction starts through the superclass, so the deletions go through Room's own
      // transaction handling and not only through the raw database.
      super.beginTransaction();
      // DELETE removes rows but keeps the tables. For the AUTOINCREMENT tables, SQLite keeps its
      // sequence, so a media row added after clearing gets an id above the last one used, not 1.
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `term`");
      _db.execSQL("DELETE FROM `cumulative`");
      _db.execSQL("DELETE FROM `receipt`");
      // Reached only if all four DELETE statements succeed. If any of them throws, endTransaction
      // rolls back and no table is cleared.
      super.setTransactionSuccessful();
    } finally {
      // The finally block closes the transaction on both paths. Without it, a failed DELETE would
      // leave the transaction open.
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables so that observers are told about changes to each
    // of them. A table left out here would change without notifying anyone.
    return new InvalidationTracker(this, "media","term","cumulative","receipt");
  }

  @Override
  public MediaDao getDownloadDao() {
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        // The check is repeated inside the lock because another thread may have set the field
        // while this one was waiting. Without it, two instances could be built and one of them
        // replaced.
        if(downloadDao == null) {
          downloadDao = new MediaDaoImpl(this);
        }
        return downloadDao;
      }
    }
  }

  @Override
  public DataCache getFctubeDao() {
    if (resultDao != null) {
      return resultDao;
    } else {
      synchronized(this) {
        // The same second check inside the lock keeps the result to a single ResultDaoImpl, even
        // when several threads arrive here at the same time.
        if(resultDao == null) {
          resultDao = new ResultDaoImpl(this);
        }
        return resultDao;
      }
    }
  }
}
