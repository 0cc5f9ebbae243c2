/*
 * Tests the betting flow: SelectGameActivity's digit grid, bid submission and balance updates, the
 * Starline and Jackpot game lists, and the bid history in MainActivity. The static helpers text,
 * count, root and fragmentRoot are also used by ResultsTest through static imports, so changing
 * their signatures affects both files. play opens game 2 with an intent shaped like the one
 * AdapterGames sends, and submit types amounts into grid rows, clicks submit and waits for the
 * resulting toast.
 */
package com.fenvera.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.JackpotGamesActivity;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.activities.SelectGameActivity;
import com.fenvera.games.activities.StarlineGamesActivity;
import com.fenvera.games.models.Game;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends AppTestBase {

    /**
     * Reads the text of view id inside the row at position in the recycler view under root.
     */
    static String text(View root, int position, int id) {
        return ((TextView) row(root, position).findViewById(id)).getText().toString();
    }

    static int count(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * android.R.id.content is the activity's content frame, so lookups cover its whole layout.
     */
    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /**
     * Idles the main looper first so a pending fragment transaction has committed before
     * frame_container is read.
     */
    static View fragmentRoot(AppCompatActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** Opens game 2 (open for play) as AdapterGames does. */
    private SelectGameActivity play() {
        // Only id and name are set; the title comes from the name.
        Game game = new Gson().fromJson("{\"id\":\"2\",\"name\":\"Lotus Night\"}", Game.class);
        Intent i = new Intent(context, SelectGameActivity.class).putExtra("game", game);
        return Robolectric.buildActivity(SelectGameActivity.class, i).setup().get();
    }

    /**
     * Arguments come in pairs of grid position and amount, e.g. "2","40","17","60" puts 40 in row
     * 2 and 60 in row 17; an odd count throws ArrayIndexOutOfBoundsException on the last pair.
     */
    private void submit(Activity a, String... positionsAndAmounts) throws InterruptedException {
        for (int i = 0; i < positionsAndAmounts.length; i += 2) {
            ((EditText) row(root(a), Integer.parseInt(positionsAndAmounts[i])).findViewById(R.id.etGridAmount))
                    .setText(positionsAndAmounts[i + 1]);
        }
        // Clearing toasts first makes the wait stop on this submit's toast rather than an older
        // one.
        ShadowToast.reset();
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void placedBidsLowerTheBalanceAndTooLargeTotalIsRefused() throws Exception {
        storeLoginUser();
        SelectGameActivity a = play();
        View v = root(a);
        assertEquals("Lotus Night", a.getSupportActionBar().getTitle());
        // 112 rows: a Single Digit header, digits 0 to 9 at positions 1 to 10, a Jodi header at 11
        // and pairs 00 to 99 at 12 to 111, so position 2 is digit 1 and 17 is jodi 05.
        assertEquals(112, count(v));
        assertEquals("Single Digit", text(v, 0, R.id.tvGridHeader));
        assertEquals("9", text(v, 10, R.id.tvGridDigit));
        assertEquals("Jodi", text(v, 11, R.id.tvGridHeader));
        assertEquals("99", text(v, 111, R.id.tvGridDigit));

        // digit "1" and jodi "05"
        submit(a, "2", "40", "17", "60");
        // 40 + 60 = 100 taken from 1000 leaves 900 on the server and in the saved balance, and the
        // form clears its fields and total.
        assertEquals("Bids placed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("900", server.getUser().get("balance").getAsString());
        assertEquals("900", Util.getBalance(context));
        assertEquals("Total: 0", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("", text(v, 2, R.id.etGridAmount));

        // 950 exceeds the 900 left and is refused; both balances stay, and the entered total
        // remains on screen.
        submit(a, "3", "950");
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals("900", server.getUser().get("balance").getAsString());
        assertEquals("900", Util.getBalance(context));
        assertEquals("Total: 950", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void starlineAndJackpotListTheirGamesAndOpenPlay() throws Exception {
        storeLoginUser();
        StarlineGamesActivity s = Robolectric.buildActivity(StarlineGamesActivity.class).setup().get();
        // Each list loads two games; the second Starline row opens game 12.
        waitFor(() -> count(root(s)) == 2);
        assertEquals("Starline 11 AM", text(root(s), 0, R.id.tvTitle));
        row(root(s), 1).findViewById(R.id.btnPlay).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SelectGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", ((Game) next.getSerializableExtra("game")).getId());

        JackpotGamesActivity j = Robolectric.buildActivity(JackpotGamesActivity.class).setup().get();
        waitFor(() -> count(root(j)) == 2);
        assertEquals("Jackpot", j.getSupportActionBar().getTitle());
        assertEquals("Jackpot 1 PM", text(root(j), 0, R.id.tvTitle));
    }

    @Test
    public void myBidsShowNewBidBesideWonAndLostAndMarketChoice() throws Exception {
        storeLoginUser();
        // A bid placed before MainActivity starts shows as the first, pending entry beside one
        // lost and one won bid.
        submit(play(), "2", "40");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();

        m.findViewById(R.id.menu_my_bids).performClick();
        View bids = fragmentRoot(m);
        waitFor(() -> count(bids) == 3);
        assertEquals("Waiting for result", text(bids, 0, R.id.tvWonStatus));
        assertEquals("Better Luck Next Time", text(bids, 1, R.id.tvWonStatus));
        assertEquals("4 - 356", text(bids, 1, R.id.tvDigit));
        assertEquals("You Won", text(bids, 2, R.id.tvWonStatus));

        NavigationView nav = m.findViewById(R.id.nav_view);
        // The drawer's My Bids opens a fragment whose Starline button switches to a market with no
        // bids, showing the empty text.
        m.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_my_bids));
        fragmentRoot(m).findViewById(R.id.btnStarline).performClick();
        TextView empty = fragmentRoot(m).findViewById(R.id.tvEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", empty.getText().toString());
    }
}
