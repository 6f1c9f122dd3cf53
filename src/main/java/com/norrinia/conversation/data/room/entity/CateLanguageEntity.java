/*
 * Room entity for one row of table CateLanguageModelEntity; its id, meanWord and languageId are
 * set once in the constructor and only read afterwards, since there are no setters.
 */
package com.norrinia.conversation.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "CateLanguageModelEntity")
public class CateLanguageEntity {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    @NonNull
    private String id;

    @ColumnInfo(name = "meanWord")
    private String meanWord;

    @ColumnInfo(name = "languageId")
    private String languageId;


    public CateLanguageEntity(@NonNull String id, String meanWord, String languageId) {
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
