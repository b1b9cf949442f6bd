/*
 * Room database stored in media.db that exposes two DAOs. Callers share one process-wide instance
 * from getDatabase, built on first use with main-thread queries allowed.
 */
package com.rennonex.android.downloads;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.rennonex.android.fctubebnew.dao.DataCache;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance = null;

    public abstract MediaDao getDownloadDao();

    public abstract DataCache getFctubeDao();

    // Lazily builds the single shared database instance.
    public static AppDatabase getDatabase(Context context) {

        if (instance == null) {
            // The context from the first call builds the database, and contexts passed on later
            // calls are ignored.
            instance = Room.databaseBuilder(context,AppDatabase.class,
                    "media.db").allowMainThreadQueries().build();
        }
        return instance;
    }
}
