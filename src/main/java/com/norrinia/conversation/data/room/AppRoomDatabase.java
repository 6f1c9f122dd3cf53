/*
 * Declares the Room database that holds four entity tables at schema version 1, with
 * VideoConverters handling the video fields stored as text. A single instance is built lazily and
 * shared.
 */
package com.norrinia.conversation.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.norrinia.conversation.data.room.dao.TranslationDao;
import com.norrinia.conversation.data.room.dao.SentenceVideoDao;
import com.norrinia.conversation.data.room.dao.VideoDao;
import com.norrinia.conversation.data.room.entity.CateLanguageEntity;
import com.norrinia.conversation.data.room.entity.ConLanguageEntity;
import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.data.room.entity.VideoConverters;
import com.norrinia.conversation.data.room.entity.VideoEntity;

/**
 * Cached videos, the two translation caches and the saved video sentences. The version here must
 * equal the one in AppRoomDatabase_Impl.
 */
@Database(entities = {VideoEntity.class, CateLanguageEntity.class, ConLanguageEntity.class,
        SentenceVideoEntity.class}, version = 1, exportSchema = false)
@TypeConverters(VideoConverters.class)
public abstract class AppRoomDatabase extends RoomDatabase {

    // Built once and then reused by every caller.
    private static AppRoomDatabase instance;

    // The method is synchronized, so two threads that call it first cannot build two instances.
    // Room finds the concrete class by appending _Impl to this class name in the same package, so
    // AppRoomDatabase_Impl must keep that name. Main-thread queries are not allowed on this
    // builder, so the DAOs must be called from a background thread such as the AppExecutors one.
    public static synchronized AppRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppRoomDatabase.class,
                    "conversation_room").build();
        }
        return instance;
    }

    // VideoDao gives lookup, insert and update of cached videos.
    public abstract VideoDao getVideoDao();

    /**
     * Both translation caches: category titles (CateLanguageEntity) and lines (ConLanguageEntity).
     */
    public abstract TranslationDao getTranslationDao();

    /**
     * The saved video sentences.
     */
    public abstract SentenceVideoDao getSentenceVideoDao();
}
