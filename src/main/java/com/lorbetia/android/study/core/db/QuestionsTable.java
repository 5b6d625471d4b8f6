/*
 * Defines the questions table, where each row ties a question and its answer to a definition
 * through definition_id, and creates or recreates that table on a given database. The provider's
 * quiz URI reads from this table and checks requested columns against AVAILABLE.
 */
package com.lorbetia.android.study.core.db;

import android.database.sqlite.SQLiteDatabase;

public class QuestionsTable {

	public static final String TABLE_NAME = "questions";
	public static final String COLUMN_ID = "question_id";
	public static final String COLUMN_DEFINITION_ID = "definition_id";
	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_ANSWER = "answer";
	
	public static final String[] DEFAULT_PROJECTION = {
	    	COLUMN_ID,
	    	COLUMN_DEFINITION_ID,
	    	COLUMN_QUESTION,
	    	COLUMN_ANSWER
	};
	
	public static final String[] AVAILABLE = {
				COLUMN_ID,
		    	COLUMN_DEFINITION_ID,
		    	COLUMN_QUESTION,
		    	COLUMN_ANSWER
		};
	
	/**
	 * Binds definition_id, question and answer in that order; question_id is left out, so SQLite
	 * assigns it through autoincrement.
	 */
	static final String DATABASE_INSERT = "insert into " + TABLE_NAME + "(" + COLUMN_DEFINITION_ID + "," + COLUMN_QUESTION + "," + COLUMN_ANSWER + ") VALUES (?, ?, ?);";
	
	// Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " 
	      + TABLE_NAME + "("
	      + COLUMN_ID + " integer primary key autoincrement, "
	      + COLUMN_DEFINITION_ID + " integer not null, "
	      + COLUMN_QUESTION + " text not null, "
	      + COLUMN_ANSWER + " text not null);";
	  

	  public QuestionsTable(){};

	public static void onCreate(SQLiteDatabase database) {
		    database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
		    // Any version change loses all existing questions, since the table is dropped and
		    // rebuilt empty.
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    onCreate(database);
	}

}
