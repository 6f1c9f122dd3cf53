/*
 * Supplies the concrete Room database and the three DAOs. It creates the four tables by SQL on
 * first open and keeps them registered with the invalidation tracker. Every DAO call goes through
 * a few shared helpers. The query helper binds string arguments, then maps each cursor row with a
 * lambda, then frees the cursor and statement. The insert and change helpers wrap one adapter call
 * in a transaction. DAO instances are created on first request and then reused, and all calls must
 * stay off the main thread.
 */
package com.norrinia.conversation.data.room;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrinia.conversation.data.room.dao.TranslationDao;
import com.norrinia.conversation.data.room.dao.SentenceVideoDao;
import com.norrinia.conversation.data.room.dao.VideoDao;
import com.norrinia.conversation.data.room.entity.CateLanguageEntity;
import com.norrinia.conversation.data.room.entity.ConLanguageEntity;
import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;
import com.norrinia.conversation.data.room.entity.VideoConverters;
import com.norrinia.conversation.data.room.entity.VideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Written by hand in the form Room's processor gives, as no processor runs in this build. The
 * tables follow the entities' table and column names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    // clearAllTables, dropAllTables and the invalidation tracker all use this list, so each name
    // must match a CREATE statement below.
    private static final String[] TABLES = {"videomodelentity", "CateLanguageModelEntity",
            "ConLanguageModelEntity", "sentencevideomodelentity"};

    // The fields are volatile and their getters synchronized, so each database instance hands out
    // exactly one DAO of each kind.
    private volatile VideoDao videoDao;
    private volatile TranslationDao translationDao;
    private volatile SentenceVideoDao sentenceVideoDao;

    @Override
    public synchronized VideoDao getVideoDao() {
        if (videoDao == null) {
            videoDao = new VideoDaoImpl(this);
        }
        return videoDao;
    }

    @Override
    public synchronized TranslationDao getTranslationDao() {
        if (translationDao == null) {
            translationDao = new TranslationDaoImpl(this);
        }
        return translationDao;
    }

    @Override
    public synchronized SentenceVideoDao getSentenceVideoDao() {
        if (sentenceVideoDao == null) {
            sentenceVideoDao = new SentenceVideoDaoImpl(this);
        }
        return sentenceVideoDao;
    }

    // Room's assertion forbids this on the main thread.
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Running all four deletes in one transaction means a failure partway through commits
            // none of them.
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped. The tracker watches the four tables so that
        // observers can learn of writes to them.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version; it has to equal the version in the
        // @Database annotation.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // lyrics and translates are text columns that hold what VideoConverters
                // serializes. The column name `sentense` is used as spelled by every query here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `videomodelentity` (`_id` TEXT NOT NULL, `title` TEXT, `sentense` TEXT, `category` TEXT, `collectionId` TEXT, `user` TEXT, `level` TEXT, `titleMean` TEXT, `language` TEXT, `duration` TEXT, `lyrics` TEXT, `translates` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CateLanguageModelEntity` (`_id` TEXT NOT NULL, `meanWord` TEXT, `languageId` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConLanguageModelEntity` (`_id` TEXT NOT NULL, `meanWord` TEXT, `languageId` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sentencevideomodelentity` (`_id` TEXT NOT NULL, `videoId` TEXT, `sentence` TEXT, `sentence_translation` TEXT, PRIMARY KEY(`_id`))");
                // Room keeps the schema's identity hash in this table. The hash written here is
                // the same string that is passed to RoomOpenHelper below, which compares the two
                // when the database is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1a0d3e5b0f4a8e9d2c7b1a0e3f5d41')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is not in TABLES, so it survives a drop.
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Storing the open database lets RoomDatabase run its work on it, and the tracker
                // then installs its change tracking on that connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // There are no FTS tables here, so this finds no triggers to drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Every schema is reported valid, so no table check runs after a migration.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6c1a0d3e5b0f4a8e9d2c7b1a0e3f5d41", "a4c2e8f0b6d1a3c5e7f9b0d2c4e6a8f1");
        // The helper opens the file named in the builder's configuration ("conversation_room")
        // through the configured factory.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // A null value is bound as SQL NULL instead of going through bindString.
    private static void bind(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Runs a query with string arguments and hands every row to reader.
     */
    private static <T> List<T> query(RoomDatabase db, String sql, RowReader<T> reader, String... args) {
        // The statement comes from Room's pool and is sized to the argument count, and its
        // placeholders are numbered from 1. For example, findById("a") binds "a" at index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            bind(_statement, i + 1, args[i]);
        }
        db.assertNotSuspendingTransaction();
        // Passing false and null means the cursor is neither copied nor cancellable.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            List<T> rows = new ArrayList<>();
            while (_cursor.moveToNext()) {
                rows.add(reader.read(_cursor));
            }
            return rows;
        } finally {
            // The cursor is closed and the statement goes back to the pool even when the reader
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Turns the cursor's current row into one object, and is called once per row.
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // insert back.
    private static <T> void insert(RoomDatabase db, EntityInsertionAdapter<T> adapter, T entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            adapter.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // handle runs whatever the adapter's query is, an update or a delete, inside its own
    // transaction. The count of affected rows is dropped, so a missing row goes unnoticed.
    private static <T> void change(RoomDatabase db, EntityDeletionOrUpdateAdapter<T> adapter, T entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            adapter.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static final class VideoDaoImpl implements VideoDao {
        private final RoomDatabase __db;
        /**
         * Each DAO owns its converter and uses it both to write and to read the two serialized
         * columns.
         */
        private final VideoConverters converters = new VideoConverters();
        private final EntityInsertionAdapter<VideoEntity> __insertionAdapter;
        private final EntityDeletionOrUpdateAdapter<VideoEntity> __updateAdapter;

        VideoDaoImpl(RoomDatabase __db) {
            this.__db = __db;
            this.__insertionAdapter = new EntityInsertionAdapter<VideoEntity>(__db) {
                @Override
                public String createQuery() {
                    // OR REPLACE makes a second insert with the same _id overwrite the stored row.
                    return "INSERT OR REPLACE INTO `videomodelentity` (`_id`,`title`,`sentense`,`category`,`collectionId`,`user`,`level`,`titleMean`,`language`,`duration`,`lyrics`,`translates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
                    bindVideo(stmt, value);
                }
            };
            this.__updateAdapter = new EntityDeletionOrUpdateAdapter<VideoEntity>(__db) {
                @Override
                public String createQuery() {
                    // The twelve SET placeholders come first and the WHERE placeholder is number
                    // 13. An id with no row changes nothing, and a constraint failure aborts the
                    // statement.
                    return "UPDATE OR ABORT `videomodelentity` SET `_id` = ?,`title` = ?,`sentense` = ?,`category` = ?,`collectionId` = ?,`user` = ?,`level` = ?,`titleMean` = ?,`language` = ?,`duration` = ?,`lyrics` = ?,`translates` = ? WHERE `_id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
                    bindVideo(stmt, value);
                    // After bindVideo fills positions 1 to 12, the same id goes to 13 to pick the
                    // row.
                    AppRoomDatabase_Impl.bind(stmt, 13, value.getId());
                }
            };
        }

        private void bindVideo(SupportSQLiteStatement stmt, VideoEntity value) {
            // This order must match the column lists of both the insert and the update queries.
            // Lyrics and translations are serialized to text before binding.
            String[] columns = {value.getId(), value.getTitle(), value.getSentence(), value.getCategory(),
                    value.getCollectionId(), value.getUser(), value.getLevel(), value.getTitleMean(),
                    value.getLanguage(), value.getDuration(), converters.serializeLyrics(value.getLyrics()),
                    converters.serializeTranslation(value.getTranslates())};
            for (int i = 0; i < columns.length; i++) {
                AppRoomDatabase_Impl.bind(stmt, i + 1, columns[i]);
            }
        }

        @Override
        public VideoEntity findById(String id) {
            // Columns are looked up by name here, so the order of select * does not matter.
            List<VideoEntity> rows = query(__db, "select * from videomodelentity where _id = ?", c -> new VideoEntity(
                    c.getString(c.getColumnIndexOrThrow("_id")), c.getString(c.getColumnIndexOrThrow("title")),
                    c.getString(c.getColumnIndexOrThrow("sentense")), c.getString(c.getColumnIndexOrThrow("category")),
                    c.getString(c.getColumnIndexOrThrow("collectionId")), c.getString(c.getColumnIndexOrThrow("user")),
                    c.getString(c.getColumnIndexOrThrow("level")), c.getString(c.getColumnIndexOrThrow("titleMean")),
                    c.getString(c.getColumnIndexOrThrow("language")), c.getString(c.getColumnIndexOrThrow("duration")),
                    converters.deserializeLyrics(c.getString(c.getColumnIndexOrThrow("lyrics"))),
                    converters.deserializeTranslation(c.getString(c.getColumnIndexOrThrow("translates")))), id);
            // An unknown id gives null rather than an exception.
            return rows.isEmpty() ? null : rows.get(0);
        }

        @Override
        public void insert(VideoEntity entity) {
            AppRoomDatabase_Impl.insert(__db, __insertionAdapter, entity);
        }

        @Override
        public void update(VideoEntity entity) {
            change(__db, __updateAdapter, entity);
        }
    }

    private static final class TranslationDaoImpl implements TranslationDao {
        private final RoomDatabase __db;
        private final EntityInsertionAdapter<CateLanguageEntity> __insertionAdapter;
        /**
         * This second adapter writes line translations into ConLanguageModelEntity.
         */
        private final EntityInsertionAdapter<ConLanguageEntity> __insertionAdapterOfSaved;

        TranslationDaoImpl(RoomDatabase __db) {
            this.__db = __db;
            this.__insertionAdapter = new EntityInsertionAdapter<CateLanguageEntity>(__db) {
                @Override
                public String createQuery() {
                    return "INSERT OR REPLACE INTO `CateLanguageModelEntity` (`_id`,`meanWord`,`languageId`) VALUES (?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, CateLanguageEntity value) {
                    AppRoomDatabase_Impl.bind(stmt, 1, value.getId());
                    AppRoomDatabase_Impl.bind(stmt, 2, value.getMeanWord());
                    AppRoomDatabase_Impl.bind(stmt, 3, value.getLanguageId());
                }
            };
            this.__insertionAdapterOfSaved = new EntityInsertionAdapter<ConLanguageEntity>(__db) {
                @Override
                public String createQuery() {
                    return "INSERT OR REPLACE INTO `ConLanguageModelEntity` (`_id`,`meanWord`,`languageId`) VALUES (?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ConLanguageEntity value) {
                    AppRoomDatabase_Impl.bind(stmt, 1, value.getId());
                    AppRoomDatabase_Impl.bind(stmt, 2, value.getMeanWord());
                    AppRoomDatabase_Impl.bind(stmt, 3, value.getLanguageId());
                }
            };
        }

        @Override
        public void insert(CateLanguageEntity entity) {
            AppRoomDatabase_Impl.insert(__db, __insertionAdapter, entity);
        }

        @Override
        public CateLanguageEntity findById(String id) {
            // These readers take columns by position, so they rely on the CREATE order of _id,
            // meanWord and languageId.
            List<CateLanguageEntity> rows = query(__db, "select * from CateLanguageModelEntity where _id = ?",
                    c -> new CateLanguageEntity(c.getString(0), c.getString(1), c.getString(2)), id);
            // An id that is not cached yet gives null.
            return rows.isEmpty() ? null : rows.get(0);
        }

        @Override
        public void insertSaved(ConLanguageEntity entity) {
            AppRoomDatabase_Impl.insert(__db, __insertionAdapterOfSaved, entity);
        }

        @Override
        public ConLanguageEntity findSavedById(String id) {
            // It works the same way for line translations, reading position 0 as _id, 1 as
            // meanWord and 2 as languageId.
            List<ConLanguageEntity> rows = query(__db, "select * from ConLanguageModelEntity where _id = ?",
                    c -> new ConLanguageEntity(c.getString(0), c.getString(1), c.getString(2)), id);
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static final class SentenceVideoDaoImpl implements SentenceVideoDao {
        private final RoomDatabase __db;
        private final EntityInsertionAdapter<SentenceVideoEntity> __insertionAdapter;
        private final EntityDeletionOrUpdateAdapter<SentenceVideoEntity> __deletionAdapter;

        SentenceVideoDaoImpl(RoomDatabase __db) {
            this.__db = __db;
            this.__insertionAdapter = new EntityInsertionAdapter<SentenceVideoEntity>(__db) {
                @Override
                public String createQuery() {
                    return "INSERT OR REPLACE INTO `sentencevideomodelentity` (`_id`,`videoId`,`sentence`,`sentence_translation`) VALUES (?,?,?,?)";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, SentenceVideoEntity value) {
                    AppRoomDatabase_Impl.bind(stmt, 1, value.getId());
                    AppRoomDatabase_Impl.bind(stmt, 2, value.getVideoId());
                    AppRoomDatabase_Impl.bind(stmt, 3, value.getSentence());
                    AppRoomDatabase_Impl.bind(stmt, 4, value.getTranslation());
                }
            };
            this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<SentenceVideoEntity>(__db) {
                @Override
                public String createQuery() {
                    // Only the _id is bound, so the entity's other fields play no part in a
                    // delete.
                    return "DELETE FROM `sentencevideomodelentity` WHERE `_id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, SentenceVideoEntity value) {
                    AppRoomDatabase_Impl.bind(stmt, 1, value.getId());
                }
            };
        }

        @Override
        public void insert(SentenceVideoEntity entity) {
            AppRoomDatabase_Impl.insert(__db, __insertionAdapter, entity);
        }

        @Override
        public void delete(SentenceVideoEntity entity) {
            change(__db, __deletionAdapter, entity);
        }

        @Override
        public List<SentenceVideoEntity> getAll() {
            // It reads by position in the CREATE order: _id, videoId, sentence, then
            // sentence_translation.
            return query(__db, "select * from sentencevideomodelentity",
                    c -> new SentenceVideoEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }

        @Override
        public int getCount() {
            // count(*) always yields one row, so get(0) exists even when the table is empty, and
            // then it gives 0.
            return query(__db, "select count(*) from sentencevideomodelentity", c -> c.getInt(0)).get(0);
        }
    }
}
