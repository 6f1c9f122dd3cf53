/*
 * Room entity for table ConLanguageModelEntity, with a non-null primary key _id plus meanWord and
 * languageId columns, fixed at construction and read only through getters.
 */
package com.norrinia.conversation.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ConLanguageModelEntity")
public class ConLanguageEntity {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    @NonNull
    private String id;

    @ColumnInfo(name = "meanWord")
    private String meanWord;

    @ColumnInfo(name = "languageId")
    private String languageId;


    /**
     * Room builds rows through this constructor, matching each parameter to the field of the same
     * name.
     */
    public ConLanguageEntity(@NonNull String id, String meanWord, String languageId) {
        this.id = id;
        this.meanWord = meanWord;
        this.languageId = languageId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getMeanWord() {
        return meanWord;
    }
}
