/*
 * Stores, deletes and lists three kinds of records in the SQLite tables term, cumulative and
 * receipt, turning TermResult, CumulativeResult and Receipt objects into rows column by column and
 * back. The constructor builds one insertion adapter and one deletion adapter per table, all on
 * the one RoomDatabase. Each add or remove method makes a single adapter call inside its own
 * transaction. Each get method reads its whole table with SELECT *, finds each column's position
 * by name and rebuilds objects row by row. Values go to each model constructor by position, so the
 * read order is tied to that constructor's parameter list.
 */
package com.rennonex.android.fctubebnew.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.rennonex.android.fctubebnew.model.CumulativeResult;
import com.rennonex.android.fctubebnew.model.Receipt;
import com.rennonex.android.fctubebnew.model.TermResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DataCache operations as six write methods and three read methods. Writes go
 * through the adapters built in the constructor, and reads run raw queries through __db. No state
 * is kept beyond the database handle and the adapters, so every call sees the current table
 * contents.
 */
public class ResultDaoImpl implements DataCache {
    /**
     * The single database handle. Every adapter is built on it, and every method opens its
     * transaction or query through it, so all writes and reads here use the same connection and
     * transaction scope.
     */
    private final RoomDatabase __db;
    /**
     * Each insertion adapter pairs an INSERT OR REPLACE statement with a bind routine for one
     * entity type. A call to insert binds the object's fields into the statement's placeholders
     * and executes it.
     */
    private final EntityInsertionAdapter<TermResult> __insertionAdapterOfTermResult;
    private final EntityInsertionAdapter<CumulativeResult> __insertionAdapterOfCumulativeResult;
    private final EntityInsertionAdapter<Receipt> __insertionAdapterOfReceipt;
    /**
     * Each deletion adapter binds only the key column of its entity and runs a DELETE against that
     * key. Only the key field of the passed object affects which rows are removed.
     */
    private final EntityDeletionOrUpdateAdapter<TermResult> __deletionAdapterOfTermResult;
    private final EntityDeletionOrUpdateAdapter<CumulativeResult> __deletionAdapterOfCumulativeResult;
    private final EntityDeletionOrUpdateAdapter<Receipt> __deletionAdapterOfReceipt;

    /**
     * Builds all six adapters eagerly, so nothing is compiled lazily inside the add or remove
     * methods. Each adapter is an anonymous subclass whose createQuery supplies the SQL and whose
     * bind fills the placeholders.
     */
    public ResultDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTermResult = new EntityInsertionAdapter<TermResult>(database) {
            // Fills the 35 placeholders of the term insert. SQLite placeholders are numbered from
            // 1, and index n here must be the nth column in createQuery's list: result_id is 1,
            // result_term is 17 and pdfurl is 35. Adding or reordering a column means changing
            // both the number here and the column list.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TermResult termResult) {
                // Every String field follows the same pattern. A null value is written with
                // bindNull, so the column gets SQL NULL rather than the text "null", and any other
                // value is bound as text. Every String column of term therefore stores text or
                // NULL.
                if (termResult.getResultId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, termResult.getResultId());
                }

                if (termResult.getResultFpsn() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, termResult.getResultFpsn());
                }

                if (termResult.getResultFnam() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, termResult.getResultFnam());
                }

                if (termResult.getResultLnam() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, termResult.getResultLnam());
                }

                if (termResult.getResultDob() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, termResult.getResultDob());
                }

                if (termResult.getResultAyear() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, termResult.getResultAyear());
                }

                if (termResult.getResultArm() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, termResult.getResultArm());
                }

                if (termResult.getResultArmId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, termResult.getResultArmId());
                }

                if (termResult.getResultClass() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, termResult.getResultClass());
                }

                if (termResult.getResultUbeb() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, termResult.getResultUbeb());
                }

                if (termResult.getResultAvgAgeClass() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, termResult.getResultAvgAgeClass());
                }

                if (termResult.getResultNoInClass() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, termResult.getResultNoInClass());
                }

                if (termResult.getResultAttandance() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, termResult.getResultAttandance());
                }

                if (termResult.getResultSchoolOpen() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, termResult.getResultSchoolOpen());
                }

                if (termResult.getResultClassLowest() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, termResult.getResultClassLowest());
                }

                if (termResult.getResultClassHighest() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, termResult.getResultClassHighest());
                }

                if (termResult.getResultTerm() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, termResult.getResultTerm());
                }

                if (termResult.getResultAvgClass() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, termResult.getResultAvgClass());
                }

                if (termResult.getResultPosition() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, termResult.getResultPosition());
                }

                if (termResult.getResultPassFail() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, termResult.getResultPassFail());
                }

                if (termResult.getResultAcode() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, termResult.getResultAcode());
                }

                if (termResult.getResultScode() == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, termResult.getResultScode());
                }

                if (termResult.getResultDcode() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, termResult.getResultDcode());
                }

                if (termResult.getResultTotal() == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, termResult.getResultTotal());
                }

                if (termResult.getResultTermQr() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, termResult.getResultTermQr());
                }

                if (termResult.getResultPaystatus() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindString(26, termResult.getResultPaystatus());
                }

                if (termResult.getResultPromoted() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, termResult.getResultPromoted());
                }

                if (termResult.getResultPromotedBy() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindString(28, termResult.getResultPromotedBy());
                }

                if (termResult.getResultIpin() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, termResult.getResultIpin());
                }

                if (termResult.getResultOption() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, termResult.getResultOption());
                }

                if (termResult.getResultStep() == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, termResult.getResultStep());
                }

                if (termResult.getAppImg() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindString(32, termResult.getAppImg());
                }

                // activation_count is the only term column bound with bindLong, and it has no null
                // check, so its value is always written as an integer. getRecords reads it back
                // with getInt.
                supportSQLiteStatement.bindLong(33, termResult.getActivationCount());
                if (termResult.getActErrMsg() == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindString(34, termResult.getActErrMsg());
                }

                if (termResult.getPdfurl() == null) {
                    supportSQLiteStatement.bindNull(35);
                } else {
                    supportSQLiteStatement.bindString(35, termResult.getPdfurl());
                }
            }

            // Gives the SQL that the adapter runs for each insert. With OR REPLACE, a row that
            // breaks a uniqueness constraint on an existing row replaces that row instead of
            // failing the insert. For example, inserting a TermResult again with the same key
            // overwrites the stored one rather than throwing.
            @Override
            public String createQuery() {
                // The column list has 35 names and the VALUES clause has 35 placeholders. The two
                // counts must stay equal and in step with the indices used in bind above.
                return "INSERT OR REPLACE INTO `term`(`result_id`,`result_fpsn`,`result_fnam`,`result_lnam`,`result_dob`,`result_ayear`,`result_arm`,`result_arm_id`,`result_class`,`result_ubeb`,`result_avg_age_class`,`result_no_in_class`,`result_attandance`,`result_school_open`,`result_class_lowest`,`result_class_highest`,`result_term`,`result_avg_class`,`result_position`,`result_pass_fail`,`result_acode`,`result_scode`,`result_dcode`,`result_total`,`result_term_qr`,`result_paystatus`,`result_promoted`,`result_promoted_by`,`result_ipin`,`result_option`,`result_step`,`app_img`,`activation_count`,`act_err_msg`,`pdfurl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same scheme for the cumulative table with 33 columns. The columns are not a copy of
        // term: cumulative has result_name instead of result_fnam and result_lnam, it adds
        // result_close and base_url, and it lacks result_term, result_ipin and result_step.
        this.__insertionAdapterOfCumulativeResult = new EntityInsertionAdapter<CumulativeResult>(database) {
            // Binds the 33 placeholders in the cumulative column order. result_id is 1, result_dob
            // is 28, activation_count is 31 and pdfurl is 33. Null String fields become SQL NULL,
            // just as in the term adapter.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CumulativeResult cumulativeResult) {
                if (cumulativeResult.getResultId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, cumulativeResult.getResultId());
                }

                if (cumulativeResult.getResultFpsn() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, cumulativeResult.getResultFpsn());
                }

                if (cumulativeResult.getResultName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, cumulativeResult.getResultName());
                }

                if (cumulativeResult.getResultAyear() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, cumulativeResult.getResultAyear());
                }

                if (cumulativeResult.getResultArm() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, cumulativeResult.getResultArm());
                }

                if (cumulativeResult.getResultArmId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, cumulativeResult.getResultArmId());
                }

                if (cumulativeResult.getResultClass() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, cumulativeResult.getResultClass());
                }

                if (cumulativeResult.getResultUbeb() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, cumulativeResult.getResultUbeb());
                }

                if (cumulativeResult.getResultAvgAgeClass() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, cumulativeResult.getResultAvgAgeClass());
                }

                if (cumulativeResult.getResultNoInClass() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, cumulativeResult.getResultNoInClass());
                }

                if (cumulativeResult.getResultAttandance() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, cumulativeResult.getResultAttandance());
                }

                if (cumulativeResult.getResultSchoolOpen() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, cumulativeResult.getResultSchoolOpen());
                }

                if (cumulativeResult.getResultClassLowest() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, cumulativeResult.getResultClassLowest());
                }

                if (cumulativeResult.getResultClassHighest() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, cumulativeResult.getResultClassHighest());
                }

                if (cumulativeResult.getResultAvgClass() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, cumulativeResult.getResultAvgClass());
                }

                if (cumulativeResult.getResultPosition() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, cumulativeResult.getResultPosition());
                }

                if (cumulativeResult.getResultPassFail() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, cumulativeResult.getResultPassFail());
                }

                if (cumulativeResult.getResultAcode() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, cumulativeResult.getResultAcode());
                }

                if (cumulativeResult.getResultScode() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, cumulativeResult.getResultScode());
                }

                if (cumulativeResult.getResultDcode() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, cumulativeResult.getResultDcode());
                }

                if (cumulativeResult.getResultTotal() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, cumulativeResult.getResultTotal());
                }

                if (cumulativeResult.getResultTermQr() == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, cumulativeResult.getResultTermQr());
                }

                // In this table result_promoted (23) comes before result_paystatus (24), the
                // reverse of the term table, where paystatus is 26 and promoted is 27. Copying
                // code between the two adapters without checking the order would store each value
                // in the other's column.
                if (cumulativeResult.getResultPromoted() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, cumulativeResult.getResultPromoted());
                }

                if (cumulativeResult.getResultPaystatus() == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, cumulativeResult.getResultPaystatus());
                }

                if (cumulativeResult.getResultPromotedBy() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, cumulativeResult.getResultPromotedBy());
                }

                // result_close and base_url at 29 exist only in the cumulative table. Their
                // indices sit between fields shared with term, so the shared fields have different
                // positions in the two tables.
                if (cumulativeResult.getResultClose() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindString(26, cumulativeResult.getResultClose());
                }

                if (cumulativeResult.getResultOption() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, cumulativeResult.getResultOption());
                }

                if (cumulativeResult.getResultDob() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindString(28, cumulativeResult.getResultDob());
                }

                if (cumulativeResult.getBaseUrl() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, cumulativeResult.getBaseUrl());
                }

                if (cumulativeResult.getAppImg() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, cumulativeResult.getAppImg());
                }

                // As in term, activation_count is bound as an integer without a null check. Here
                // it is placeholder 31 of 33.
                supportSQLiteStatement.bindLong(31, cumulativeResult.getActivationCount());
                if (cumulativeResult.getActErrMsg() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindString(32, cumulativeResult.getActErrMsg());
                }

                if (cumulativeResult.getPdfurl() == null) {
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindString(33, cumulativeResult.getPdfurl());
                }
            }

            @Override
            public String createQuery() {
                // The column list and the 33 placeholders must stay aligned with the indices in
                // bind. OR REPLACE again lets a conflicting row overwrite the stored one.
                return "INSERT OR REPLACE INTO `cumulative`(`result_id`,`result_fpsn`,`result_name`,`result_ayear`,`result_arm`,`result_arm_id`,`result_class`,`result_ubeb`,`result_avg_age_class`,`result_no_in_class`,`result_attandance`,`result_school_open`,`result_class_lowest`,`result_class_highest`,`result_avg_class`,`result_position`,`result_pass_fail`,`result_acode`,`result_scode`,`result_dcode`,`result_total`,`result_term_qr`,`result_promoted`,`result_paystatus`,`result_promoted_by`,`result_close`,`result_option`,`result_dob`,`base_url`,`app_img`,`activation_count`,`act_err_msg`,`pdfurl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Insertion adapter for the receipt table with 16 columns. Unlike the other two tables,
        // its key id is numeric, and the SQL treats an id of 0 specially through nullif.
        this.__insertionAdapterOfReceipt = new EntityInsertionAdapter<Receipt>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Receipt header) {
                // The id is bound as a number with no null check. The placeholder for it in
                // createQuery is wrapped in nullif, so the stored value depends on whether this
                // number is 0.
                supportSQLiteStatement.bindLong(1, header.getId());
                if (header.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, header.getName());
                }

                if (header.getImg() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, header.getImg());
                }

                if (header.getActivationId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, header.getActivationId());
                }

                if (header.getActivationExcel() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, header.getActivationExcel());
                }

                if (header.getActivationFpsn() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, header.getActivationFpsn());
                }

                if (header.getActivationAyear() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, header.getActivationAyear());
                }

                if (header.getActivationIp() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, header.getActivationIp());
                }

                if (header.getActivationDate() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, header.getActivationDate());
                }

                if (header.getActivationUbeb() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, header.getActivationUbeb());
                }

                if (header.getActivationCode() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, header.getActivationCode());
                }

                if (header.getActivationReceiptno() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, header.getActivationReceiptno());
                }

                if (header.getUrl() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, header.getUrl());
                }

                if (header.getUrlpdf() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, header.getUrlpdf());
                }

                if (header.getUrlPdfFile() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, header.getUrlPdfFile());
                }

                if (header.getUrlpdfFilePath() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, header.getUrlpdfFilePath());
                }

            }

            @Override
            public String createQuery() {
                // nullif(?, 0) yields NULL when the bound id is 0 and the id itself otherwise. A
                // Receipt with getId() 0 therefore stores NULL in id, while one with getId() 7
                // stores 7. If id is the table's integer primary key, SQLite then assigns a fresh
                // row id for the NULL case.
                return "INSERT OR REPLACE INTO `receipt`(`id`,`name`,`img`,`activation_id`,`activation_excel`,`activation_fpsn`,`activation_ayear`,`activation_ip`,`activation_date`,`activation_ubeb`,`activation_code`,`activation_receiptno`,`url`,`urlpdf`,`urlpdf_file`,`urlpdf_file_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion adapter for term, keyed only on result_id. None of the other 34 fields of the
        // passed TermResult affect which row is removed.
        this.__deletionAdapterOfTermResult = new EntityDeletionOrUpdateAdapter<TermResult>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TermResult termResult) {
                // A null result_id binds NULL. In SQL, `result_id = NULL` is never true, so a
                // TermResult with no id matches and deletes no row.
                if (termResult.getResultId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, termResult.getResultId());
                }

            }

            @Override
            public String createQuery() {
                // Removes every term row whose result_id equals the bound value, which is at most
                // one row if result_id is unique.
                return "DELETE FROM `term` WHERE `result_id` = ?";
            }
        };
        // Deletion adapter for cumulative, keyed on result_id in the same way as term. A null id
        // binds NULL and so matches no row.
        this.__deletionAdapterOfCumulativeResult = new EntityDeletionOrUpdateAdapter<CumulativeResult>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CumulativeResult cumulativeResult) {
                if (cumulativeResult.getResultId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, cumulativeResult.getResultId());
                }

            }

            @Override
            public String createQuery() {
                return "DELETE FROM `cumulative` WHERE `result_id` = ?";
            }
        };
        // Deletion adapter for receipt, keyed on the numeric id. Unlike the insert, the bound
        // value is not passed through nullif, so an id of 0 is compared as 0.
        this.__deletionAdapterOfReceipt = new EntityDeletionOrUpdateAdapter<Receipt>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Receipt header) {
                // Only the id is bound. A Receipt whose stored id is NULL, which happens when it
                // was inserted with id 0, cannot be matched by `id = ?`, so it is not deleted by
                // this adapter.
                supportSQLiteStatement.bindLong(1, header.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `receipt` WHERE `id` = ?";
            }
        };
    }

    /**
     * Inserts or replaces one term row. Begin, insert, mark successful and end in finally is the
     * standard shape, and the same shape is repeated in every write method below.
     */
    @Override
    public void addRecord(TermResult listItem) {
        // The transaction is opened before the try, so endTransaction in finally only ever runs
        // for a transaction that was actually begun.
        __db.beginTransaction();

        try {
            // If the insert throws, for example on a constraint other than the one OR REPLACE
            // resolves, setTransactionSuccessful is skipped. endTransaction then rolls back, and
            // the exception reaches the caller.
            this.__insertionAdapterOfTermResult.insert(listItem);
            // Marking success must come after the insert and before endTransaction. Without it,
            // endTransaction would roll the insert back even though no error occurred.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction is never left open on this
            // connection after the method returns or throws.
            __db.endTransaction();
        }

    }

    /**
     * Inserts or replaces one cumulative row through its adapter. A failure rolls back and
     * propagates, in the same way as addRecord.
     */
    @Override
    public void addEntry(CumulativeResult entry) {
        __db.beginTransaction();

        try {
            this.__insertionAdapterOfCumulativeResult.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

    }

    /**
     * Inserts one receipt row. An id of 0 on the Receipt is stored as NULL because of the nullif
     * in the adapter's SQL, while any other id is stored as given.
     */
    @Override
    public void addHeader(Receipt header) {
        __db.beginTransaction();

        try {
            this.__insertionAdapterOfReceipt.insert(header);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

    }

    /**
     * Deletes the term row matching the given object's result_id. If nothing matches, for example
     * because the id is null or absent, the transaction still commits with no change.
     */
    @Override
    public void removeRecord(TermResult listItem) {
        this.__db.beginTransaction();

        try {
            // handle returns the number of rows it deleted, and that count is dropped here.
            // Callers therefore cannot tell a real delete from a call that matched nothing.
            this.__deletionAdapterOfTermResult.handle(listItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Deletes the cumulative row matching the given entry's result_id. It uses the same
     * transaction pattern and has the same no-match behaviour as removeRecord.
     */
    @Override
    public void removeEntry(CumulativeResult entry) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfCumulativeResult.handle(entry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Deletes the receipt row whose id equals the given header's id. A header with id 0 matches
     * only a stored 0, never a row whose id was stored as NULL.
     */
    @Override
    public void removeHeader(Receipt header) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfReceipt.handle(header);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Returns every term row as a new list. An empty table gives an empty list, not null. Rows
     * come back in whatever order SQLite returns them, because the query has no ORDER BY.
     */
    @Override
    public List<TermResult> getRecords() {
        // Takes a query object with 0 bound arguments. It must be given back with release once the
        // cursor is done, which the finally block below does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM term", 0);
        // The query runs outside any explicit transaction, and the cursor it returns must be
        // closed. Both the cursor and the statement are freed in finally whether the mapping
        // succeeds or throws.
        Cursor _cursor = this.__db.query(_statement);

        List<TermResult> records;
        // The cursor column lookups happen inside try, so if one of them throws, the cursor and
        // statement are still released.
        try {
            // Positions are looked up by column name once, before the loop, instead of per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is missing from the
            // table, so renaming a column without updating this name fails here.
            int _cursorIndexOfResultId = _cursor.getColumnIndexOrThrow("result_id");
            int _cursorIndexOfResultFpsn = _cursor.getColumnIndexOrThrow("result_fpsn");
            int _cursorIndexOfResultFnam = _cursor.getColumnIndexOrThrow("result_fnam");
            int _cursorIndexOfResultLnam = _cursor.getColumnIndexOrThrow("result_lnam");
            int _cursorIndexOfResultDob = _cursor.getColumnIndexOrThrow("result_dob");
            int _cursorIndexOfResultAyear = _cursor.getColumnIndexOrThrow("result_ayear");
            int _cursorIndexOfResultArm = _cursor.getColumnIndexOrThrow("result_arm");
            int _cursorIndexOfResultArmId = _cursor.getColumnIndexOrThrow("result_arm_id");
            int _cursorIndexOfResultClass = _cursor.getColumnIndexOrThrow("result_class");
            int _cursorIndexOfResultUbeb = _cursor.getColumnIndexOrThrow("result_ubeb");
            int _cursorIndexOfResultAvgAgeClass = _cursor.getColumnIndexOrThrow("result_avg_age_class");
            int _cursorIndexOfResultNoInClass = _cursor.getColumnIndexOrThrow("result_no_in_class");
            int _cursorIndexOfResultAttandance = _cursor.getColumnIndexOrThrow("result_attandance");
            int _cursorIndexOfResultSchoolOpen = _cursor.getColumnIndexOrThrow("result_school_open");
            int _cursorIndexOfResultClassLowest = _cursor.getColumnIndexOrThrow("result_class_lowest");
            int _cursorIndexOfResultClassHighest = _cursor.getColumnIndexOrThrow("result_class_highest");
            int _cursorIndexOfResultTerm = _cursor.getColumnIndexOrThrow("result_term");
            int _cursorIndexOfResultAvgClass = _cursor.getColumnIndexOrThrow("result_avg_class");
            int _cursorIndexOfResultPosition = _cursor.getColumnIndexOrThrow("result_position");
            int _cursorIndexOfResultPassFail = _cursor.getColumnIndexOrThrow("result_pass_fail");
            int _cursorIndexOfResultAcode = _cursor.getColumnIndexOrThrow("result_acode");
            int _cursorIndexOfResultScode = _cursor.getColumnIndexOrThrow("result_scode");
            int _cursorIndexOfResultDcode = _cursor.getColumnIndexOrThrow("result_dcode");
            int _cursorIndexOfResultTotal = _cursor.getColumnIndexOrThrow("result_total");
            int _cursorIndexOfResultTermQr = _cursor.getColumnIndexOrThrow("result_term_qr");
            int _cursorIndexOfResultPaystatus = _cursor.getColumnIndexOrThrow("result_paystatus");
            int _cursorIndexOfResultPromoted = _cursor.getColumnIndexOrThrow("result_promoted");
            int _cursorIndexOfResultPromotedBy = _cursor.getColumnIndexOrThrow("result_promoted_by");
            int _cursorIndexOfResultIpin = _cursor.getColumnIndexOrThrow("result_ipin");
            int _cursorIndexOfResultOption = _cursor.getColumnIndexOrThrow("result_option");
            int _cursorIndexOfResultStep = _cursor.getColumnIndexOrThrow("result_step");
            int _cursorIndexOfAppImg = _cursor.getColumnIndexOrThrow("app_img");
            int _cursorIndexOfActivationCount = _cursor.getColumnIndexOrThrow("activation_count");
            int _cursorIndexOfActErrMsg = _cursor.getColumnIndexOrThrow("act_err_msg");
            int _cursorIndexOfPdfurl = _cursor.getColumnIndexOrThrow("pdfurl");
            // The list capacity is set to the cursor's row count, so adding every row never
            // resizes it. A count of 0 gives an empty list that is still returned.
            ArrayList<TermResult> _result = new ArrayList<>(_cursor.getCount());

            // moveToNext starts before the first row and returns false after the last, so each row
            // is visited exactly once and an empty cursor skips the loop.
            while (_cursor.moveToNext()) {
                String _tmpResultId = _cursor.getString(_cursorIndexOfResultId);
                String _tmpResultFpsn = _cursor.getString(_cursorIndexOfResultFpsn);
                String _tmpResultFnam = _cursor.getString(_cursorIndexOfResultFnam);
                String _tmpResultLnam = _cursor.getString(_cursorIndexOfResultLnam);
                String _tmpResultDob = _cursor.getString(_cursorIndexOfResultDob);
                String _tmpResultAyear = _cursor.getString(_cursorIndexOfResultAyear);
                String _tmpResultArm = _cursor.getString(_cursorIndexOfResultArm);
                String _tmpResultArmId = _cursor.getString(_cursorIndexOfResultArmId);
                String _tmpResultClass = _cursor.getString(_cursorIndexOfResultClass);
                String _tmpResultUbeb = _cursor.getString(_cursorIndexOfResultUbeb);
                String _tmpResultAvgAgeClass = _cursor.getString(_cursorIndexOfResultAvgAgeClass);
                String _tmpResultNoInClass = _cursor.getString(_cursorIndexOfResultNoInClass);
                String _tmpResultAttandance = _cursor.getString(_cursorIndexOfResultAttandance);
                String _tmpResultSchoolOpen = _cursor.getString(_cursorIndexOfResultSchoolOpen);
                String _tmpResultClassLowest = _cursor.getString(_cursorIndexOfResultClassLowest);
                String _tmpResultClassHighest = _cursor.getString(_cursorIndexOfResultClassHighest);
                String _tmpResultTerm = _cursor.getString(_cursorIndexOfResultTerm);
                String _tmpResultAvgClass = _cursor.getString(_cursorIndexOfResultAvgClass);
                String _tmpResultPosition = _cursor.getString(_cursorIndexOfResultPosition);
                String _tmpResultPassFail = _cursor.getString(_cursorIndexOfResultPassFail);
                String _tmpResultAcode = _cursor.getString(_cursorIndexOfResultAcode);
                String _tmpResultScode = _cursor.getString(_cursorIndexOfResultScode);
                String _tmpResultDcode = _cursor.getString(_cursorIndexOfResultDcode);
                String _tmpResultTotal = _cursor.getString(_cursorIndexOfResultTotal);
                String _tmpResultTermQr = _cursor.getString(_cursorIndexOfResultTermQr);
                String _tmpResultPaystatus = _cursor.getString(_cursorIndexOfResultPaystatus);
                String _tmpResultPromoted = _cursor.getString(_cursorIndexOfResultPromoted);
                String _tmpResultPromotedBy = _cursor.getString(_cursorIndexOfResultPromotedBy);
                String _tmpResultIpin = _cursor.getString(_cursorIndexOfResultIpin);
                String _tmpResultOption = _cursor.getString(_cursorIndexOfResultOption);
                String _tmpResultStep = _cursor.getString(_cursorIndexOfResultStep);
                String _tmpAppImg = _cursor.getString(_cursorIndexOfAppImg);
                // activation_count is read with getInt, matching the integer binding on insert.
                // Every other column is read with getString, which returns null for SQL NULL, so
                // fields that were null when stored come back null.
                int _tmpActivationCount = _cursor.getInt(_cursorIndexOfActivationCount);
                String _tmpActErrMsg = _cursor.getString(_cursorIndexOfActErrMsg);
                String _tmpPdfurl = _cursor.getString(_cursorIndexOfPdfurl);
                // Arguments are positional. Their order must equal the TermResult constructor's
                // parameter order, which happens to follow the table's column order. A mismatch
                // between two String parameters would compile but put each value in the wrong
                // field.
                TermResult _item = new TermResult(_tmpResultId, _tmpResultFpsn, _tmpResultFnam, _tmpResultLnam, _tmpResultDob, _tmpResultAyear, _tmpResultArm, _tmpResultArmId, _tmpResultClass, _tmpResultUbeb, _tmpResultAvgAgeClass, _tmpResultNoInClass, _tmpResultAttandance, _tmpResultSchoolOpen, _tmpResultClassLowest, _tmpResultClassHighest, _tmpResultTerm, _tmpResultAvgClass, _tmpResultPosition, _tmpResultPassFail, _tmpResultAcode, _tmpResultScode, _tmpResultDcode, _tmpResultTotal, _tmpResultTermQr, _tmpResultPaystatus, _tmpResultPromoted, _tmpResultPromotedBy, _tmpResultIpin, _tmpResultOption, _tmpResultStep, _tmpAppImg, _tmpActivationCount, _tmpActErrMsg, _tmpPdfurl);
                _result.add(_item);
            }

            // The result is handed out only after every row has mapped. If any step throws,
            // nothing is returned and the exception propagates after cleanup.
            records = _result;
        } finally {
            // Closing the cursor frees its window of row data. It runs before release so that the
            // statement is given back only once nothing reads from it.
            _cursor.close();
            // Returns the query object taken by acquire. Skipping this on an error path would
            // leave it out of reuse, which is why the call sits in finally.
            _statement.release();
        }

        // records is assigned only inside try, so reaching this line means the whole table mapped
        // successfully.
        return records;
    }

    /**
     * Returns every cumulative row as a new list, mapped in the same way as getRecords, and empty
     * when the table is empty.
     */
    @Override
    public List<CumulativeResult> getEntries() {
        // Takes a query object with no arguments for a full read of cumulative. The finally block
        // below releases it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cumulative", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<CumulativeResult> entries;
        try {
            // Column positions for the 33 cumulative columns are looked up by name. The cumulative
            // order differs from term, for example result_promoted comes before result_paystatus,
            // but name lookup makes the order of these lines irrelevant to correctness.
            int _cursorIndexOfResultId = _cursor.getColumnIndexOrThrow("result_id");
            int _cursorIndexOfResultFpsn = _cursor.getColumnIndexOrThrow("result_fpsn");
            int _cursorIndexOfResultName = _cursor.getColumnIndexOrThrow("result_name");
            int _cursorIndexOfResultAyear = _cursor.getColumnIndexOrThrow("result_ayear");
            int _cursorIndexOfResultArm = _cursor.getColumnIndexOrThrow("result_arm");
            int _cursorIndexOfResultArmId = _cursor.getColumnIndexOrThrow("result_arm_id");
            int _cursorIndexOfResultClass = _cursor.getColumnIndexOrThrow("result_class");
            int _cursorIndexOfResultUbeb = _cursor.getColumnIndexOrThrow("result_ubeb");
            int _cursorIndexOfResultAvgAgeClass = _cursor.getColumnIndexOrThrow("result_avg_age_class");
            int _cursorIndexOfResultNoInClass = _cursor.getColumnIndexOrThrow("result_no_in_class");
            int _cursorIndexOfResultAttandance = _cursor.getColumnIndexOrThrow("result_attandance");
            int _cursorIndexOfResultSchoolOpen = _cursor.getColumnIndexOrThrow("result_school_open");
            int _cursorIndexOfResultClassLowest = _cursor.getColumnIndexOrThrow("result_class_lowest");
            int _cursorIndexOfResultClassHighest = _cursor.getColumnIndexOrThrow("result_class_highest");
            int _cursorIndexOfResultAvgClass = _cursor.getColumnIndexOrThrow("result_avg_class");
            int _cursorIndexOfResultPosition = _cursor.getColumnIndexOrThrow("result_position");
            int _cursorIndexOfResultPassFail = _cursor.getColumnIndexOrThrow("result_pass_fail");
            int _cursorIndexOfResultAcode = _cursor.getColumnIndexOrThrow("result_acode");
            int _cursorIndexOfResultScode = _cursor.getColumnIndexOrThrow("result_scode");
            int _cursorIndexOfResultDcode = _cursor.getColumnIndexOrThrow("result_dcode");
            int _cursorIndexOfResultTotal = _cursor.getColumnIndexOrThrow("result_total");
            int _cursorIndexOfResultTermQr = _cursor.getColumnIndexOrThrow("result_term_qr");
            int _cursorIndexOfResultPromoted = _cursor.getColumnIndexOrThrow("result_promoted");
            int _cursorIndexOfResultPaystatus = _cursor.getColumnIndexOrThrow("result_paystatus");
            int _cursorIndexOfResultPromotedBy = _cursor.getColumnIndexOrThrow("result_promoted_by");
            int _cursorIndexOfResultClose = _cursor.getColumnIndexOrThrow("result_close");
            int _cursorIndexOfResultOption = _cursor.getColumnIndexOrThrow("result_option");
            int _cursorIndexOfResultDob = _cursor.getColumnIndexOrThrow("result_dob");
            int _cursorIndexOfBaseUrl = _cursor.getColumnIndexOrThrow("base_url");
            int _cursorIndexOfAppImg = _cursor.getColumnIndexOrThrow("app_img");
            int _cursorIndexOfActivationCount = _cursor.getColumnIndexOrThrow("activation_count");
            int _cursorIndexOfActErrMsg = _cursor.getColumnIndexOrThrow("act_err_msg");
            int _cursorIndexOfPdfurl = _cursor.getColumnIndexOrThrow("pdfurl");
            // The list is sized to the row count, so a table with 0 rows yields an empty list.
            ArrayList<CumulativeResult> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpResultId = _cursor.getString(_cursorIndexOfResultId);
                String _tmpResultFpsn = _cursor.getString(_cursorIndexOfResultFpsn);
                String _tmpResultName = _cursor.getString(_cursorIndexOfResultName);
                String _tmpResultAyear = _cursor.getString(_cursorIndexOfResultAyear);
                String _tmpResultArm = _cursor.getString(_cursorIndexOfResultArm);
                String _tmpResultArmId = _cursor.getString(_cursorIndexOfResultArmId);
                String _tmpResultClass = _cursor.getString(_cursorIndexOfResultClass);
                String _tmpResultUbeb = _cursor.getString(_cursorIndexOfResultUbeb);
                String _tmpResultAvgAgeClass = _cursor.getString(_cursorIndexOfResultAvgAgeClass);
                String _tmpResultNoInClass = _cursor.getString(_cursorIndexOfResultNoInClass);
                String _tmpResultAttandance = _cursor.getString(_cursorIndexOfResultAttandance);
                String _tmpResultSchoolOpen = _cursor.getString(_cursorIndexOfResultSchoolOpen);
                String _tmpResultClassLowest = _cursor.getString(_cursorIndexOfResultClassLowest);
                String _tmpResultClassHighest = _cursor.getString(_cursorIndexOfResultClassHighest);
                String _tmpResultAvgClass = _cursor.getString(_cursorIndexOfResultAvgClass);
                String _tmpResultPosition = _cursor.getString(_cursorIndexOfResultPosition);
                String _tmpResultPassFail = _cursor.getString(_cursorIndexOfResultPassFail);
                String _tmpResultAcode = _cursor.getString(_cursorIndexOfResultAcode);
                String _tmpResultScode = _cursor.getString(_cursorIndexOfResultScode);
                String _tmpResultDcode = _cursor.getString(_cursorIndexOfResultDcode);
                String _tmpResultTotal = _cursor.getString(_cursorIndexOfResultTotal);
                String _tmpResultTermQr = _cursor.getString(_cursorIndexOfResultTermQr);
                String _tmpResultPromoted = _cursor.getString(_cursorIndexOfResultPromoted);
                String _tmpResultPaystatus = _cursor.getString(_cursorIndexOfResultPaystatus);
                String _tmpResultPromotedBy = _cursor.getString(_cursorIndexOfResultPromotedBy);
                String _tmpResultClose = _cursor.getString(_cursorIndexOfResultClose);
                String _tmpResultOption = _cursor.getString(_cursorIndexOfResultOption);
                String _tmpResultDob = _cursor.getString(_cursorIndexOfResultDob);
                String _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
                String _tmpAppImg = _cursor.getString(_cursorIndexOfAppImg);
                // The only column read with getInt. It mirrors the bindLong write of
                // activation_count at placeholder 31.
                int _tmpActivationCount = _cursor.getInt(_cursorIndexOfActivationCount);
                String _tmpActErrMsg = _cursor.getString(_cursorIndexOfActErrMsg);
                String _tmpPdfurl = _cursor.getString(_cursorIndexOfPdfurl);
                // The positional arguments must follow the CumulativeResult constructor's
                // parameter order. That order matches the table's column order, including
                // result_promoted before result_paystatus, unlike term.
                CumulativeResult _item = new CumulativeResult(_tmpResultId, _tmpResultFpsn, _tmpResultName, _tmpResultAyear, _tmpResultArm, _tmpResultArmId, _tmpResultClass, _tmpResultUbeb, _tmpResultAvgAgeClass, _tmpResultNoInClass, _tmpResultAttandance, _tmpResultSchoolOpen, _tmpResultClassLowest, _tmpResultClassHighest, _tmpResultAvgClass, _tmpResultPosition, _tmpResultPassFail, _tmpResultAcode, _tmpResultScode, _tmpResultDcode, _tmpResultTotal, _tmpResultTermQr, _tmpResultPromoted, _tmpResultPaystatus, _tmpResultPromotedBy, _tmpResultClose, _tmpResultOption, _tmpResultDob, _tmpBaseUrl, _tmpAppImg, _tmpActivationCount, _tmpActErrMsg, _tmpPdfurl);
                _result.add(_item);
            }

            entries = _result;
        } finally {
            // The cursor is closed and the statement released on both the normal and the exception
            // path, in that order, as in getRecords.
            _cursor.close();
            _statement.release();
        }

        return entries;
    }

    /**
     * Returns every receipt row as a new list, empty if the table has none.
     */
    @Override
    public List<Receipt> getHeaders() {
        // Takes a query object with no arguments for a full read of receipt. The finally block
        // below releases it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM receipt", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<Receipt> headers;
        try {
            // Looks up positions for all 16 receipt columns by name. Any missing column makes
            // getColumnIndexOrThrow throw before a single row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            int _cursorIndexOfActivationId = _cursor.getColumnIndexOrThrow("activation_id");
            int _cursorIndexOfActivationExcel = _cursor.getColumnIndexOrThrow("activation_excel");
            int _cursorIndexOfActivationFpsn = _cursor.getColumnIndexOrThrow("activation_fpsn");
            int _cursorIndexOfActivationAyear = _cursor.getColumnIndexOrThrow("activation_ayear");
            int _cursorIndexOfActivationIp = _cursor.getColumnIndexOrThrow("activation_ip");
            int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
            int _cursorIndexOfActivationUbeb = _cursor.getColumnIndexOrThrow("activation_ubeb");
            int _cursorIndexOfActivationCode = _cursor.getColumnIndexOrThrow("activation_code");
            int _cursorIndexOfActivationReceiptno = _cursor.getColumnIndexOrThrow("activation_receiptno");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfUrlpdf = _cursor.getColumnIndexOrThrow("urlpdf");
            int _cursorIndexOfUrlpdfFile = _cursor.getColumnIndexOrThrow("urlpdf_file");
            int _cursorIndexOfUrlpdfFilePath = _cursor.getColumnIndexOrThrow("urlpdf_file_path");
            ArrayList<Receipt> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // id is read with getInt. A row whose id is SQL NULL yields whatever the cursor
                // returns for getInt on NULL rather than a null value, since the local is a
                // primitive int.
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpImg = _cursor.getString(_cursorIndexOfImg);
                String _tmpActivationId = _cursor.getString(_cursorIndexOfActivationId);
                String _tmpActivationExcel = _cursor.getString(_cursorIndexOfActivationExcel);
                String _tmpActivationFpsn = _cursor.getString(_cursorIndexOfActivationFpsn);
                String _tmpActivationAyear = _cursor.getString(_cursorIndexOfActivationAyear);
                String _tmpActivationIp = _cursor.getString(_cursorIndexOfActivationIp);
                String _tmpActivationDate = _cursor.getString(_cursorIndexOfActivationDate);
                String _tmpActivationUbeb = _cursor.getString(_cursorIndexOfActivationUbeb);
                String _tmpActivationCode = _cursor.getString(_cursorIndexOfActivationCode);
                String _tmpActivationReceiptno = _cursor.getString(_cursorIndexOfActivationReceiptno);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                String _tmpUrlpdf = _cursor.getString(_cursorIndexOfUrlpdf);
                String _tmpUrlpdfFile = _cursor.getString(_cursorIndexOfUrlpdfFile);
                String _tmpUrlpdfFilePath = _cursor.getString(_cursorIndexOfUrlpdfFilePath);
                // The positional order must match the Receipt constructor, with the int id first
                // followed by the 15 String columns in table order.
                Receipt _item = new Receipt(_tmpId, _tmpName, _tmpImg, _tmpActivationId, _tmpActivationExcel, _tmpActivationFpsn, _tmpActivationAyear, _tmpActivationIp, _tmpActivationDate, _tmpActivationUbeb, _tmpActivationCode, _tmpActivationReceiptno, _tmpUrl, _tmpUrlpdf, _tmpUrlpdfFile, _tmpUrlpdfFilePath);
                _result.add(_item);
            }

            headers = _result;
        } finally {
            // Closes the cursor and then releases the statement, on every path.
            _cursor.close();
            _statement.release();
        }

        // headers holds the fully mapped list, which is empty, not null, when the receipt table
        // has no rows.
        return headers;
    }
}
