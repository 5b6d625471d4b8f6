/*
 * Defines the wronganswer table, which holds wrong answer choices keyed by question_id, and
 * creates or recreates that table on a given database. The provider's answers URI filters this
 * table by question_id.
 */
package com.lorbetia.android.study.core.db;

import android.database.sqlite.SQLiteDatabase;

public class WrongAnswersTable {

	public static final String TABLE_NAME = "wronganswer";
	public static final String COLUMN_ID = "answer_id";
	public static final String COLUMN_QUESTION_ID = "question_id";
	public static final String COLUMN_ANSWER = "answer";
	
	public static final String[] DEFAULT_PROJECTION = {
    	COLUMN_QUESTION_ID,
    	COLUMN_ANSWER
	};
	
	public static final String[] AVAILABLE = {
	    	COLUMN_ID,
	    	COLUMN_QUESTION_ID,
	    	COLUMN_ANSWER
	};
	
	/**
	 * Takes question_id, then answer; SQLite assigns answer_id through autoincrement.
	 */
	static final String DATABASE_INSERT = "insert into " + TABLE_NAME + "(" + COLUMN_QUESTION_ID + "," + COLUMN_ANSWER + ") VALUES (?, ?);";

	// Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " 
	      + TABLE_NAME + "("
	      + COLUMN_ID + " integer primary key autoincrement, "
	      + COLUMN_QUESTION_ID + " integer not null, "
	      + COLUMN_ANSWER + " text not null);";
	  

	  public WrongAnswersTable(){};

	public static void onCreate(SQLiteDatabase database) {
		    database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
		    // Discards all stored wrong answers whenever it runs, whatever the version numbers.
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    onCreate(database);
	}
	
}
