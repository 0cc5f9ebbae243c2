/*
 * Robolectric tests for the login flow: each builds FrontLogin or MainActivity through its full
 * lifecycle, drives the form fields and buttons, then checks the user saved through Util, the
 * activity the screen asked to start next, and whether the current one is finishing. The login
 * helper fills both fields before a single click and returns the activity, so a test can make a
 * second attempt on the same screen. Outcomes that depend on the server's answer are awaited with
 * waitFor, while local form checks are asserted at once.
 */
package com.fenvera.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.FrontLogin;
import com.fenvera.games.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh FrontLogin with setup (create, start, resume), types both fields and clicks
     * login, then returns the activity so callers can inspect its toasts, started intents and
     * finishing state.
     */
    private FrontLogin login(String mobile, String password) {
        FrontLogin activity = Robolectric.buildActivity(FrontLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsOpenMainWithTheUserSaved() throws Exception {
        FrontLogin activity = login("9000000001", "secret1");
        // The saved user appears only after the login answer is handled, so polling avoids
        // asserting on still-empty preferences.
        waitFor(() -> Util.getLoginUser(context) != null);
        assertEquals("1", Util.getUserId(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysWithAMessage() throws Exception {
        // An empty password is rejected before any request is made, which is why this toast is
        // checked without waiting.
        FrontLogin activity = login("9000000001", "");
        assertEquals("Please enter Password!", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etPassword)).setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Invalid mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Util.getLoginUser(context));
        // Nothing saved, nothing started and the activity still alive: a refused login keeps the
        // user on the form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedUserSkipsTheFormAndLogoutReturnsToLogin() {
        // With a user already stored, FrontLogin forwards to MainActivity on start without the
        // form being used.
        storeLoginUser();
        FrontLogin front = Robolectric.buildActivity(FrontLogin.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // nav_send works as logout: it clears the stored user, finishes MainActivity and starts
        // FrontLogin again.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_send));
        assertNull(Util.getLoginUser(context));
        assertTrue(main.isFinishing());
        assertEquals(FrontLogin.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
