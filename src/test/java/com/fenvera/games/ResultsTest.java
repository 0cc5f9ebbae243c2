/*
 * Result history, locale and winners tests that reuse PlayTest's static view helpers.
 * ResultHistoryActivity opens on today's date with that day's results, and a date picker replaces
 * them; both the date label and the toolbar title follow the chosen date. The Arabic-locale test
 * checks that result loading and grid labels still work with Latin digits, and the winners test
 * opens the drawer's winners fragment in MainActivity.
 */
package com.fenvera.games;

import static com.fenvera.games.PlayTest.count;
import static com.fenvera.games.PlayTest.fragmentRoot;
import static com.fenvera.games.PlayTest.root;
import static com.fenvera.games.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.activities.ResultHistoryActivity;
import com.fenvera.games.activities.SelectGameActivity;
import com.fenvera.games.models.Game;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultsTest extends AppTestBase {

    @Test
    public void todaysResultsShowThenPickedDateReplacesThem() throws Exception {
        ResultHistoryActivity a = Robolectric.buildActivity(ResultHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View v = root(a);
        TextView tvDate = a.findViewById(R.id.tvDate);
        TextView tvMenuName = a.findViewById(R.id.toolbar).findViewById(R.id.tvTitle);
        // Formatted in the default locale with d MMMM yyyy, giving labels like 1 December 2026.
        String today = new SimpleDateFormat("d MMMM yyyy").format(new Date());
        waitFor(() -> count(v) == 2);
        assertEquals("123-45-678", text(v, 0, R.id.tvResult));
        assertEquals(today, tvDate.getText().toString());
        assertEquals(today, tvMenuName.getText().toString());

        tvDate.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December: the label reads 1 December 2026
        // and three results load for that day.
        dialog.updateDate(2026, 11, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(v) == 3);
        assertEquals("456-50-235", text(v, 0, R.id.tvResult));
        assertEquals("1 December 2026", tvDate.getText().toString());
        assertEquals("1 December 2026", tvMenuName.getText().toString());
    }

    /**
     * Under the ar qualifier, today's results still load and the last grid label reads 99 in Latin
     * digits, not the locale's own digits.
     */
    @Test
    @Config(qualifiers = "ar")
    public void datesAndDigitsSentInLatinDigitsUnderAnArabicLocale() throws Exception {
        ResultHistoryActivity a = Robolectric.buildActivity(ResultHistoryActivity.class).setup().get();
        waitFor(() -> count(root(a)) == 2);
        Game game = new Gson().fromJson("{\"id\":\"2\",\"name\":\"Lotus Night\"}", Game.class);
        Intent play = new Intent(context, SelectGameActivity.class).putExtra("game", game);
        View grid = root(Robolectric.buildActivity(SelectGameActivity.class, play).setup().get());
        assertEquals("99", text(grid, 111, R.id.tvGridDigit));
    }

    @Test
    public void drawerWinnersListsNameGameAndAmount() throws Exception {
        storeLoginUser();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = m.findViewById(R.id.nav_view);
        m.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_winners));
        View v = fragmentRoot(m);
        waitFor(() -> count(v) == 2);
        assertEquals("Ravi K", text(v, 0, R.id.tvTitle));
        assertEquals("Sunrise Day", text(v, 0, R.id.tvSubtitle));
        // The amount carries the rupee sign and a space before the number.
        assertEquals("₹ 4750", text(v, 0, R.id.tvValue));
    }
}
