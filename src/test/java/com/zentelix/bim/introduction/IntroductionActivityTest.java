package com.zentelix.bim.introduction;

import android.content.Intent;

import com.zentelix.bim.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {
    @Test
    public void skipGoesToLoginWithPathAndMarksFirstRun() {
        Intent start = new Intent().putExtra("PATH", "http://127.0.0.1:1/");
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, start).setup().get();
        intro.nextButton.performClick();
        assertEquals("2/6", intro.labelCounter.getText().toString());
        intro.skipButton.performClick();
        Intent next = Screens.awaitNextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/", next.getStringExtra("PATH"));
        assertEquals(1, intro.getSharedPreferences("BIM_APP", 0).getInt("FIRSTTIMERUN", 0));
        assertTrue(intro.isFinishing());
    }
}
