/*
 * Exposes the study database read-only through three content URIs under the authority packageName
 * + ".study.contentprovider": all definitions, a random quiz of up to ten questions, and up to two
 * random wrong answers for one question. onCreate registers the paths with the UriMatcher and
 * opens the helper. query then switches on the matched code to pick the table, the column check,
 * the ordering and the row limit. Insert, update and delete all throw.
 */
package com.lorbetia.android.study.core.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StudyContentProvider extends ContentProvider
{
	private static final String DEFINITIONS_PATH = "definitions";
	private static final String QUIZ_PATH = "quiz";
	private static final String ANSWERS_PATH = "answers";
	private static final String AUTHORITY_SUFFIX = ".study.contentprovider";
	private static final int DEFINITIONS = 10;
	private static final int QUIZ = 20;
	private static final int ANSWERS = 30;
	
	/**
	 * Held as strings because SQLiteQueryBuilder.query takes the LIMIT clause as text.
	 */
	private static final String QUESTION_LIMIT = "10";
	private static final String WRONG_ANSWER_LIMIT = "2";
	
    // used for the UriMatcher   
	private UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private StudyDatabaseHelper database;


	public static final Uri DEFINITIONS_URI(String appPackage){
		return Uri.parse("content://"+appPackage+AUTHORITY_SUFFIX+"/" + DEFINITIONS_PATH);
	}
	
	public static final Uri QUIZ_URI(String appPackage){
		return Uri.parse("content://" + appPackage + AUTHORITY_SUFFIX +"/" + QUIZ_PATH);
	}
	
	/**
	 * questionId must be all digits to match the ANSWERS pattern, or query throws Unknown URI; for
	 * example, "7" gives a URI ending in /answers/7.
	 */
	public static final Uri buildAnswersUri (String appPackage, String questionId){
		return Uri.parse("content://" + appPackage + AUTHORITY_SUFFIX + "/" + ANSWERS_PATH + "/" + questionId);
	}
	
	@Override
	public boolean onCreate() {
		String authority = getContext().getPackageName() + AUTHORITY_SUFFIX;

		// Implement methods to parse our URI's
	    sURIMatcher.addURI(authority, DEFINITIONS_PATH, DEFINITIONS);
	    sURIMatcher.addURI(authority, QUIZ_PATH, QUIZ);
	    // The # wildcard matches only a numeric segment, so answers/abc falls through to the
	    // default case.
	    sURIMatcher.addURI(authority, ANSWERS_PATH + "/#", ANSWERS);
	    
		database = new StudyDatabaseHelper(getContext());
		return false;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Uisng SQLiteQueryBuilder instead of query() method
		SQLiteDatabase db = database.getReadableDatabase();
	    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
	    int uriType = sURIMatcher.match(uri);

	    Cursor cursor;

	    // Check if the caller has requested a column which does not exists
	    switch (uriType) {
	    case DEFINITIONS:
	      checkColumns(projection, DefinitionTable.AVAILABLE);
	      // Set the table
	      queryBuilder.setTables(DefinitionTable.TABLE_NAME);
            // The caller's selection and sortOrder pass through unchanged; a null projection
            // returns all columns.
            cursor = queryBuilder.query(db, projection, selection,
            			selectionArgs, null, null, sortOrder);
	      break;
	    case QUIZ:
	      checkColumns(projection, QuestionsTable.AVAILABLE);
	      // Set the table
	      queryBuilder.setTables(QuestionsTable.TABLE_NAME);
	      // ORDER BY RANDOM() LIMIT 10 returns up to ten questions in a fresh random order on each
	      // call; the caller's sortOrder is ignored here.
	      cursor = queryBuilder.query(db, projection, selection,
	      			selectionArgs, null, null, "RANDOM()", QUESTION_LIMIT);
	      break;
	    case ANSWERS:
		      // The wronganswer table uses the same column name, question_id, so this keeps only
		      // the wrong answers for the question in the URI. The segment is digits because of
		      // the # pattern, and this condition is ANDed with any caller selection.
		      queryBuilder.appendWhere(QuestionsTable.COLUMN_ID + "=" + uri.getLastPathSegment());
		      queryBuilder.setTables(WrongAnswersTable.TABLE_NAME);
		      cursor = queryBuilder.query(db, projection, selection, 
		    		  selectionArgs, null, null, "RANDOM()", WRONG_ANSWER_LIMIT);
		      break;
	    default:
	      throw new IllegalArgumentException("Unknown URI: " + uri);
	      }
	    if (cursor != null) {
	      // Lets observers of this cursor learn of changes announced for this uri through
	      // notifyChange.
	      cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    }
    
		return cursor;
	}

    /**
     * Throws when any requested column is outside the allowed list. Duplicates collapse in the
     * set, and a null projection skips the check; for example, {term, term} passes and {term,
     * score} throws.
     */
    private void checkColumns(String[] projection, String[] available) {
	    if (projection != null) {
	      HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	      List<String> availableColumns = Arrays.asList(available);
	      // Check if all columns which are requested are available
	      if (!availableColumns.containsAll(requestedColumns)) {
	        throw new IllegalArgumentException("Unknown columns in projection");
	      }
	    }
	  }
	
	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("Content provider is read only.");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Content provider is read only.");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Content provider is read only.");
	}
	
}
