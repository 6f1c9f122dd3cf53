/*
 * Wraps a bundled SQLite file built on first open from a raw SQL script. Every read and every flag
 * write is returned as an Observable that runs its query only when subscribed, on whatever
 * scheduler the caller picks. Categories and lines share two base queries that left-join the
 * meaning table for one language code. The private readers then turn cursor columns into models by
 * fixed position. One shared instance serves the whole app.
 */
package com.norrinia.conversation.data.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversationkorean.R;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The conversation database: categories by level with their progress flags, and their lines with
 * the favourite flag. It is filled once from raw/conversation.sql. Meanings are read in the asked
 * language and are empty where the data has none, to be translated online.
 */
public class ConversationDataHelper extends SQLiteOpenHelper {

    /**
     * The left join keeps categories that have no meaning row in that language, and ifnull turns
     * their meaning into ''. The trailing space lets a where clause be appended. The column order
     * here is the order readCategories reads.
     */
    private static final String CATEGORY_QUERY = "select c.id, c.word, ifnull(m.mean, ''), c.level, c.isRead, c.isLearn, c.isTest, c.isPractive from category c left join category_mean m on m.catId = c.id and m.languageCode = ? ";

    /**
     * The inner join with category supplies each line's level, and lines whose category row is
     * missing are dropped. The column positions 0 to 7 are the ones readConversations relies on.
     */
    private static final String CONVERSATION_QUERY = "select v.id, v.catId, v.person, v.contentWord, v.romaji, v.isFavorite, ifnull(m.mean, ''), c.level from conversation v inner join category c on c.id = v.catId left join conversation_mean m on m.conId = v.id and m.languageCode = ? ";

    /**
     * With 10 rows a page, page 2 gives offset 20 and returns rows 21 to 30 by id.
     */
    private static final int PAGE_SIZE = 10;

    private static ConversationDataHelper instance;

    private final Context context;

    public static synchronized ConversationDataHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps an activity from being kept alive by the
            // singleton.
            instance = new ConversationDataHelper(context.getApplicationContext());
        }
        return instance;
    }

    private ConversationDataHelper(Context context) {
        // The file is "conversation.db" at version 1. onUpgrade does nothing, so the schema and
        // data come only from onCreate.
        super(context, "conversation.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file has no version yet. The whole
        // script is read into memory first.
        try (InputStream is = context.getResources().openRawResource(R.raw.conversation)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the stream reports no more bytes.
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Statements are split on a semicolon followed directly by a line feed. Each statement
            // in the script must end that way, and a semicolon anywhere else stays inside its
            // statement. Blank pieces, such as the tail after the last separator, are skipped.
            for (String statement : out.toString("UTF-8").split(";\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // A read failure surfaces as an unchecked exception from whichever database open
            // triggered the creation.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Observable<List<Category>> getCategories(String lang, int type) {
        // The type value is matched against the category level, and the categories come back in id
        // order.
        return Observable.fromCallable(() -> readCategories(CATEGORY_QUERY + "where c.level = ? order by c.id", lang, String.valueOf(type)));
    }

    /**
     * An unknown id gives an empty Category (id 0).
     */
    public Observable<Category> getCategory(String lang, int id) {
        return Observable.fromCallable(() -> {
            // The id is unique, so at most one row comes back.
            List<Category> categories = readCategories(CATEGORY_QUERY + "where c.id = ?", lang, String.valueOf(id));
            return categories.isEmpty() ? new Category() : categories.get(0);
        });
    }

    public Observable<List<Conversation>> getConversationsByCategory(String lang, int catId) {
        return Observable.fromCallable(() -> readConversations(CONVERSATION_QUERY + "where v.catId = ? order by v.id", lang, String.valueOf(catId)));
    }

    /**
     * A category's lines are its one group.
     */
    public Observable<List<Conversation>> getConversationsByGroup(String lang, int catId) {
        return getConversationsByCategory(lang, catId);
    }

    /**
     * With favoriteOnly, only the favourite lines.
     */
    public Observable<List<Conversation>> getAllConversations(String lang, boolean favoriteOnly) {
        // Without the filter, every line in id order is returned.
        return Observable.fromCallable(() -> readConversations(CONVERSATION_QUERY
                + (favoriteOnly ? "where v.isFavorite = 1 " : "") + "order by v.id", lang));
    }

    public Observable<List<Conversation>> getFavoriteConversations(String lang) {
        return getAllConversations(lang, true);
    }

    /**
     * The limit and offset go in as bound string arguments after the language code, which fills
     * the first placeholder.
     */
    public Observable<List<Conversation>> getConversationsPage(String lang, int page) {
        return Observable.fromCallable(() -> readConversations(CONVERSATION_QUERY + "order by v.id limit ? offset ?",
                lang, String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE)));
    }

    /**
     * The category's read flag.
     */
    public Observable<Boolean> setPlayed(int catId) {
        return setFlag("category", "isRead", catId, 1);
    }

    /**
     * The category's learned flag.
     */
    public Observable<Boolean> setLearned(int catId) {
        return setFlag("category", "isLearn", catId, 1);
    }

    /**
     * Sets the test and practice flags the same way as the read and learned flags.
     */
    public Observable<Boolean> setTested(int catId) {
        return setFlag("category", "isTest", catId, 1);
    }

    public Observable<Boolean> setPractised(int catId) {
        return setFlag("category", "isPractive", catId, 1);
    }

    public Observable<Boolean> setFavorite(int id) {
        return setFlag("conversation", "isFavorite", id, 1);
    }

    public Observable<Boolean> removeFavorite(int id) {
        return setFlag("conversation", "isFavorite", id, 0);
    }

    /**
     * Table and column come only from the fixed strings in the callers above; only the id and the
     * value are bound. The result is true when a row changed, and an unknown id gives false.
     */
    private Observable<Boolean> setFlag(String table, String column, int id, int value) {
        return Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put(column, value);
            return getWritableDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        });
    }

    private List<Category> readCategories(String sql, String... args) {
        List<Category> list = new ArrayList<>();
        // Every argument is first passed through args so none reaches the query as a Java null.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args(args))) {
            while (c.moveToNext()) {
                // Column positions follow CATEGORY_QUERY. A flag counts as set only when its
                // stored value is exactly 1.
                list.add(new Category(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
                        c.getInt(4) == 1, c.getInt(5) == 1, c.getInt(6) == 1, c.getInt(7) == 1));
            }
        }
        return list;
    }

    private List<Conversation> readConversations(String sql, String... args) {
        List<Conversation> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args(args))) {
            while (c.moveToNext()) {
                Conversation conversation = new Conversation(c.getInt(0), c.getString(3), c.getString(6), c.getInt(0) + ".mp3");
                conversation.setCatId(c.getInt(1));
                conversation.setPerson(c.getString(2));
                conversation.setRomaji(c.getString(4));
                conversation.setFavorite(c.getInt(5) == 1);
                conversation.setLevel(c.getInt(7));
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * A language not chosen yet reads as "null", which matches no meaning.
     */
    private static String[] args(String... args) {
        // Converts the given array in place and returns that same array.
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(args[i]);
        }
        return args;
    }
}
