/*
 * Lets the user request a withdrawal of an entered whole-rupee amount, gated by server settings
 * cached in Util.getAppSettings and by a per-user status check. onCreate shows the balance and the
 * minimum amount, wires the submit button, and starts checkWithdrawalStatus, whose answer shows or
 * hides the withdrawal form. On click, the handler checks in order the configured time window,
 * connectivity, a non-empty integer amount and the minimum. It then disables the button and calls
 * submitPaymentRequest, whose callbacks re-enable it. A successful request ends the screen with
 * RESULT_OK; a reply flagging missing bank details opens MyProfile instead.
 */
package com.fenvera.games.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.response.ResCheckWithdrawal;
import com.fenvera.games.models.response.ResGetSettings;
import com.fenvera.games.models.response.ResPaymentRequest;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPaymentRequest extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment_request);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The settings are read once, so the time window and minimum checked on every click come
        // from this snapshot, not from a fresh fetch.
        final ResGetSettings appSettings = Util.getAppSettings(this);

        TextView tvMoney = findViewById(R.id.tvMoney);
        tvMoney.setText("₹ " + Util.getBalance(this));

        TextView tvDepositMessage = findViewById(R.id.tvDepositMessage);
        tvDepositMessage.setText("Minimum withdrawal ₹" + appSettings.getMinimum_withdrawal_amount());

        final EditText etAmount = findViewById(R.id.etAmount);
        final Button btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time window is checked before anything else, so outside it no other
                // validation message appears. The "00:00" and "23:59" fallbacks only fill the
                // message text, because isWithinWithdrawTime treats a null or empty bound as no
                // limit at all.
                if (!isWithinWithdrawTime(appSettings)) {
                    String startTime = appSettings.getWithdraw_start_time() != null ? appSettings.getWithdraw_start_time() : "00:00";
                    String endTime = appSettings.getWithdraw_end_time() != null ? appSettings.getWithdraw_end_time() : "23:59";
                    Toast.makeText(NewPaymentRequest.this, "Withdrawal is only allowed between " + startTime + " and " + endTime, Toast.LENGTH_LONG).show();
                    return;
                }
                final String amount = etAmount.getText().toString();
                if (Util.isConnected(NewPaymentRequest.this)) {
                    if (amount.trim().length() == 0) {
                        Toast.makeText(NewPaymentRequest.this, "Please enter Amount!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    int amountValue;
                    try {
                        // The text is not trimmed before parsing. " 100", "100.5" and values
                        // beyond int range all throw here and are rejected as invalid.
                        amountValue = Integer.parseInt(amount);
                    } catch (NumberFormatException e) {
                        Toast.makeText(NewPaymentRequest.this, "Invalid amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (amountValue < appSettings.getMinimum_withdrawal_amount()) {
                        Toast.makeText(NewPaymentRequest.this, "Minimum withdrawal should be ₹" + appSettings.getMinimum_withdrawal_amount(), Toast.LENGTH_LONG).show();
                    } else {
                        // Disabling the button before the call stops a second tap from queuing a
                        // duplicate request. Both callbacks turn it back on.
                        btnSubmit.setEnabled(false);
                        // The original text is sent, not amountValue; after a successful parse the
                        // two hold the same number.
                        submitPaymentRequest(amount, btnSubmit);
                    }
                } else {
                    Toast.makeText(NewPaymentRequest.this, "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        checkWithdrawalStatus();
    }

    public void submitPaymentRequest(String amount, final Button btnSubmit) {
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResPaymentRequest> call = apiService.withdrawPaymentRequest(Util.getUserId(this), amount);
        call.enqueue(new Callback<ResPaymentRequest>() {

            @Override
            public void onResponse(Call<ResPaymentRequest> call, Response<ResPaymentRequest> response) {
                hideLoading();
                btnSubmit.setEnabled(true);
                // Every 2xx reply shows the server's message first, and then the status decides
                // what happens. A non-2xx reply shows nothing.
                if (response.isSuccessful()) {
                    Toast.makeText(NewPaymentRequest.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    if (response.body().getStatus()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (response.body().getBank_details_error()) {
                        startActivity(new Intent(NewPaymentRequest.this, MyProfile.class));
                    }
                }
            }


            @Override
            public void onFailure(Call<ResPaymentRequest> call, Throwable t) {
                hideLoading();
                btnSubmit.setEnabled(true);
                Toast.makeText(NewPaymentRequest.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }


    /**
     * Asks the server whether this user may withdraw now. If so, the form is shown and the message
     * cleared; if not, the form is hidden and the server's reason is shown. On failure or a
     * non-2xx reply, the layout stays as inflated.
     */
    private void checkWithdrawalStatus() {
        showLoading();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResCheckWithdrawal> call = apiService.checkWithdrawalStatus(Util.getUserId(this));
        call.enqueue(new Callback<ResCheckWithdrawal>() {
            @Override
            public void onResponse(Call<ResCheckWithdrawal> call, Response<ResCheckWithdrawal> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    final View viewWithdrawal = findViewById(R.id.viewWithdrawal);
                    final TextView tvMessage = findViewById(R.id.tvMessage);
                    if (response.body().isEnabled()) {
                        viewWithdrawal.setVisibility(View.VISIBLE);
                        tvMessage.setText("");
                    } else {
                        viewWithdrawal.setVisibility(View.GONE);
                        tvMessage.setText(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCheckWithdrawal> call, Throwable t) {
                hideLoading();
                Log.e("CallApi", t.toString());
            }
        });
    }

    /**
     * Returns whether the current local time falls between start and end, both bounds inclusive,
     * each written as HH:mm.
     */
    private boolean isWithinWithdrawTime(ResGetSettings settings) {
        try {
            String start = settings.getWithdraw_start_time();
            String end = settings.getWithdraw_end_time();

            if (start == null || start.isEmpty() || end == null || end.isEmpty()) {
                return true; // No time restriction set
            }

            // Parsing HH:mm yields a Date on a single base day. Formatting now to HH:mm and
            // parsing it back drops the date and the seconds, so all three values compare on that
            // same day. Example: with start "09:00" and end "18:00", a time of 18:00:45 becomes
            // "18:00", equals end and is allowed; at 18:01 it is after end and is refused.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);

            Calendar now = Calendar.getInstance();
            String currentTimeStr = sdf.format(now.getTime());
            Date currentTime = sdf.parse(currentTimeStr);

            // Unparsable text such as "9am" makes parse throw. The catch logs it and the method
            // falls through to true, so a bad setting leaves withdrawals open.
            if (startTime != null && endTime != null && currentTime != null) {
                return !currentTime.before(startTime) && !currentTime.after(endTime);
            }
        } catch (Exception e) {
            Log.e("WithdrawTime", "Error parsing withdraw time: " + e.getMessage());
        }
        return true; // Default to allowed if something fails
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
