/*
 * Reads and updates a SQLite phrasebook file opened directly by path, and wraps each query in an
 * RxJava Observable whose callable runs only on subscription and emits one list or value. Every
 * query first stores getWritableDatabase() into the shared database field, so after a successful
 * open later calls reuse that connection. Phrase queries join PhrasebookText to PhrasebookPhrase,
 * sort by phraseId and fold adjacent rows with the same id into one PhrasebookPhrase, passing
 * stored text through PhraseTextUtils.decode with nav.phrs(). Exceptions are caught inside each
 * callable, so subscribers get an empty or partial list, a blank category or false rather than an
 * error.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.data.model.PhrasebookPhrase;
import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.utils.PhraseTextUtils;
import com.norrinia.conversation.utils.AppUtils;

import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper over the bundled phrasebook database.
 */
public class PhrasebookDbHelper extends SQLiteOpenHelper {

    /**
     * Connection shared by every query callable; each one reassigns it, and getWritableDatabase()
     * hands it back unchanged while it stays open.
     */
    private SQLiteDatabase database;
    /**
     * Absolute file path used by getWritableDatabase() in place of the name passed to the
     * superclass.
     */
    private String dbPath;
    private Nav nav;

    public PhrasebookDbHelper(Context context) {
        super(context, "phrasebook", null, 1);
        // The directory string is concatenated directly, so it must end with a separator for the
        // file to sit inside it.
        dbPath = AppUtils.getDatabaseDirectory(context) + "phrasebook.db";
        nav=new Nav();
    }

    /**
     * Opens the file at dbPath itself instead of going through the superclass, so onCreate and
     * onUpgrade are not run. The result is not stored here; callers put it in the database field.
     * OPEN_READWRITE does not create a missing file, and any failure yields null, which makes the
     * caller's next query throw inside its own try block.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database != null && database.isOpen()) {
                return database;
            }
            return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emits every favorite phrase, pairing its 'ko' row with its row in phrs_meaning. Up to two
     * rows match per phraseId, and sorting by phraseId keeps them adjacent for the merge below.
     * With phrs_meaning 'ko' only one row matches, so the other text stays empty.
     */
    public Observable<List<PhrasebookPhrase>> observeFavoritePhrases(String phrs_meaning) {
        return new ObservableFromCallable<>(() -> {
            final List<PhrasebookPhrase> list = new ArrayList<>();
            try {
                database = getWritableDatabase();

                // ORDER BY covers only phraseId, so a phrase's 'ko' row may come before or after
                // its other row; the merge handles either order.
                String querry = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where b.isFavorite = '1' and (a.languageCode = ? or a.languageCode = 'ko') order by a.phraseId";
                Cursor cursor = database.rawQuery(querry, new String[]{String.valueOf(phrs_meaning)});

                Log.d("TAG", String.valueOf(cursor.getCount()));
                while (cursor.moveToNext()) {

                    // Rows of the same phrase in another language are merged into the last entry
                    if (list.size() == 0 || TextUtils.isEmpty(list.get(list.size()-1).getPhraseId()) || !list.get(list.size()-1).getPhraseId().equals(cursor.getString(0))) {

                        // A 'ko' row fills the second constructor argument and the pronunciation;
                        // any other language fills the third. The missing part is left as "" for
                        // the next row.
                        PhrasebookPhrase phr = new PhrasebookPhrase(cursor.getString(0), cursor.getString(4).equals("ko") ? PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)) : "",!cursor.getString(4).equals("ko") ? PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)) : "", cursor.getString(2), cursor.getString(4).equals("ko") ? cursor.getString(3) : "");
                        list.add(phr);

                    } else {

                        // Example with phrs_meaning 'en': row (7, ko) creates the entry, then row
                        // (7, en) fills whichever text getter is still empty. Fields already set
                        // are never overwritten.
                        if(TextUtils.isEmpty(list.get(list.size()-1).getTextEn())) {
                            list.get(list.size()-1).setTextEn(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        if(TextUtils.isEmpty(list.get(list.size()-1).getText())) {
                            list.get(list.size()-1).setText(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        // An entry started by a non-'ko' row has "" here, so the following 'ko'
                        // row supplies the pronunciation.
                        if(TextUtils.isEmpty(list.get(list.size()-1).getPronunciation())) {
                            list.get(list.size()-1).setPronunciation(cursor.getString(3));
                        }

                        // Overwritten for each row; both rows take isFavorite from the
                        // PhrasebookPhrase row for the same phraseId.
                        list.get(list.size() - 1).setIsFavorite(cursor.getString(2));

                    }
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even after an exception, so a failure yields the rows gathered so far,
            // possibly none.
            return list;
        });
    }



    /**
     * Emits each phrase that has text in phrs_lang. A correlated subquery fetches its
     * phrs_lang_meaning text into column 5, so each row already carries both texts.
     */
    public Observable<List<PhrasebookPhrase>> observePhrasesWithMeaning(String phrs_lang, String phrs_lang_meaning) {
        return new ObservableFromCallable<>(() -> {
            final List<PhrasebookPhrase> list = new ArrayList<>();
            try {
                database = getWritableDatabase();

                String querry = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode, (select text from PhrasebookText where a.phraseId  = phraseId and languageCode = ? ) as mean from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where a.languageCode = ? order by a.phraseId";
                // Values bind in placeholder order: the first ? belongs to the subquery, which
                // takes the meaning language, and the second belongs to the outer where clause,
                // which takes the phrase language.
                Cursor cursor = database.rawQuery(querry, new String[]{String.valueOf(phrs_lang_meaning), String.valueOf(phrs_lang)});
                while (cursor.moveToNext()) {

                    if (list.size() == 0 || TextUtils.isEmpty(list.get(list.size()-1).getPhraseId()) || !list.get(list.size()-1).getPhraseId().equals(cursor.getString(0))) {

                        // The where clause keeps only phrs_lang rows, so this check matches for
                        // each row and the pronunciation comes from it.
                        PhrasebookPhrase phr = new PhrasebookPhrase(cursor.getString(0),PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)), PhraseTextUtils.decode(nav.phrs(),cursor.getString(5)), cursor.getString(2), cursor.getString(4).equals(phrs_lang) ? cursor.getString(3) : "");
                        list.add(phr);

                    } else {

                        if(TextUtils.isEmpty(list.get(list.size()-1).getTextEn())) {
                            list.get(list.size()-1).setTextEn(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        if(TextUtils.isEmpty(list.get(list.size()-1).getText())) {
                            list.get(list.size()-1).setText(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        if(TextUtils.isEmpty(list.get(list.size()-1).getPronunciation())) {
                            list.get(list.size()-1).setPronunciation(cursor.getString(3));
                        }

                        list.get(list.size() - 1).setIsFavorite(cursor.getString(2));

                    }

                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        });
    }


    /**
     * Pairs and merges rows the same way as observeFavoritePhrases, but filters on categoryId
     * instead of the favorite flag. categoryId binds first, then the language.
     */
    public Observable<List<PhrasebookPhrase>> observePhrasesByCategory(String categoryId, String phrs_meaning) {
        return new ObservableFromCallable<>(() -> {
            final List<PhrasebookPhrase> list = new ArrayList<>();
            try {
                database = getWritableDatabase();
                String querry = "select a.phraseId, a.text, b.isFavorite, a.pronunciation, a.languageCode from PhrasebookText a inner join PhrasebookPhrase b on a.phraseId = b.phraseId where b.categoryId = ? and (a.languageCode = ? or a.languageCode = 'ko') order by a.phraseId";
                Cursor cursor = database.rawQuery(querry, new String[]{String.valueOf(categoryId), String.valueOf(phrs_meaning)});

                Log.d("TAG", String.valueOf(cursor.getCount()));
                while (cursor.moveToNext()) {

                    if (list.size() == 0 || TextUtils.isEmpty(list.get(list.size()-1).getPhraseId()) || !list.get(list.size()-1).getPhraseId().equals(cursor.getString(0))) {

                        PhrasebookPhrase phr = new PhrasebookPhrase(cursor.getString(0), cursor.getString(4).equals("ko") ? PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)) : "",!cursor.getString(4).equals("ko") ? PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)) : "", cursor.getString(2), cursor.getString(4).equals("ko") ? cursor.getString(3) : "");
                        list.add(phr);

                    } else {

                        if(TextUtils.isEmpty(list.get(list.size()-1).getTextEn())) {
                            list.get(list.size()-1).setTextEn(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        if(TextUtils.isEmpty(list.get(list.size()-1).getText())) {
                            list.get(list.size()-1).setText(PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)));
                        }

                        if(TextUtils.isEmpty(list.get(list.size()-1).getPronunciation())) {
                            list.get(list.size()-1).setPronunciation(cursor.getString(3));
                        }

                        list.get(list.size() - 1).setIsFavorite(cursor.getString(2));

                    }
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        });
    }

    /**
     * Emits one category per 'ko' text row joined to it, skipping empty categoryIds. There is no
     * ORDER BY, so orderId is carried as a string and the order is whatever SQLite returns.
     */
    public Observable<List<PhrasebookCategory>> observeAllCategories() {
        return new ObservableFromCallable<>(() -> {
            final List<PhrasebookCategory> list = new ArrayList<>();
            try {
                database = getWritableDatabase();
               String querry = "select a.categoryId, b.text ,a.orderId from PhrasebookCategory a inner join PhrasebookText b on a.categoryId = b.categoryId where b.categoryId !='' and languageCode = 'ko'";
                Cursor cursor = database.rawQuery(querry, null);
                while (cursor.moveToNext()) {
                    PhrasebookCategory phrs = new PhrasebookCategory(cursor.getString(0), PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)),cursor.getString(2));
                    list.add(phrs);
                }
                cursor.close();
            } catch (Exception e) {
                // Only a fixed message is logged; the exception is dropped and the partial list is
                // still emitted.
                Log.d("ERROR", "getPhrasebookCategory: ");
            }
            return list;
        });
    }

    /**
     * Sets isFavorite to phrs_value on rows whose phraseId is phrs_id. The affected-row count is
     * ignored, so an unmatched id still emits true; false comes only from an exception, including
     * a null database.
     */
    public Observable<Boolean> observeUpdateFavorite(String phrs_id, String phrs_value) {
        return new ObservableFromCallable<>(() -> {

            boolean result = false;
            try {

                database = getWritableDatabase();
                ContentValues newValCon = new ContentValues();

                newValCon.put("isFavorite", phrs_value);
                String whereClause = "phraseId=?";
                database.update("PhrasebookPhrase", newValCon, whereClause, new String[]{String.valueOf(phrs_id)});
                result = true;
            } catch (Exception e) {
                result = false;
            }
            return result;
        });
    }

    /**
     * Only the first matching row is used. When nothing matches or the query fails, the object
     * from the no-argument constructor is emitted.
     */
    public Observable<PhrasebookCategory> observeCategoryByOrder(String orderId) {
        return new ObservableFromCallable<>(() -> {
            PhrasebookCategory phrs = new PhrasebookCategory();
            try {
                database = getWritableDatabase();
                String querry = "select a.categoryId, b.text ,a.orderId from PhrasebookCategory a inner join PhrasebookText b on a.categoryId = b.categoryId where a.orderId = ? and languageCode = 'ko'";
                Cursor cursor = database.rawQuery(querry, new String[]{String.valueOf(orderId)});
                if (cursor.moveToFirst()) {
                    phrs = new PhrasebookCategory(cursor.getString(0), PhraseTextUtils.decode(nav.phrs(),cursor.getString(1)), cursor.getString(2));
                }
                cursor.close();
            } catch (Exception e) {
                Log.d("ERROR", "getPhrasebookCategory: ");
            }
            return phrs;
        });
    }




    /**
     * Left empty because the file is opened by path in getWritableDatabase, and this helper
     * creates no schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * No migration runs for the file opened by path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
