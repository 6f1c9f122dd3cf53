/*
 * Room access to the videomodelentity table: look a video up by _id, insert it, replacing any row
 * with the same key, or update an existing row.
 */
package com.norrinia.conversation.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.norrinia.conversation.data.room.entity.VideoEntity;

@Dao
public interface VideoDao {
    @Query("select * from videomodelentity where _id = :id")
    VideoEntity findById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoEntity entity);

    /**
     * Matches the row by primary key and changes nothing when no row has that key.
     */
    @Update
    void update(VideoEntity entity);
}
