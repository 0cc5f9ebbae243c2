/*
 * Robolectric tests for the main screen: MainActivity's drawer, bottom bar and toolbar actions,
 * the home fragment's contact panel, slider and notice bar, and the rows AdapterGames builds, all
 * fed by the test server from AppTestBase. startMain stores a logged-in user, builds MainActivity
 * and waits until settings are saved and the games list holds its four rows, so every test begins
 * from a settled home screen; it keeps the controller so later steps can pause and resume that
 * activity. Small helpers find the fragment in frame_container, its recycler view, and the short
 * class name or action of the next started intent. Tests that change a server answer do so before
 * startMain, so the first load already sees it.
 */
package com.fenvera.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvera.games.Utils.DatabaseHandler;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.*;
import com.fenvera.games.adapters.AdapterGames;
import com.fenvera.games.fragments.*;
import com.fenvera.games.models.Game;
import com.fenvera.games.models.User;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** MainActivity, FragmenHome and AdapterGames against the stand-in. */
public class MainScreenTest extends AppTestBase {
    /**
     * Controller of the latest startMain call; when a test calls startMain twice, only the second
     * activity can be paused or resumed through this field.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity startMain() throws Exception {
        storeLoginUser();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits for both the saved app settings and all four game rows, since tests read
        // settings-driven views and rows right after this returns.
        waitFor(() -> Util.getAppSettings(context) != null && games(main).getAdapter().getItemCount() == 4);
        return main;
    }

    private static FragmenHome home(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The cast throws ClassCastException if another fragment fills frame_container, so callers
        // use this only while home is shown.
        return (FragmenHome) fragment;
    }

    private static RecyclerView games(MainActivity main) {
        return home(main).getView().findViewById(R.id.recycler_view);
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their short class name such as .activities.MyProfile, implicit
        // ones with no component give their action, and null means nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void startShowsUserVersionHomeAndSettingsPanel() throws Exception {
        MainActivity main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmenHome);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Hi Test Player", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("Ver 2.0", ((TextView) nav.findViewById(R.id.tvCurrentVersion)).getText().toString());
        View home = home(main).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewCallWhatsApp).getVisibility());
        assertEquals("9000000002", ((TextView) home.findViewById(R.id.tvCall)).getText().toString());
        // The WhatsApp number is the call number with a 91 prefix, so 9000000002 shows as
        // 919000000002.
        assertEquals("919000000002", ((TextView) home.findViewById(R.id.tvWhatsApp)).getText().toString());
        // A normal start raises no dialog, unlike the newer-version case below.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogOnlyForANewerServerVersion() throws Exception {
        // Version 3 on the server, above the app's shown 2.0, must trigger the update prompt.
        server.setAppVersion(3);
        MainActivity main = startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("⚠ Update Required!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens a download link that begins with the server's base URL.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(server.baseUrl()));
        // A bare file name is fetched from the uploads folder over https.
        Method popup = MainActivity.class.getDeclaredMethod("showUpdatePopup", String.class);
        // showUpdatePopup is private, so reflection reaches it to test a bare file name directly.
        popup.setAccessible(true);
        popup.invoke(main, "app-3.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void navigationOpensWhatEachItemNames() throws Exception {
        MainActivity main = startMain();
        // Drawer items paired by index with the activity each should start; both arrays must keep
        // the same length and order.
        int[] drawer = {R.id.nav_my_profile, R.id.nav_results, R.id.nav_transactions, R.id.nav_add_funds,
                R.id.nav_withdraw_funds, R.id.nav_fund_request_history, R.id.nav_withdraw_fund_history,
                R.id.nav_game_rates, R.id.nav_notice_board, R.id.nav_chat, R.id.nav_change_password,
                R.id.nav_change_pin, R.id.nav_settings};
        String[] screens = {".activities.MyProfile", ".activities.ResultHistoryActivity", ".activities.TransactionsActivity",
                ".activities.AddPointsActivity", ".activities.NewPaymentRequest", ".activities.PaymentRequestsActivity",
                ".activities.WithdrawlRequestsActivity", ".activities.GameRatesActivity", ".activities.NoticeBoardActivity",
                ".activities.ChatActivity", ".activities.ChangePasswordActivity", ".activities.ChangePinActivity",
                ".activities.SettingsActivity"};
        for (int i = 0; i < drawer.length; i++) {
            main.onNavigationItemSelected(new RoboMenuItem(drawer[i]));
            assertEquals(screens[i], nextStarted(main));
        }
        // These items swap fragments instead; idling the main looper lets the pending transaction
        // commit before frame_container is read.
        int[] fragmentItems = {R.id.nav_winners, R.id.nav_my_bids, R.id.nav_home};
        Class<?>[] fragments = {FragWinners.class, FragBidHistoryType.class, FragmenHome.class};
        for (int i = 0; i < fragmentItems.length; i++) {
            main.onNavigationItemSelected(new RoboMenuItem(fragmentItems[i]));
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }

        // Bottom bar items are clicked as views rather than menu items and also replace the
        // fragment.
        int[] bottom = {R.id.menu_my_bids, R.id.menu_funds, R.id.menu_home};
        Class<?>[] bottomFragments = {FragHistory.class, FragWallet.class, FragmenHome.class};
        for (int i = 0; i < bottom.length; i++) {
            main.findViewById(bottom[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(bottomFragments[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        main.findViewById(R.id.menu_passbook).performClick();
        assertEquals(".activities.TransactionsActivity", nextStarted(main));
        main.findViewById(R.id.menu_support).performClick();
        // Support opens a wa.me link with the same prefixed number shown on home.
        assertEquals("https://wa.me/919000000002", shadowOf(main).getNextStartedActivity().getDataString());

        // Toolbar items use custom action views, so the click goes to each action view; the cart
        // one opens notifications as a fragment.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.findItem(R.id.action_points).getActionView().performClick();
        assertEquals(".activities.TransactionsActivity", nextStarted(main));
        menu.findItem(R.id.action_chat).getActionView().performClick();
        assertEquals(".activities.ChatActivity", nextStarted(main));
        menu.findItem(R.id.action_cart).getActionView().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FragNotifications.class, main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
    }

    @Test
    public void bettingFlagDecidesWhichItemsShow() throws Exception {
        MainActivity main = startMain();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_add_funds).isVisible());
        assertTrue(options.findItem(R.id.action_points).isVisible());
        assertEquals(View.VISIBLE, home(main).getView().findViewById(R.id.btnStarline).getVisibility());

        // With betting turned off, a second MainActivity hides the funding, profile and points
        // items, the jackpot button and the first row's play button, while that row still shows
        // its result.
        server.setBetActive(false);
        MainActivity off = startMain();
        drawer = ((NavigationView) off.findViewById(R.id.nav_view)).getMenu();
        options = ((Toolbar) off.findViewById(R.id.toolbar)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_add_funds).isVisible());
        assertFalse(drawer.findItem(R.id.nav_my_profile).isVisible());
        assertFalse(options.findItem(R.id.action_points).isVisible());
        assertFalse(options.findItem(R.id.action_cart).isVisible());
        assertEquals(View.GONE, home(off).getView().findViewById(R.id.btnJackpot).getVisibility());
        RecyclerView list = games(off);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so a layout
        // pass comes first.
        layout(list);
        AdapterGames.MyViewHolder row = (AdapterGames.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, row.viewPlayBtn.getVisibility());
        assertEquals(View.VISIBLE, row.tvResult.getVisibility());
    }

    @Test
    public void badgesShowBalanceAndUnseenCount() throws Exception {
        // One unseen notification stored before start shows as badge 1; the points and badge views
        // are static fields read straight from MainActivity.
        new DatabaseHandler(context).addNotification("Result", "Sunrise Day is out");
        MainActivity main = startMain();
        assertEquals("1000", MainActivity.textpoints.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.tvNotifications.getVisibility());
        assertEquals("1", MainActivity.tvNotifications.getText().toString());

        // After all are marked seen, the local Notification broadcast makes the activity recount,
        // and zero hides the badge instead of showing 0.
        new DatabaseHandler(context).markAllSeen();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("Notification"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, MainActivity.tvNotifications.getVisibility());
    }

    @Test
    public void shareSupportAndChangeResults() throws Exception {
        MainActivity main = startMain();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));
        // Share goes through a chooser, so the real share intent is the EXTRA_INTENT inside the
        // started one.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_change_password));
        Intent started = shadowOf(main).getNextStartedActivity();
        // receiveResult delivers a result for the launched intent; a SUCCESS extra makes
        // MainActivity show a confirmation dialog.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "SUCCESS"));
        assertEquals("Password changed Successfully!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_change_pin));
        started = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "SUCCESS"));
        assertEquals("PIN changed Successfully!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gamesListShowsEachKindOfAnswerAndPlaysOnlyOpenGames() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = games(main);
        layout(list);
        // Per row: title, betting status and result. Sunrise Day is closed with a full result,
        // Lotus Night is open with a partial result, and the last two have none yet, shown as
        // stars.
        String[][] expected = {{"Sunrise Day", "Closed for\nToday", "123-45-678"}, {"Lotus Night", "Market", "123-4*-***"},
                {"Star Evening", "Market", "***-**-***"}, {"Moon Late", "Market", "***-**-***"}};
        for (int i = 0; i < expected.length; i++) {
            AdapterGames.MyViewHolder row = (AdapterGames.MyViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i][0], row.tvTitle.getText().toString());
            assertEquals(expected[i][1], row.tvBettingStatus.getText().toString());
            assertEquals(expected[i][2], row.tvResult.getText().toString());
        }
        AdapterGames.MyViewHolder closed = (AdapterGames.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("10:00 AM", closed.tvOpenTime.getText().toString());
        assertEquals("11:00 AM", closed.tvCloseTime.getText().toString());
        // Play on a closed game starts nothing; on the open game it starts SelectGameActivity with
        // the Game of id 2 as a serializable extra.
        closed.btnPlay.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AdapterGames.MyViewHolder) list.findViewHolderForAdapterPosition(1)).btnPlay.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", ((Game) play.getSerializableExtra("game")).getId());
    }

    @Test
    public void pullAndLiveRefreshReloadWhileResumedOnly() throws Exception {
        MainActivity main = startMain();
        // Bids go straight through the API client so the server balance drops without the screen
        // knowing; each 100-point bid takes 1000 to 900, then to 800.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.placeBids("1", "2", "[{\"digit\":\"5\",\"points\":\"100\",\"type\":\"single_digit\"}]").execute();
        SwipeRefreshLayout swipe = home(main).getView().findViewById(R.id.swipeRefreshHome);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection to simulate a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> "900".equals(MainActivity.textpoints.getText().toString()));
        assertEquals("900", Util.getBalance(context));

        api.placeBids("1", "2", "[{\"digit\":\"5\",\"points\":\"100\",\"type\":\"single_digit\"}]").execute();
        // Moving the main looper on 30 s while resumed fires the periodic refresh, which picks up
        // the second bid.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(() -> "800".equals(MainActivity.textpoints.getText().toString()));

        // Once paused, 31 s pass without a refresh, so the balance stays 800 despite the third
        // bid; the sleep and extra idle give any stray request time to land before the check.
        controller.pause();
        api.placeBids("1", "2", "[{\"digit\":\"5\",\"points\":\"100\",\"type\":\"single_digit\"}]").execute();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("800", Util.getBalance(context));
    }

    @Test
    public void sliderAndNoticesFillFromTheStandIn() throws Exception {
        MainActivity main = startMain();
        View home = home(main).getView();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The server gives two slides, and the pager sits on item 1 once they load.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, ((View) pager.getParent()).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // Slides move on every 20 s while the home is shown, once per tick, and not while it is left.
        controller.pause();
        // Paused for 25 s, longer than one 20 s period, the slide does not move.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        controller.resume();
        // Resume moves the pager from 0 to 1, then one 20 s tick wraps it from 1 back to 0 because
        // there are only two slides.
        waitFor(() -> pager.getCurrentItem() == 1);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
        // The notice bar appears once notices load; the marquee joins their texts with a spaced
        // bullet.
        waitFor(() -> home.findViewById(R.id.noticeBar).getVisibility() == View.VISIBLE);
        assertEquals("Welcome: Results are updated every day after close time.  •  Holiday",
                ((TextView) home.findViewById(R.id.tvNoticeMarquee)).getText().toString());
    }

    @Test
    public void homeLeftBeforeARefusedGamesAnswer() throws Exception {
        // A user with id 9 and an empty mobile is saved directly instead of through
        // storeLoginUser.
        Util.saveUserDetailFull(context, new Gson().fromJson("{\"userId\":\"9\",\"mobile\":\"\"}", User.class));
        View progress;
        // The activity starts and switches to the Funds tab while this thread holds the server
        // object's monitor, so home is left before its games answer is handled.
        synchronized (server) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            progress = home(main).getView().findViewById(R.id.progressBar);
            main.findViewById(R.id.menu_funds).performClick();
            ShadowLooper.idleMainLooper();
        }
        // After the client's calls finish, the progress bar of the home view that is no longer
        // shown must still end up hidden.
        waitForCalls(ApiClient.getClient());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void contactLinksAndShortcutsOpenTheirTargets() throws Exception {
        // A null telegram link makes that button show a toast instead of starting anything.
        server.setSetting("telegram_link", null);
        MainActivity main = startMain();
        View home = home(main).getView();
        home.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:9000000002", shadowOf(main).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("https://wa.me/919000000002", shadowOf(main).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnYoutube).performClick();
        assertEquals("https://www.example.com/youtube", shadowOf(main).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnTelegram).performClick();
        assertEquals("Telegram link not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Home shortcut buttons paired by index with the activity each opens.
        int[] buttons = {R.id.btnAddMoney, R.id.btnWithdrawMoney, R.id.btnStarline, R.id.btnJackpot};
        String[] screens = {".activities.AddPointsActivity", ".activities.NewPaymentRequest",
                ".activities.StarlineGamesActivity", ".activities.JackpotGamesActivity"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], nextStarted(main));
        }
    }
}
