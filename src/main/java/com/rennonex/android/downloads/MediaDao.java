/*
 * Room DAO for the media table, with queries by type or album plus insert and delete; MediaDaoImpl
 * supplies the code.
 */
package com.rennonex.android.downloads;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface MediaDao {

    @Query("SELECT * FROM media where MediaType LIKE :type")
    List<Media> getByMediaType(int type);

    @Query("SELECT * FROM media where albumId LIKE  :id")
    List<Media> getByAlbumId(int id);

    @Insert
    void insertAll(List<Media> medias);

    @Insert
    void insert(Media media);

    @Delete
    void delete(Media media);

}
