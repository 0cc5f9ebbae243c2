/*
 * Robolectric tests for the wallet and funds screens against the local test server: gateway and
 * direct deposits, withdrawals, withdrawal and deposit history, and the passbook. Most tests set
 * up state through Util or direct ApiInterface calls, start an activity, type an amount and click,
 * then read toasts, texts or list rows, and compare them with the server's records. Screens that
 * poll or update after a server reply are driven by waitIdling, which also moves the looper clock
 * forward so that delayed work runs. Results that would come back from other activities, such as
 * the image picker or a new withdrawal screen, are delivered by hand through Robolectric shadows.
 */
package com.fenvera.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.*;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.*;

public class FundsTest extends AppTestBase {
    private ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Stores the user together with the settings fetched from the server, as MainActivity would,
     * because the deposit and withdrawal limits are read from those settings.
     */
    private void login() throws Exception {
        storeLoginUser();
        Util.saveAppSettings(context, api().getSettings("1").execute().body());
    }

    private void addBankDetails() throws Exception {
        // Giving the server an account number and IFSC is what later lets a withdrawal through,
        // instead of sending the player to MyProfile.
        api().updateProfile("1", "Test Player", "p@x.in", "", "1234567", "IFSC01", "Bank", "", "", "").execute();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Joins the texts of the given views with single spaces by cutting the leading space at the
     * end; it needs at least one id, since substring(1) on an empty string throws.
     */
    private static String texts(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            s += " " + ((TextView) v.findViewById(id)).getText();
        }
        return s.substring(1);
    }

    private static View shown(BaseActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Returns the latest toast right after the click, so it only reflects checks made before any
     * request; replies from the server need waitForToast instead.
     */
    private static String submit(View v, int button, String amount) {
        ((EditText) v.findViewById(R.id.etAmount)).setText(amount);
        v.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitIdling(BooleanSupplier until) throws Exception {
        waitFor(() -> {
            // Each poll advances the main looper clock by one second, so delayed posts such as the
            // deposit status checks come due without real waiting.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return until.getAsBoolean();
        });
    }

    private void waitForToast(String text) throws Exception {
        waitIdling(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private View row(Activity a, int position) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // The list's parent is handed to the base class row helper, which looks the list up by id
        // and lays it out before reading the holder.
        return row((View) rv.getParent(), position);
    }

    @Test
    public void walletShowsBalanceAndOpensFundScreens() throws Exception {
        storeLoginUser();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> Util.getAppSettings(context) != null);
        main.findViewById(R.id.menu_funds).performClick();
        // Runs the fragment transaction started by the click, so that shown() finds the wallet
        // fragment.
        shadowOf(getMainLooper()).idle();
        View wallet = shown(main);
        assertEquals("₹ 1000", texts(wallet, R.id.tvMoney));
        int[] buttons = {R.id.btnAddFunds, R.id.btnWithdrawFunds, R.id.btnFundHistory, R.id.btnWithdrawHistory};
        String[] screens = {"AddPointsActivity", "NewPaymentRequest", "PaymentRequestsActivity", "WithdrawlRequestsActivity"};
        // Buttons and screens are paired by index, and each click must start exactly the screen at
        // the same position.
        for (int i = 0; i < 4; i++) {
            wallet.findViewById(buttons[i]).performClick();
            assertEquals(".activities." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
    }

    @Test
    public void gatewayDepositCreditsBalanceOncePaid() throws Exception {
        login();
        AddPointsActivity a = start(AddPointsActivity.class);
        View upi = shown(a);
        // The gateway minimum of 100 comes from the settings stored by login(); a direct deposit
        // uses a different minimum.
        assertEquals("Minimum deposit should be ₹100", submit(upi, R.id.btnSubmit, "50"));
        assertEquals("Invalid amount", submit(upi, R.id.btnSubmit, "99999999999"));
        submit(upi, R.id.btnSubmit, "500");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The amount is accepted, an order is created on the server, and its payment page is
        // opened for order ORD1.
        assertEquals(server.baseUrl() + "pay/ORD1", shadowOf(a).getNextStartedActivity().getDataString());

        int toasts = ShadowToast.shownToastCount();
        // Two status checks happen while the order is unpaid, and the balance shown stays at 1000.
        waitIdling(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("₹ 1000", texts(upi, R.id.tvMoney));
        server.markOrderPaid("ORD1");
        waitForToast("Payment Successful! Balance updated.");
        // After the order is marked paid, the next check adds 500 to both the screen and the
        // stored balance: 1000 + 500 = 1500.
        assertEquals("₹ 1500 1500", texts(upi, R.id.tvMoney) + " " + Util.getBalance(context));
        // An order left unpaid is checked three times, then the form is given back.
        submit(upi, R.id.btnSubmit, "600");
        // This toast marks the end of those checks for the unpaid order, after which the submit
        // button is enabled again.
        waitForToast("If payment was done, balance will update within 2 minutes.");
        assertTrue(upi.findViewById(R.id.btnSubmit).isEnabled());
        // The second order gets the next id, ORD2.
        assertEquals(server.baseUrl() + "pay/ORD2", shadowOf(a).getNextStartedActivity().getDataString());

        // Without the gateway the UPI apps are offered the amount.
        ComponentName upiApp = new ComponentName("in.example.upi", "Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(upiApp);
        pm.addIntentFilterForActivity(upiApp, filter);
        // Nothing listens on port 1, so creating the order fails and the screen falls back to
        // offering the UPI apps.
        ApiClient.setBaseUrl("http://127.0.0.1:1/api/");
        submit(upi, R.id.btnSubmit, "700");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started activity is a chooser, and the real payment intent is inside its
        // EXTRA_INTENT extra.
        Uri pay = ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // pa and am are the payee address and amount parameters of the upi: link; the amount is
        // the one typed.
        assertEquals("standin@upi 700", pay.getQueryParameter("pa") + " " + pay.getQueryParameter("am"));
    }

    @Test
    public void directDepositUploadsScreenshotAndRecordsRequest() throws Exception {
        login();
        AddPointsActivity a = start(AddPointsActivity.class);
        a.findViewById(R.id.btnDirect).performClick();
        shadowOf(getMainLooper()).idle();
        View v = shown(a);
        // The direct form checks the amount first and the transaction reference only after that.
        assertEquals("Minimum deposit should be ₹400", submit(v, R.id.btnSubmit, "300"));
        assertEquals("Invalid amount", submit(v, R.id.btnSubmit, "99999999999"));
        assertEquals("Please enter transaction referance id!", submit(v, R.id.btnSubmit, "500"));

        v.findViewById(R.id.btnUploadScreenShot).performClick();
        // The fragment opens the image picker for a result; the picker in turn starts its own
        // activity, whose result is fed back next.
        var toPicker = shadowOf(a).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000 by 1000 PNG is written so that the later check can show the image was reduced
            // to half before upload.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's result is passed on to AddPointsActivity, which hands it to the shown
        // fragment and starts the upload.
        shadowOf(a).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A dialog is shown while the screenshot uploads and is dismissed once the server answers.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ImageView) v.findViewById(R.id.imgScreenShot)).getDrawable() != null);

        ((EditText) v.findViewById(R.id.etTxnId)).setText("TXN42");
        v.findViewById(R.id.radioGooglePay).performClick();
        submit(v, R.id.btnSubmit, "500");
        waitForToast("Fund request submitted");
        // Both fields are empty after a successful submission.
        assertEquals("", texts(v, R.id.etAmount) + texts(v, R.id.etTxnId));

        // The server's request list is read directly over HTTP, without any app code, so the
        // stored amount, status, type and uploaded file name are checked as the server holds them.
        String list = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "getPaymentRequests").post(new FormBody.Builder()
                .add("user_id", "1").add("type", "deposit").build()).build()).execute().body().string();
        assertTrue(list, list.contains("\"amount\":\"500\",\"status\":\"pending\"")
                && list.contains("\"txn_id\":\"TXN42\",\"deposit_type\":\"GooglePay\",\"image\":\"upload1.jpg\""));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath(), o);
        // Only the bounds are decoded, enough to confirm the picked image is 1000 by 500, half of
        // the original.
        assertEquals("1000x500", o.outWidth + "x" + o.outHeight);

        // Leaving before an upload is answered.
        androidx.fragment.app.Fragment direct = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The upload is started and the fragment removed inside one synchronized block on the
        // server object, which this test ties to leaving before the upload is answered.
        synchronized (server) {
            direct.onActivityResult(2404, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            a.getSupportFragmentManager().beginTransaction().remove(direct).commitNow();
        }
        // Lets the pending upload finish and its callback run after the fragment is gone; the test
        // passes only if nothing throws.
        waitForCalls(ApiClient.getClientAdvanced());
    }

    @Test
    public void withdrawRefusesThenSubmits() throws Exception {
        login();
        server.setWithdrawalEnabled(false, "Closed today");
        NewPaymentRequest closed = start(NewPaymentRequest.class);
        // When withdrawals are disabled, the server's message is shown and the form is hidden.
        waitFor(() -> "Closed today".equals(texts(closed.getWindow().getDecorView(), R.id.tvMessage)));
        assertEquals(View.GONE, closed.findViewById(R.id.viewWithdrawal).getVisibility());

        server.setWithdrawalEnabled(true, null);
        NewPaymentRequest w = start(NewPaymentRequest.class);
        View v = w.getWindow().getDecorView();
        assertEquals("₹ 1000 Minimum withdrawal ₹500", texts(v, R.id.tvMoney, R.id.tvDepositMessage));
        // A non-numeric amount is refused before the minimum check.
        assertEquals("Invalid amount", submit(v, R.id.btn_submit, "abc"));
        assertEquals("Minimum withdrawal should be ₹500", submit(v, R.id.btn_submit, "100"));
        submit(v, R.id.btn_submit, "5000");
        // 5000 exceeds the stored balance of 1000, and this refusal arrives only after a server
        // call.
        waitForToast("Insufficient balance");
        submit(v, R.id.btn_submit, "600");
        waitForToast("Please update your bank details");
        // A missing bank account also opens MyProfile so that it can be filled in.
        assertEquals(MyProfile.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        addBankDetails();
        submit(v, R.id.btn_submit, "600");
        waitFor(w::isFinishing);
        // A successful request closes the screen and takes 600 from the server balance: 1000 - 600
        // = 400.
        assertEquals("400", server.getUser().get("balance").getAsString());

        // The first five characters of LocalTime's text are HH:mm; setting both start and end two
        // hours ahead puts the current time outside the allowed window.
        String later = LocalTime.now().plusHours(2).toString().substring(0, 5);
        server.setSetting("withdraw_start_time", later);
        server.setSetting("withdraw_end_time", later);
        // Fetching the settings again stores the new times, which the screen then checks before
        // sending anything.
        login();
        assertEquals("Withdrawal is only allowed between " + later + " and " + later,
                submit(start(NewPaymentRequest.class).getWindow().getDecorView(), R.id.btn_submit, "600"));
    }

    @Test
    public void withdrawHistoryStartsNewRequestAndReloads() throws Exception {
        storeLoginUser();
        addBankDetails();
        WithdrawlRequestsActivity h = start(WithdrawlRequestsActivity.class);
        waitFor(() -> h.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        h.findViewById(R.id.btnNewRequest).performClick();
        var started = shadowOf(h).getNextStartedActivityForResult();
        NewWithdrawlRequest w = Robolectric.buildActivity(NewWithdrawlRequest.class, started.intent).setup().get();
        View v = w.getWindow().getDecorView();
        // This screen applies its own minimum of 100, not the 500 used by NewPaymentRequest.
        assertEquals("Minimum withdrawal is ₹100", submit(v, R.id.btn_submit, "50"));
        // 350 is rounded down to 300 and written back into the field without submitting, so the
        // second click sends 300.
        assertEquals("Amount rounded to ₹300", submit(v, R.id.btn_submit, "350"));
        assertEquals("300", texts(v, R.id.etAmount));
        v.findViewById(R.id.btn_submit).performClick();
        waitFor(w::isFinishing);
        // Delivering the result makes the history screen reload its list, which now shows the new
        // pending request.
        shadowOf(h).receiveResult(started.intent, shadowOf(w).getResultCode(), null);
        assertEquals("Withdraw Request ₹ 300 ⏳ PENDING", texts(row(h, 0), R.id.tvId, R.id.tvAmount, R.id.tvStatus));
    }

    @Test
    public void fundHistoryListsDepositRequests() throws Exception {
        storeLoginUser();
        // The deposit request is made directly through the API so that the history screen has one
        // row to list.
        api().addPaymentRequest("1", "700", "TX9", "Bank", "").execute();
        View row = row(start(PaymentRequestsActivity.class), 0);
        assertEquals("Fund Request ₹ 700 ⏳ PENDING", texts(row, R.id.tvId, R.id.tvAmount, R.id.tvStatus));
    }

    @Test
    public void passbookListsTransactionsNewestFirst() throws Exception {
        storeLoginUser();
        addBankDetails();
        api().placeBids("1", "2", "[{\"digit\":\"5\",\"points\":\"100\",\"type\":\"single_digit\"}]").execute();
        api().withdrawPaymentRequest("1", "200").execute();
        // Balances run 1000 - 100 = 900 after the bid, 900 - 200 = 700 after the withdrawal and
        // 700 + 300 = 1000 after the deposit.
        server.markOrderPaid(api().createPaymentOrder("1", "300").execute().body().get("order_id").getAsString());
        TransactionsActivity t = start(TransactionsActivity.class);
        // Rows are listed newest first, so the deposit made last is row 0, and each row shows the
        // amount with the balance after it.
        String[] expected = {"Deposit ₹ 300\nBalance ₹ 1000", "Withdraw ₹ -200\nBalance ₹ 700", "Bid ₹ -100\nBalance ₹ 900"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], texts(row(t, i), R.id.tvTitle, R.id.tvValue));
        }
        // The subtitle starts with the date in ISO form, matching today's date.
        assertTrue(texts(row(t, 0), R.id.tvSubtitle).startsWith(LocalDate.now().toString()));
    }
}
