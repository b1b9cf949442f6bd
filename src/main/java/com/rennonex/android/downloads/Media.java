/*
 * Room entity for one row of the media table, describing a downloaded file: the server record id,
 * a numeric type, two titles, the local path, the entry time and the album. MediaDaoImpl writes
 * the fields through the getters and reads rows back through the setters.
 */
package com.rennonex.android.downloads;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "media")
public class Media {
    /**
     * 0 means not yet stored; on insert, 0 is turned into NULL so SQLite assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    int recordId;
    /**
     * DownloadManager writes 1 for audio, 2 for photo and 3 for PDF.
     */
    int mediaType;
    String title;
    String title2;
    /**
     * Absolute local path once the download completes.
     */
    String fileName;
    String entryDateTime;
    /**
     * Stored as an int, so a record without an album keeps 0.
     */
    @ColumnInfo(name = "albumId")
    int albumId;
    @ColumnInfo(name = "AlbumTitle")
    String albumTitle;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public void setEntryDateTime(String entryDateTime) {
        this.entryDateTime = entryDateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
