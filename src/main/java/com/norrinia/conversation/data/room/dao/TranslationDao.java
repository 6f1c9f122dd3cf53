/*
 * Room access to two translation tables keyed by _id: category translations and saved conversation
 * translations. Each is written with replace-on-conflict and read back by id.
 */
package com.norrinia.conversation.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrinia.conversation.data.room.entity.CateLanguageEntity;
import com.norrinia.conversation.data.room.entity.ConLanguageEntity;

@Dao
public interface TranslationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CateLanguageEntity entity);

    /**
     * Returns null when no row has that id, as Room does for a single-entity result.
     */
    @Query("select * from CateLanguageModelEntity where _id = :id")
    CateLanguageEntity findById(String id);

    /**
     * REPLACE lets a later save of the same id overwrite the stored translation.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSaved(ConLanguageEntity entity);

    @Query("select * from ConLanguageModelEntity where _id = :id")
    ConLanguageEntity findSavedById(String id);
}
