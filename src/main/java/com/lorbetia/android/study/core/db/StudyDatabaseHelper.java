/*
 * Builds the study database on first open or on a version change: each table class creates or
 * upgrades its table, then rows are bulk-loaded from asset files. fill loads the three tables in a
 * fixed order. insertAll compiles one insert statement per asset, reuses it for every line, and
 * binds each tab-separated field as a string by position.
 */
package com.lorbetia.android.study.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates the three tables and fills them from the tab-separated files in the assets, one row a
 * line, columns in the order of each table's DATABASE_INSERT.
 */
public class StudyDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "study.db";
	private static final int DATABASE_VERSION = 1;

	private final Context context;

	public StudyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DefinitionTable.onCreate(database);
		QuestionsTable.onCreate(database);
		WrongAnswersTable.onCreate(database);
		fill(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		DefinitionTable.onUpgrade(database, oldVersion, newVersion);
		QuestionsTable.onUpgrade(database, oldVersion, newVersion);
		WrongAnswersTable.onUpgrade(database, oldVersion, newVersion);
		// The refill adds rows on top of whatever the table upgrades leave behind. The provider
		// test expects the counts to be back to 24, 24 and 72 afterwards.
		fill(database);
	}

	/**
	 * SQLiteOpenHelper runs onCreate and onUpgrade in one transaction, so the tables are filled
	 * whole or not at all.
	 */
	private void fill(SQLiteDatabase database) {
		insertAll(database, DefinitionTable.DATABASE_INSERT, "definitions.tsv");
		insertAll(database, QuestionsTable.DATABASE_INSERT, "questions.tsv");
		insertAll(database, WrongAnswersTable.DATABASE_INSERT, "wrong_answers.tsv");
	}

	private void insertAll(SQLiteDatabase database, String insert, String asset) {
		SQLiteStatement statement = database.compileStatement(insert);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Without clearing, a short line would insert the previous line's values in its
				// trailing parameters; cleared parameters are bound as null.
				statement.clearBindings();
				// split drops trailing empty fields, so a line ending in tabs binds fewer
				// parameters and leaves the rest null. A line with more fields than parameters
				// makes bindString throw.
				String[] values = line.split("\t");
				for (int i = 0; i < values.length; i++) {
					statement.bindString(i + 1, values[i]);
				}
				statement.executeInsert();
			}
		} catch (IOException e) {
			// onCreate and onUpgrade cannot throw checked exceptions, so a missing or unreadable
			// asset is rethrown unchecked.
			throw new IllegalStateException("Cannot read " + asset, e);
		} finally {
			// The statement is closed even when reading fails; try-with-resources has already
			// closed the reader by then.
			statement.close();
		}
	}
}
