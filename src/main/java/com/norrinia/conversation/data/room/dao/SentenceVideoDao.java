/*
 * Room data access for saved sentence videos in the sentencevideomodelentity table: insert or
 * overwrite, delete, read all rows, and count them.
 */
package com.norrinia.conversation.data.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrinia.conversation.data.room.entity.SentenceVideoEntity;

import java.util.List;

@Dao
public interface SentenceVideoDao {
    /**
     * REPLACE overwrites a row whose primary key already exists, so saving the same video twice
     * leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SentenceVideoEntity entity);

    @Delete
    void delete(SentenceVideoEntity entity);

    @Query("select * from sentencevideomodelentity")
    List<SentenceVideoEntity> getAll();

    /**
     * Counts in SQL without loading any entities.
     */
    @Query("select count(*) from sentencevideomodelentity")
    int getCount();
}
