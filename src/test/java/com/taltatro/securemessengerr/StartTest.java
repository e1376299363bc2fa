/*
 * Checks the launch path of a fresh install: the application class comes from the manifest, the
 * splash screen forwards to the company chooser and finishes, and the chooser created from that
 * forwarded intent shows its company field and sign-in button.
 */
package com.taltatro.securemessengerr;

import android.content.Intent;
import android.view.View;

import com.taltatro.securemessengerr.ui.auth.CompanyChooserActivity;
import com.taltatro.securemessengerr.ui.auth.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: Robolectric creates AppController from the manifest, the launcher
 * SplashActivity routes a fresh install to the company chooser, and that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallStartsAtTheCompanyChooser() {
        // Robolectric instantiates the application class the manifest names before the test body
        // runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Pops the intent the splash recorded; if it started nothing, this is null and the next
        // line fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CompanyChooserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras it set reach the chooser.
        CompanyChooserActivity chooser = Robolectric.buildActivity(CompanyChooserActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.activity_company_chooser_et_company_name).getVisibility());
        // isShown() also requires every ancestor to be visible, so it checks more than the field's
        // own visibility above.
        assertTrue(chooser.findViewById(R.id.activity_company_chooser_bt_sign_in).isShown());
    }
}
