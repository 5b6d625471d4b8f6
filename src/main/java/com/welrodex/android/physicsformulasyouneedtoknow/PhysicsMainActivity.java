/*
 * When this class is initialized, its static block points the home screen's links at the physics
 * subclasses before any onCreate runs.
 */
package com.welrodex.android.physicsformulasyouneedtoknow;

import com.lorbetia.android.study.core.CoreStudyMainActivity;

public class PhysicsMainActivity extends CoreStudyMainActivity {

    static {
        quizActivity = PhysicsQuizActivity.class;
        studyCardsActivity = PhysicsStudyCardsActivity.class;
    }
}
