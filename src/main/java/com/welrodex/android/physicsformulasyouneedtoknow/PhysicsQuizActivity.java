/*
 * The quiz screen for this app; all of its behaviour comes from CoreQuizActivity.
 */
package com.welrodex.android.physicsformulasyouneedtoknow;

import com.lorbetia.android.study.core.CoreQuizActivity;

public class PhysicsQuizActivity extends CoreQuizActivity {
}
