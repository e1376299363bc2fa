package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.widget.EditText;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void companyCodeIsCheckedWithTheBackend() {
        CompanyChooserActivity chooser = Robolectric.buildActivity(CompanyChooserActivity.class).setup().get();
        EditText name = chooser.findViewById(R.id.activity_company_chooser_et_company_name);
        name.setText("NOPE");
        chooser.findViewById(R.id.activity_company_chooser_bt_sign_in).performClick();
        Wait.until("refusal", () -> ShadowToast.getLatestToast() != null);
        assertNull(Prefs.getUserCompany());

        name.setText("ACME1");
        chooser.findViewById(R.id.activity_company_chooser_bt_sign_in).performClick();
        Wait.until("login screen", () -> shadowOf(chooser).getNextStartedActivity() != null || chooser.isFinishing());
        assertEquals("Acme Field Services", Prefs.getUserCompany());
    }
}
