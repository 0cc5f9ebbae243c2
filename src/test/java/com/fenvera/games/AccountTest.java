/*
 * Robolectric tests for the account screens: profile editing, password and PIN changes opened from
 * MainActivity's drawer, the settings list, chat, game rates and the notice board. Each test
 * builds its activities directly against the local test server started by AppTestBase, and drives
 * them by setting field text and clicking. They check the toasts, the rows shown in each screen's
 * recycler_view, what is stored through Util and what the server holds afterwards. The drawer
 * screens are opened for a result, and their result is then delivered back to MainActivity by hand
 * so that its follow-up dialog can be checked.
 */
package com.fenvera.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.ChangePasswordActivity;
import com.fenvera.games.activities.ChangePinActivity;
import com.fenvera.games.activities.ChatActivity;
import com.fenvera.games.activities.GameRatesActivity;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.activities.MyProfile;
import com.fenvera.games.activities.NoticeBoardActivity;
import com.fenvera.games.activities.SettingsActivity;
import com.fenvera.games.adapters.AdapterTextRows;
import com.fenvera.games.models.User;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Keeps idling the main looper until the latest toast has this text; waitFor fails the test
     * after five seconds.
     */
    private void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileSaveStoresServerUserKeepingPasswordAndBalance() throws Exception {
        User stored = storeLoginUser();
        stored.setBalance("750");
        stored.setPassword("kept");
        // Saved again so that MyProfile starts from a local user carrying this balance and
        // password; the final asserts check that both survive a save which otherwise stores the
        // user from the server.
        Util.saveUserDetailFull(context, stored);
        MyProfile a = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals("Test Player", ((EditText) a.findViewById(R.id.etName)).getText().toString());
        assertEquals("player@example.com", ((EditText) a.findViewById(R.id.etEmail)).getText().toString());

        // A single space is refused like an empty name, so the name check treats whitespace as
        // blank.
        type(a, R.id.etName, " ");
        a.findViewById(R.id.newjoin).performClick();
        toast("Please enter Name!");
        type(a, R.id.etName, "New Name");
        type(a, R.id.etEmail, "");
        a.findViewById(R.id.newjoin).performClick();
        toast("Please enter a Email Id!");
        // Neither refused click closes the screen; finishing is the sign of a successful save that
        // the next step waits for.
        assertFalse(a.isFinishing());

        type(a, R.id.etEmail, "new@example.com");
        type(a, R.id.etIFSC, "IFSC0001");
        a.findViewById(R.id.newjoin).performClick();
        waitFor(a::isFinishing);
        // The server's copy is checked first, then the locally stored user, which must combine the
        // new fields with the kept password and balance.
        assertEquals("New Name", server.getUser().get("name").getAsString());
        User user = Util.getLoginUser(context);
        assertEquals("new@example.com", user.getEmail());
        assertEquals("IFSC0001", user.getIfsc());
        assertEquals("kept", user.getPassword());
        assertEquals("750", user.getBalance());
    }

    private void nav(MainActivity main, int navId) {
        // Calls the activity's drawer handler directly with the menu item rather than clicking
        // inside the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(navId));
    }

    /** Opens the drawer item; returns the screen MainActivity started for a result. */
    private Activity open(MainActivity main, int navId, int requestCode, Class<? extends Activity> cls) {
        nav(main, navId);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The request code tells the drawer screens apart: 2 for the password change and 1 for the
        // PIN change.
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /**
     * The new value is always "5678"; only the old and confirm values vary, so one helper covers
     * the empty, mismatched, wrong-old and valid cases.
     */
    private void submit(Activity a, String old, String confirm) {
        type(a, R.id.etOld, old);
        type(a, R.id.etNew, "5678");
        type(a, R.id.etConfirm, confirm);
        a.findViewById(R.id.btnSubmit).performClick();
    }

    private void assertSuccess(MainActivity main, Activity a, String dialog) throws Exception {
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("SUCCESS", shadowOf(a).getResultIntent().getStringExtra("result"));
        // Robolectric does not deliver the result by itself, so it is passed to MainActivity here,
        // and the dialog MainActivity then shows is compared.
        shadowOf(main).receiveResult(a.getIntent(), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(dialog, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void changePasswordChecksFieldsAndOldValueThenLoginUsesNewOne() throws Exception {
        storeLoginUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity a = open(main, R.id.nav_change_password, 2, ChangePasswordActivity.class);
        // The empty confirm, the mismatch and the wrong old password are each refused with their
        // own toast, and the screen stays open.
        submit(a, "secret1", "");
        toast("Please fill all fields!");
        submit(a, "secret1", "5679");
        toast("New Password and Confirm Password do not match!");
        submit(a, "wrong", "5678");
        toast("Old password is incorrect");
        assertFalse(a.isFinishing());

        submit(a, "secret1", "5678");
        assertSuccess(main, a, "Password changed Successfully!");
        // Logging in through ApiClient confirms the change reached the server: the new password
        // works and the old one is now rejected.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        assertTrue(api.login("9000000001", "5678").execute().body().getStatus());
        assertFalse(api.login("9000000001", "secret1").execute().body().getStatus());
    }

    @Test
    public void changePinStoresNewPin() throws Exception {
        storeLoginUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity a = open(main, R.id.nav_change_pin, 1, ChangePinActivity.class);
        submit(a, "1234", "5678");
        assertSuccess(main, a, "PIN changed Successfully!");
        // A second change with the same old PIN fails because the first change already made it
        // 5678.
        a = open(main, R.id.nav_change_pin, 1, ChangePinActivity.class);
        submit(a, "1234", "5678");
        toast("Old PIN is incorrect");
    }

    /** Waits for the list to hold n rows; returns them as "title|subtitle|value" lines. */
    private String rows(Activity a, int n) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Both the adapter and its row count are awaited, because the list is filled only after a
        // server reply.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Without a layout pass no view holders are bound, and findViewHolderForAdapterPosition
        // would return null.
        layout(rv);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < n; i++) {
            AdapterTextRows.MyViewHolder h = (AdapterTextRows.MyViewHolder) rv.findViewHolderForAdapterPosition(i);
            text.append(h.tvTitle.getText() + "|" + h.tvSubtitle.getText() + "|" + h.tvValue.getText() + "\n");
        }
        return text.toString();
    }

    @Test
    public void settingsShowWhatMainActivityStored() throws Exception {
        storeLoginUser();
        // Before MainActivity has fetched and stored any settings, the settings screen shows only
        // its empty message.
        TextView empty = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No settings yet", empty.getText().toString());

        server.setSetting("withdraw_start_time", "10:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity fetches the settings from the server and stores them; the settings screen
        // opened next reads that stored copy.
        waitFor(() -> Util.getAppSettings(context) != null);
        nav(main, R.id.nav_settings);
        // The withdraw window's start is the value set on the server above, which shows the list
        // reflects what MainActivity stored and not a fixed default.
        assertEquals("WhatsApp number||919000000002\nMobile number||9000000002\nMinimum withdrawal||₹500\n"
                + "Withdraw time||10:00 - 23:59\nMinimum deposit||₹100\n", rows(Robolectric.buildActivity(
                SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), 5));
    }

    @Test
    public void chatShowsMessagesOldestFirstAndSendsNonEmptyOne() throws Exception {
        storeLoginUser();
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Rows come in oldest-first order, with the sender as title, the text as subtitle and the
        // time as value.
        assertEquals("Support|Welcome! Ask us anything here.|2026-12-01 09:00:00\n"
                + "You|How do I add points?|2026-12-01 09:05:00\n", rows(a, 2));

        EditText et = a.findViewById(R.id.etMessage);
        et.setText("  ");
        a.findViewById(R.id.btnSend).performClick();
        // Checked without waiting, so the whitespace-only message is refused synchronously, before
        // any request is sent.
        assertEquals("Please type a message!", ShadowToast.getTextOfLatestToast());
        et.setText("Is withdrawal open?");
        a.findViewById(R.id.btnSend).performClick();
        // Only the start of the new row's time is compared, because its exact value comes from
        // when the message was sent.
        assertTrue(rows(a, 3).contains("\nYou|Is withdrawal open?|20"));
        // The input is cleared once the message has been added.
        assertEquals("", et.getText().toString());
    }

    @Test
    public void gameRatesShowEachRate() throws Exception {
        // Needs no stored login; each row has an empty subtitle and the rate as its value.
        assertEquals("Single Digit||10 ka 95\nJodi Digit||10 ka 950\nSingle Pana||10 ka 1500\n",
                rows(Robolectric.buildActivity(GameRatesActivity.class).setup().get(), 3));
    }

    @Test
    public void noticeBoardShowsNameAndDescription() throws Exception {
        storeLoginUser();
        // A notice without a description leaves its subtitle empty, and notices have no value
        // text.
        assertEquals("Welcome|Results are updated every day after close time.|\nHoliday||\n",
                rows(Robolectric.buildActivity(NoticeBoardActivity.class).setup().get(), 2));
    }
}
