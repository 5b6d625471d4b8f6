/*
 * Defines the definitions table as column-name constants and SQL strings, and creates or recreates
 * that table on a given database. StudyContentProvider checks requested columns against AVAILABLE
 * before it queries this table.
 */
package com.lorbetia.android.study.core.db;

import android.database.sqlite.SQLiteDatabase;

public class DefinitionTable {

	public static final String TABLE_NAME = "definitions";
	public static final String COLUMN_ID = "definition_id";
	public static final String COLUMN_TERM = "term";
	public static final String COLUMN_DEFINITION = "definition";
	public static final String COLUMN_EXTRA = "extra";
	/**
	 * Binds four values in the order id, term, definition, extra; the caller must supply the id,
	 * because the id column has no autoincrement.
	 */
	static final String DATABASE_INSERT = "insert into " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_TERM + "," + COLUMN_DEFINITION + "," + COLUMN_EXTRA + ") VALUES (?, ?, ?, ?);";

	/**
	 * Leaves out the id column, so a cursor built with this projection carries only the three text
	 * fields.
	 */
	public static final String[] DEFAULT_PROJECTION = {
	    	COLUMN_TERM,
	    	COLUMN_DEFINITION,
	    	COLUMN_EXTRA
	};
	
	public static final String[] AVAILABLE = {
				COLUMN_ID,
		    	COLUMN_TERM,
		    	COLUMN_DEFINITION,
		    	COLUMN_EXTRA
		};
	
	// Database creation sql statement
	  static final String DATABASE_CREATE = "create table " 
	      + TABLE_NAME + "("
	      + COLUMN_ID + " integer primary key, "
	      + COLUMN_TERM + " text not null, "
	      + COLUMN_DEFINITION + " text not null,"
	      + COLUMN_EXTRA + " text not null);";
	  
	

	  public DefinitionTable(){};

	public static void onCreate(SQLiteDatabase database) {
		    database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
		    // Drops every stored definition before recreating the table empty; oldVersion and
		    // newVersion are not consulted.
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    onCreate(database);
	}

}
