/*
 * Stores a constitution's chapters, articles and schedules in a local SQLite database and maps
 * rows to and from the app's Chapter, Article and Schedule objects. One shared instance comes from
 * getInstance, and its constructor opens the database straight away, so table creation or upgrade
 * happens on first use. The insert methods write through the writableDatabase field inside a
 * transaction. The read, search and bookmark methods run raw SQL through the helper's database
 * handle and copy each cursor row into a new model object. Bookmark state is kept as the text
 * "true" or "false" plus a free-text tag, so toggleBookmark, isBookmarked and the two bookmark
 * queries must all agree on that text form.
 */
package com.lorvalor.katiba.v1.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.lorvalor.katiba.v1.articles.Article;
import com.lorvalor.katiba.v1.chapters.Chapter;
import com.lorvalor.katiba.v1.schedule.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * Name of the database file the helper opens in the app's private storage; changing it makes
     * the app start from a new, empty database.
     */
    private static final String DATABASE_NAME = "constitution_database";
    /**
     * When this number is raised above the stored version, onUpgrade runs, which drops all three
     * tables and every row in them before rebuilding them empty.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Single shared helper set by getInstance, so every caller works on the same open database and
     * the same writableDatabase handle.
     */
    private static MyDatabaseHelper mInstance;

    private static final String CHAPTERS_TABLE = "chapters";
    private static final String ARTICLES_TABLE = "articles";
    private static final String SCHEDULES_TABLE="schedules";

    private static final String KEY_ARTICLE_ID = "article_id";
    private static final String KEY_ARTICLE_NAME = "article_name";
    private static final String KEY_ARTICLE_NUMBER = "article_number";
    /**
     * Holds the id of the owning chapter; findArticlesInChapter filters on this column using
     * Chapter.getId().
     */
    private static final String KEY_ARTICLE_CHAPTER = "article_chapter";
    private static final String KEY_ARTICLE_CREATED = "article_created";
    private static final String KEY_ARTICLE_UPDATED = "article_updated";
    private static final String KEY_ARTICLE_PARTS = "article_parts";


    /**
     * Trashed flags are stored and read back as integers, so callers get a number here, not a
     * boolean.
     */
    private static final String KEY_ARTICLE_TRASHED = "article_trashed";
    /**
     * Stored as the text "true" or "false", not as 0/1; the bookmark queries compare against the
     * exact text 'true'.
     */
    private static final String KEY_ARTICLE_BOOKMARKED = "article_bookmarked";
    /**
     * Free-text label written by toggleBookmark each time the bookmark is switched, whether it is
     * switched on or off.
     */
    private static final String KEY_ARTICLE_BOOKMARK_TAG = "article_bookmark_tag";
    private static final String KEY_ARTICLE_EXPLANATION = "article_explanation";


    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_CHAPTER_NAME = "chapter_name";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_CHAPTER_CREATED = "chapter_created";
    private static final String KEY_CHAPTER_UPDATED = "chapter_updated";
    private static final String KEY_CHAPTER_TRASHED = "chapter_trashed";
    private static final String KEY_CHAPTER_BOOKMARKED = "chapter_bookmarked";
    private static final String KEY_CHAPTER_BOOKMARK_TAG = "chapter_bookmark_tag";

    private static final String KEY_SCHEDULE_ID = "schedule_id";
    private static final String KEY_SCHEDULE_NAME = "schedule_name";
    private static final String KEY_SCHEDULE_TITLE = "schedule_title";
    private static final String KEY_SCHEDULE_CONTENT = "schedule_content";
    private static final String KEY_SCHEDULE_EXPLANATION = "schedule_explanation";


   /**
    * Opened once in the constructor and used by saveChapter, saveSchedule and addArticle; the
    * other methods call getReadableDatabase or getWritableDatabase instead.
    */
   SQLiteDatabase writableDatabase;

    /**
     * Private so instances come only from getInstance; calling getWritableDatabase here runs
     * onConfigure, and onCreate or onUpgrade when needed, during construction rather than on the
     * first query.
     */
    private MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        writableDatabase =this.getWritableDatabase();
    }

    /**
     * Synchronized so two threads calling at once cannot build two helpers; later calls return the
     * first instance and ignore the context they pass.
     */
    public static synchronized MyDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyDatabaseHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Chapters live in an FTS3 full-text virtual table rather than an ordinary table, so the
        // column types written here are only declarations and the values are read back with getInt
        // or getString.
        String CREATE_CHAPTERS_TABLE = "CREATE VIRTUAL TABLE "+CHAPTERS_TABLE+" USING fts3 ("+
                KEY_CHAPTER_ID + " INTEGER PRIMARY KEY," + KEY_CHAPTER_NAME+ " TEXT,"+KEY_CHAPTER_CREATED+" TEXT,"+KEY_CHAPTER_UPDATED+" TEXT,"+
                KEY_CHAPTER_NUMBER+" TEXT,"+KEY_CHAPTER_TRASHED +" INTEGER,"+KEY_CHAPTER_BOOKMARKED+" TEXT,"+
                KEY_CHAPTER_BOOKMARK_TAG+" TEXT"+")";

        // Articles also use FTS3, which is what lets searchArticles run a MATCH query against the
        // article_parts column.
        String CREATE_ARTICLES_TABLE = "CREATE VIRTUAL TABLE "+ARTICLES_TABLE+" USING fts3 ("+
                KEY_ARTICLE_ID + " INTEGER PRIMARY KEY," + KEY_ARTICLE_NAME+ " TEXT,"+KEY_ARTICLE_NUMBER+" TEXT,"+KEY_ARTICLE_CHAPTER+
                " INTEGER REFERENCES "+CHAPTERS_TABLE+","+KEY_ARTICLE_CREATED+ " TEXT,"+KEY_ARTICLE_UPDATED+" TEXT,"+
                KEY_ARTICLE_PARTS+" TEXT,"+KEY_ARTICLE_TRASHED+" INTEGER,"+KEY_ARTICLE_BOOKMARKED+" TEXT,"+
                KEY_ARTICLE_BOOKMARK_TAG+" TEXT,"+KEY_ARTICLE_EXPLANATION+" TEXT"+")";

        // Schedules use an ordinary table, so they get regular column types but no full-text MATCH
        // search.
        String CREATE_SCHEDULES_TABLE= "CREATE TABLE "+SCHEDULES_TABLE+"("+KEY_SCHEDULE_ID
                +" INTEGER PRIMARY KEY,"+KEY_SCHEDULE_NAME+" TEXT,"+KEY_SCHEDULE_TITLE+" TEXT,"
                +KEY_SCHEDULE_CONTENT+" TEXT,"
                +KEY_SCHEDULE_EXPLANATION+" TEXT"+")";

        // Chapters are created before articles because the articles definition names the chapters
        // table in its REFERENCES clause.
        db.execSQL(CREATE_CHAPTERS_TABLE);
        db.execSQL(CREATE_ARTICLES_TABLE);
        db.execSQL(CREATE_SCHEDULES_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the stored and code versions differ; any difference rebuilds the whole
        // schema with no data kept.
        if (oldVersion != newVersion) {
            // Articles are dropped before chapters, the reverse of creation order, because
            // articles refer to chapters.
            db.execSQL("DROP TABLE " + ARTICLES_TABLE);
            db.execSQL("DROP TABLE "+ CHAPTERS_TABLE);

            db.execSQL("DROP TABLE "+ SCHEDULES_TABLE);
            // Rebuilds all three tables empty; the app must insert its content again afterwards.
            onCreate(db);
        }
    }
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // setForeignKeyConstraintsEnabled exists only from API 16, so on older devices the helper
        // runs without foreign-key enforcement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    //SAVE THE CHAPTER
    public void saveChapter(Chapter chapter) {
        //BEGIN TRANSACTION
        Log.w("ADDING CHAPTER","ADD");
        // The insert runs inside a transaction so that a failed insert leaves no partial row
        // behind.
        writableDatabase.beginTransaction();

        try {
            // Only six columns are filled; bookmarked and bookmark tag stay NULL, and
            // Boolean.parseBoolean(null) is false, so a new chapter reads as not bookmarked.
            ContentValues values = new ContentValues();
            values.put(KEY_CHAPTER_ID,chapter.getId());
            values.put(KEY_CHAPTER_NAME,chapter.getName());
            values.put(KEY_CHAPTER_NUMBER,chapter.getNumber());
            values.put(KEY_CHAPTER_CREATED,chapter.getCreated());
            values.put(KEY_CHAPTER_UPDATED,chapter.getUpdated());
            values.put(KEY_CHAPTER_TRASHED,chapter.getTrashed());
            //INSERT
            writableDatabase.insertOrThrow(CHAPTERS_TABLE,null,values);
            // Reached only when insertOrThrow did not throw, so only successful inserts are marked
            // for commit.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets no sign that the chapter was
            // not saved.
            Log.w("CHAPTER ERROR",e.getMessage());
        } finally {
            // Commits when setTransactionSuccessful was called and rolls back otherwise; it must
            // run on every path or the transaction stays open on the shared connection.
            writableDatabase.endTransaction();
            Log.w("ADDING CHAPTER","FINISHED");

        }
    }
    //SAVE THE SCHEDULE
    public void saveSchedule(Schedule schedule) {
        //BEGIN TRANSACTION
        writableDatabase.beginTransaction();
        try {
            // Every Schedule field is written, including the id, so the caller supplies the
            // primary key and a repeated id makes insertOrThrow fail into the catch.
            ContentValues values = new ContentValues();
            values.put(KEY_SCHEDULE_ID, schedule.getId());
            values.put(KEY_SCHEDULE_NAME, schedule.getName());
            values.put(KEY_SCHEDULE_TITLE, schedule.getTitle());
            values.put(KEY_SCHEDULE_CONTENT,schedule.getContent());
            values.put(KEY_SCHEDULE_EXPLANATION, schedule.getExplanation());

            //INSERT
            writableDatabase.insertOrThrow(SCHEDULES_TABLE, null, values);
            writableDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is printed and not rethrown; endTransaction below then rolls the
            // insert back.
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
    }
    //GET ALL SCHEDULES
    public List<Schedule> findAllSchedules() {
        List<Schedule> schedules = new ArrayList<>();
        // Opens or reuses the helper's database; on an empty table the list comes back empty, not
        // null.
        SQLiteDatabase db = getReadableDatabase();
        //SELECT ALL SCHEDULES
        String sql = "SELECT * FROM " + SCHEDULES_TABLE;
        Cursor cursor=db.rawQuery(sql, null);
        try {
            // moveToFirst returns false when there are no rows, which skips the do-while loop
            // entirely.
            if (cursor.moveToFirst()) {
                do {
                    Schedule schedule = new Schedule();
                    // Columns are looked up by name, so the mapping does not depend on the order
                    // in which the table's columns were declared.
                    schedule.setId(cursor.getInt(cursor.getColumnIndex(KEY_SCHEDULE_ID)));
                    schedule.setName(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_NAME)));
                    schedule.setContent(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_CONTENT)));
                    schedule.setTitle(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_TITLE)));
                    schedule.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_SCHEDULE_EXPLANATION)));

                    schedules.add(schedule);
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed even if a read throws part way, and the list keeps the
            // schedules already mapped.
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY
        // and the list is not sorted.
        return schedules;
    }
    // ADD SINGLE ARTICLE
    public void addArticle(Article article) {
        //BEGIN TRANSACTION
        writableDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            // The caller's id is stored as given, so ids come from the source data rather than
            // being generated here.
            values.put(KEY_ARTICLE_ID,article.getId());
            values.put(KEY_ARTICLE_NAME,article.getName());
            values.put(KEY_ARTICLE_NUMBER,article.getNumber());
            values.put(KEY_ARTICLE_CHAPTER,article.getChapter());
            values.put(KEY_ARTICLE_CREATED,article.getCreated());
            values.put(KEY_ARTICLE_UPDATED,article.getUpdated());
            values.put(KEY_ARTICLE_TRASHED,article.getTrashed());
            values.put(KEY_ARTICLE_PARTS,article.getParts());
            values.put(KEY_ARTICLE_EXPLANATION,article.getExplanation());
            // New articles start unbookmarked with the literal text "false", the same form
            // toggleBookmark writes and isBookmarked parses.
            values.put(KEY_ARTICLE_BOOKMARKED,"false");

            // Inserting Row
            writableDatabase.insertOrThrow(ARTICLES_TABLE,null,values);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is only logged; the transaction then ends without being marked successful,
            // so the row is not kept.
            Log.e("ERROR ARTICLE",e.getMessage());
        } finally {
            writableDatabase.endTransaction();
        }
    }
    // GET ALL ARTICLES
    public List<Article> findAllArticles() {
         // Maps every stored article, trashed ones included, since the query has no WHERE clause.
         List<Article> articles = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        //SELECT ALL ARTICLES
        String ARTICLES_SELECT_QUERY_ALL = "SELECT * FROM " + ARTICLES_TABLE;
        Cursor cursor=db.rawQuery(ARTICLES_SELECT_QUERY_ALL, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    // GET ARTICLE CHAPTER
                    article.setChapter(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_CHAPTER)));
                    //ARTICLE CREATED
                    article.setCreated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_CREATED)));
                    // ARTICLE ID
                    article.setId(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_ID)));
                    //ARTICLE NAME
                    article.setName(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NAME)));
                    //ARTICLE NUMBER
                    article.setNumber(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NUMBER)));

                    // The bookmark state and tag are not read here, so these Article objects carry
                    // no tag.
                    article.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_EXPLANATION)));
                    // ARTICLE PARTS
                    article.setParts(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_PARTS)));
                    //ARTICLE UPDATED
                    article.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_UPDATED)));
                    //ARTICLE TRASHED
                    article.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_TRASHED)));
                    // Each row gets its own Article, so changing one object does not affect the
                    // others in the list.
                    articles.add(article);
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.w("ERROR",ex.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Sorting uses Article's own compareTo and reversing then flips it, so the list is in
        // descending order of whatever Article compares by.
        Collections.sort(articles);
        Collections.reverse(articles);
        return articles;
    }
    // GET ALL CHAPTERS
    public List<Chapter> findAllChapters() {
       List<Chapter> chapters = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The read runs in a transaction that is never marked successful; because it only reads,
        // ending it in finally changes no data.
        db.beginTransaction();
        //SELECT ALL CHAPTERS
        String CHAPTERS_SELECT_QUERY_ALL = "SELECT * FROM " + CHAPTERS_TABLE;
        // Chapter bookmark flags and tags are not mapped here, only the six core columns.
        Cursor cursor=db.rawQuery(CHAPTERS_SELECT_QUERY_ALL, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Chapter chapter = new Chapter();
                    //CHAPTER ID
                    chapter.setId(cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER_ID)));
                    //CHAPTER TRASHED
                    chapter.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER_TRASHED)));
                    //CHAPTER UPDATED
                    chapter.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_UPDATED)));
                    //CHAPTER NUMBER
                    chapter.setNumber(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_NUMBER)));
                    //CHAPTER CREATED
                    chapter.setCreated(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_CREATED)));
                    //CHAPTER NAME
                    chapter.setName(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_NAME)));
                    chapters.add(chapter);
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.w("ERROR",ex.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Placed in finally so the transaction is closed even when reading the cursor throws.
            db.endTransaction();
        }
        // Same ordering rule as findAllArticles: Chapter's natural order, then reversed into
        // descending order.
        Collections.sort(chapters);
        Collections.reverse(chapters);
        return chapters;
    }
    // FIND ARTICLES IN A CHAPTER
    public List<Article> findArticlesInChapter(Chapter chapter) {
        List<Article> articles = new ArrayList<>();
        // The chapter id is added to the SQL as a number, so only chapter.getId() matters and the
        // other Chapter fields are ignored.
        String ARTICLES_SELECT_QUERY_ALL = "SELECT * FROM " +ARTICLES_TABLE+" WHERE "+KEY_ARTICLE_CHAPTER +" ="+chapter.getId();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(ARTICLES_SELECT_QUERY_ALL, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    //ARTICLE CHAPTER
                    article.setChapter(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_CHAPTER)));
                    //ARTICLE CREATED
                    article.setCreated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_CREATED)));
                    //ARTICLE ID
                    article.setId(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_ID)));
                    //ARTICLE NAME
                    article.setName(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NAME)));
                    //ARTICLE NUMBER
                    article.setNumber(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NUMBER)));
                    //ARTICLE PARTs
                    article.setParts(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_PARTS)));
                    // Fields are copied from the same columns as in findAllArticles, so both
                    // methods build articles of the same shape.
                    article.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_EXPLANATION)));
                    //ARTICLE UPDATED
                    article.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_UPDATED)));
                    //ARTICLE TRASHED
                    article.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_TRASHED)));
                    articles.add(article);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w("ERROR",e.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Sorted and reversed like findAllArticles, so the articles of one chapter appear in the
        // same relative order as in the full list.
        Collections.sort(articles);
        Collections.reverse(articles);
        return articles;
    }
    // RETURNS AN EMPTY ARTICLE, THE ID IS NOT LOOKED UP
    public Article findArticle(int id) {
        Article article= new Article();

        return article;
    }
    //TOGGLE BOOKMARK OF AN ARTICLE
    public boolean toggleBookmark(Article article,String tag) {
        // Reads the article's current flag, writes its opposite and the new tag, and returns the
        // new state; for example a stored "false" becomes "true" and true is returned.
        String articleQuery = "SELECT * FROM " + ARTICLES_TABLE + " WHERE " + KEY_ARTICLE_ID + "=" + article.getId();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(articleQuery, null);
        String updateSql;
        String updateTag;
        if (cursor.moveToFirst()) {
            // parseBoolean counts only the text "true", ignoring case, as true; NULL or any other
            // text counts as false, so a NULL flag flips to "true".
            boolean bookmarked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_BOOKMARKED)));
            // The cursor is closed before the updates, since the read is finished and only the
            // parsed flag is needed.
            cursor.close();

            // String.valueOf turns the new boolean into "true" or "false", the exact text that
            // findAllBookmarked compares against.
            updateSql = "UPDATE " + ARTICLES_TABLE + " SET " + KEY_ARTICLE_BOOKMARKED + " ='" + String.valueOf(!bookmarked) + "' WHERE " + KEY_ARTICLE_ID + "=" + article.getId();
            // The tag is passed as a bound argument rather than joined into the SQL, so quotes
            // inside it are stored as text.
            updateTag="UPDATE "+ARTICLES_TABLE+" SET "+KEY_ARTICLE_BOOKMARK_TAG+" =? WHERE "+ KEY_ARTICLE_ID +"="+article.getId();
            // The flag and the tag are written by two separate statements with no shared
            // transaction.
            db.execSQL(updateSql);
            db.execSQL(updateTag, new Object[]{tag});

            // Returns the state just written, so callers can update the UI without querying again.
            return !bookmarked;
        }
        // No row has this id: nothing is written and false is returned, the same value as a toggle
        // to "off", so callers cannot tell the two apart.
        cursor.close();
        return false;
    }
    /**
     * Works the same way as the Article version, against the chapters table and its bookmark
     * columns.
     */
    public boolean toggleBookmark(Chapter chapter,String tag) {
        String chapterQuery = "SELECT * FROM " + CHAPTERS_TABLE + " WHERE " + KEY_CHAPTER_ID + "=" + chapter.getId();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(chapterQuery, null);
        String updateSql;
        String updateTag;
        if (cursor.moveToFirst()) {
            // Chapters saved by saveChapter have a NULL flag, which parses to false, so the first
            // toggle sets "true".
            boolean bookmarked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_BOOKMARKED)));
            cursor.close();

            updateSql = "UPDATE " + CHAPTERS_TABLE + " SET " + KEY_CHAPTER_BOOKMARKED + " ='" + String.valueOf(!bookmarked) + "' WHERE " + KEY_CHAPTER_ID + "=" + chapter.getId();
            updateTag="UPDATE "+CHAPTERS_TABLE+" SET "+KEY_CHAPTER_BOOKMARK_TAG +" =? WHERE "+ KEY_CHAPTER_ID +"="+chapter.getId();
            db.execSQL(updateSql);
            db.execSQL(updateTag, new Object[]{tag});
            return !bookmarked;
        }
        cursor.close();
        return false;
    }
    // FIND ALL BOOKMARKED
    public List<Article> findAllBookmarked() {
        List<Article> articles = new ArrayList<>();
        // Compares against the exact lowercase text 'true'; rows whose flag is NULL or "false" are
        // left out.
        String ARTICLES_SELECT_QUERY_BOOKMARKED = "SELECT * FROM " + ARTICLES_TABLE+ " WHERE " +KEY_ARTICLE_BOOKMARKED+ "= 'true' ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(ARTICLES_SELECT_QUERY_BOOKMARKED, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    article.setChapter(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_CHAPTER)));
                    article.setCreated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_CREATED)));
                    article.setId(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_ID)));
                    article.setName(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NAME)));
                    article.setNumber(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NUMBER)));
                    article.setParts(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_PARTS)));
                    article.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_UPDATED)));
                    article.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_EXPLANATION)));
                    article.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_TRASHED)));
                    // Unlike the other article queries, this one also copies the bookmark tag that
                    // toggleBookmark wrote.
                    article.setTag(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_BOOKMARK_TAG)));
                    articles.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.w("ERROR",ex.getMessage());
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Bookmarked articles are put in the same descending order as findAllArticles.
        Collections.sort(articles);
        Collections.reverse(articles);
        return articles;

    }
    /**
     * Returns chapters whose flag is the text 'true'; unlike the article version the list is not
     * sorted, so rows stay in query order.
     */
    public List<Chapter> findAllBookmarkedChapters() {
        List<Chapter> chapters = new ArrayList<>();
        String CHAPTERS_SELECT_QUERY_BOOKMARKED = "SELECT * FROM " + CHAPTERS_TABLE+ " WHERE " +KEY_CHAPTER_BOOKMARKED+ "= 'true' ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(CHAPTERS_SELECT_QUERY_BOOKMARKED, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Chapter chapter = new Chapter();
                    //CHAPTER ID
                    chapter.setId(cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER_ID)));
                    //CHAPTER TRASHED
                    chapter.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_CHAPTER_TRASHED)));
                    //CHAPTER UPDATED
                    chapter.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_UPDATED)));
                    //CHAPTER NUMBER
                    chapter.setNumber(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_NUMBER)));
                    //CHAPTER CREATED
                    chapter.setCreated(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_CREATED)));
                    //CHAPTER NAME
                    chapter.setName(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_NAME)));
                    //CHAPTER BOOKMARK_TAG
                    chapter.setTag(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_BOOKMARK_TAG)));
                    chapters.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // On a read error the chapters mapped so far are still returned, because the exception is
        // only printed.
        return chapters;
    }

    // CHECK IF AN ARTICLE IS BOOKMARKED
    public boolean isBookmarked(Article article) {
        boolean result;
        // Looks up one article by id; only the bookmarked column of the row is used.
        String articleQuery = "SELECT * FROM " + ARTICLES_TABLE + " WHERE " + KEY_ARTICLE_ID + "=" + article.getId();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(articleQuery, null);

        // A found row gives the parsed flag, so "true" gives true and NULL or "false" gives false.
        if (cursor.moveToFirst()) {
            result = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_BOOKMARKED)));
            cursor.close();
            return result;
        }
        // No matching row: the cursor is closed and false is returned, the same result as an
        // unbookmarked article.
        if(!cursor.isClosed() && cursor != null ) {
            cursor.close();
        }
        return false;
    }
    /**
     * Same lookup for chapters, reading the chapter_bookmarked column.
     */
    public boolean isBookmarked(Chapter chapter) {
        boolean result;
        String chapterQuery = "SELECT * FROM " + CHAPTERS_TABLE + " WHERE " + KEY_CHAPTER_ID+ "=" + chapter.getId();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(chapterQuery, null);

        if (cursor.moveToFirst()) {
            result = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(KEY_CHAPTER_BOOKMARKED)));
            cursor.close();
            return result;
        }
        if(!cursor.isClosed() && cursor != null ) {
            cursor.close();
        }
        return false;
    }
    // SEARCH FOR AN ARTICLE GIVEN KEYWORD
    public List<Article> searchArticles(String keyword) {
         List<Article> articles = new ArrayList<>();
        // MATCH on the article_parts column runs a full-text search over the FTS3 articles table,
        // searching only the article text and not names or explanations.
        String ARTICLES_SELECT_QUERY_ALL= "SELECT * FROM "+ARTICLES_TABLE +" WHERE "+KEY_ARTICLE_PARTS + " MATCH ?";

        SQLiteDatabase db = this.getReadableDatabase();
        // A "*" is appended to turn the keyword into a prefix search; for example "land" becomes
        // "land*" and matches words such as "land" and "landowner".
        Cursor cursor = db.rawQuery(ARTICLES_SELECT_QUERY_ALL, new String[]{keyword + "*"});
        // A search string the full-text engine cannot parse ends up in the catch, and the method
        // then returns whatever list it has built.
        try {
            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    article.setChapter(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_CHAPTER)));
                    article.setCreated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_CREATED)));
                    article.setId(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_ID)));
                    article.setName(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NAME)));
                    article.setNumber(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_NUMBER)));
                    article.setParts(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_PARTS)));
                    article.setUpdated(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_UPDATED)));
                    article.setExplanation(cursor.getString(cursor.getColumnIndex(KEY_ARTICLE_EXPLANATION)));
                    article.setTrashed(cursor.getInt(cursor.getColumnIndex(KEY_ARTICLE_TRASHED)));
                    articles.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Results are left in the order SQLite returns them; they are not sorted like the other
        // article lists.
        return articles;
    }


    // CLEAR TABLES
    public void recreateTables() {

        // Empties the three tables but keeps their definitions, unlike onUpgrade, which drops and
        // recreates them.
        SQLiteDatabase db = this.getWritableDatabase();
        // All three deletes share one transaction, so they are committed together.
        db.beginTransaction();
        // Articles are emptied before chapters so that article rows do not refer to chapters that
        // are already deleted while foreign keys are enforced.
        String articlesTable = "DELETE FROM " + ARTICLES_TABLE;
        db.execSQL(articlesTable);
        Log.w("CLEARED", ARTICLES_TABLE);
        String chaptersTable = "DELETE FROM " + CHAPTERS_TABLE;
        db.execSQL(chaptersTable);
        Log.w("CLEARED", CHAPTERS_TABLE);

        // Schedules have no link to the other tables; they are cleared last in the same
        // transaction.
        String schedulesTable = "DELETE FROM " + SCHEDULES_TABLE;
        db.execSQL(schedulesTable);
        Log.w("CLEARED", SCHEDULES_TABLE);

        // Marks the three deletes for commit; endTransaction then makes them permanent.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
