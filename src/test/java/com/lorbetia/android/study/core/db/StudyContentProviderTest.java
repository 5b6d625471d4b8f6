/*
 * Queries the content provider through the app's resolver and checks both its data and its
 * refusals: 24 definitions, a quiz of ten distinct questions, and two wrong answers for question
 * 1. It also expects exceptions for unknown columns, unknown paths and any write. The last test
 * calls the database helper directly to show that a version change leaves the tables full again.
 */
package com.lorbetia.android.study.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StudyContentProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();
	private final String app = context.getPackageName();

	private Cursor query(Uri uri, String[] projection) {
		return resolver.query(uri, projection, null, null, null);
	}

	@Test
	public void givesEveryFormulaTenRandomQuestionsAndTwoWrongAnswersOfTheQuestionAsked() {
		// The count also shows that the helper filled the definitions from its asset on first
		// open.
		assertEquals(24, query(StudyContentProvider.DEFINITIONS_URI(app), DefinitionTable.DEFAULT_PROJECTION).getCount());

		Cursor quiz = query(StudyContentProvider.QUIZ_URI(app), QuestionsTable.DEFAULT_PROJECTION);
		// Duplicates collapse in the set, so a size of ten means ten different questions.
		Set<String> ids = new HashSet<>();
		while (quiz.moveToNext()) {
			ids.add(quiz.getString(quiz.getColumnIndexOrThrow(QuestionsTable.COLUMN_ID)));
		}
		assertEquals(10, ids.size());

		Cursor answers = query(StudyContentProvider.buildAnswersUri(app, "1"), WrongAnswersTable.DEFAULT_PROJECTION);
		assertEquals(2, answers.getCount());
		while (answers.moveToNext()) {
			assertEquals(1, answers.getInt(answers.getColumnIndexOrThrow(WrongAnswersTable.COLUMN_QUESTION_ID)));
			// Neither wrong answer may equal this HTML text of the right answer.
			assertNotEquals("F = m&middot;a", answers.getString(answers.getColumnIndexOrThrow(WrongAnswersTable.COLUMN_ANSWER)));
		}
	}

	@Test
	public void refusesUnknownColumnsUnknownUrisAndWrites() {
		Uri definitions = StudyContentProvider.DEFINITIONS_URI(app);
		// A column outside the provider's set is refused, as is a definitions path with an id
		// appended.
		assertThrows(IllegalArgumentException.class, () -> query(definitions, new String[] { "password" }));
		assertThrows(IllegalArgumentException.class, () -> query(Uri.withAppendedPath(definitions, "1"), null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.insert(definitions, new ContentValues()));
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(definitions, new ContentValues(), null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.delete(definitions, null, null));
	}

	@Test
	public void versionChangeDropsAndRefillsTheTables() {
		StudyDatabaseHelper helper = new StudyDatabaseHelper(context);
		SQLiteDatabase database = helper.getWritableDatabase();
		// Emptying the questions table first shows that the upgrade refills it rather than keeping
		// leftover rows.
		database.delete(QuestionsTable.TABLE_NAME, null, null);
		helper.onUpgrade(database, 1, 2);
		assertEquals(24, DatabaseUtils.queryNumEntries(database, DefinitionTable.TABLE_NAME));
		assertEquals(24, DatabaseUtils.queryNumEntries(database, QuestionsTable.TABLE_NAME));
		assertEquals(72, DatabaseUtils.queryNumEntries(database, WrongAnswersTable.TABLE_NAME));
		helper.close();
	}
}
