/*
 * The flash-card screen for this app; all of its behaviour comes from CoreStudyCardsActivity.
 */
package com.welrodex.android.physicsformulasyouneedtoknow;

import com.lorbetia.android.study.core.CoreStudyCardsActivity;

public class PhysicsStudyCardsActivity extends CoreStudyCardsActivity {
}
