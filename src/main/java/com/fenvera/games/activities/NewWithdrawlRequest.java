/*
 * Another withdrawal-request screen on the same layout as NewPaymentRequest, without its time
 * window, minimum setting or status check. The click handler checks connectivity, then a positive
 * integer amount, and sends only multiples of 100. Any other amount is rounded down into the field
 * and the user must tap again to send it. The handler disables the button before calling
 * submitPaymentRequest, and a reply with status true finishes the screen with RESULT_OK.
 */
package com.fenvera.games.activities;

import android.app.Activity;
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
import com.fenvera.games.models.response.ResPaymentRequest;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewWithdrawlRequest extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing NewPaymentRequest's layout gives the same view ids. Views this class never
        // touches, such as tvDepositMessage, keep their layout text.
        setContentView(R.layout.activity_new_payment_request);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextView tvMoney = findViewById(R.id.tvMoney);
        // The balance comes from the stored login user with ".00" appended, so a balance of 250
        // shows as "₹ 250.00".
        tvMoney.setText("₹ " + Util.getLoginUser(this).getBalance()+".00");

        final EditText etAmount = findViewById(R.id.etAmount);
        final Button btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming here means " 300 " parses as 300, unlike in NewPaymentRequest.
                String amount = etAmount.getText().toString().trim();
                
                if (!Util.isConnected(NewWithdrawlRequest.this)) {
                    Toast.makeText(NewWithdrawlRequest.this, "No Internet Connection!!", Toast.LENGTH_LONG).show();
                    return;
                }
                
                if (amount.length() == 0) {
                    Toast.makeText(NewWithdrawlRequest.this, "Please enter Amount!", Toast.LENGTH_LONG).show();
                    return;
                }
                
                // Validate amount is multiple of 100
                try {
                    int amountInt = Integer.parseInt(amount);
                    if (amountInt <= 0) {
                        Toast.makeText(NewWithdrawlRequest.this, "Please enter valid amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    // Round down to nearest 100 (e.g., 350 -> 300, 1250 -> 1200)
                    int roundedAmount = (amountInt / 100) * 100;
                    
                    // Amounts from 1 to 99 round down to 0 and are refused here with the ₹100
                    // minimum message.
                    if (roundedAmount <= 0) {
                        Toast.makeText(NewWithdrawlRequest.this, "Minimum withdrawal is ₹100", Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    // If amount was adjusted, update the EditText and show message
                    if (roundedAmount != amountInt) {
                        // Rounding stops here without sending. The user sees the new value and
                        // taps again, and that pass finds no remainder: 1250 becomes 1200 in the
                        // field, and the next tap sends "1200".
                        etAmount.setText(String.valueOf(roundedAmount));
                        Toast.makeText(NewWithdrawlRequest.this, "Amount rounded to ₹" + roundedAmount, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // This point is reached only for an exact multiple of 100, so the amount
                    // string and roundedAmount hold the same value.
                    btnSubmit.setEnabled(false);
                    submitPaymentRequest(amount, btnSubmit);
                } catch (NumberFormatException e) {
                    Toast.makeText(NewWithdrawlRequest.this, "Invalid amount", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The button stays disabled until either callback re-enables it.
     */
    public void submitPaymentRequest(String amount, final Button btnSubmit) {
        // The request carries the user id from Util.getUserId and the amount string unchanged.
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResPaymentRequest> call = apiService.withdrawPaymentRequest(Util.getUserId(this),amount);
        call.enqueue(new Callback<ResPaymentRequest>() {

            @Override
            public void onResponse(Call<ResPaymentRequest> call, Response<ResPaymentRequest> response) {
                hideLoading();
                btnSubmit.setEnabled(true);

                Log.d("res", response.code() + " , " + response.message());
                // A non-2xx reply is only logged on the line above, with no toast. A 2xx reply
                // with status false shows the server's message and leaves the screen open for
                // another try.
                if (response.isSuccessful()) {
                    Toast.makeText(NewWithdrawlRequest.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    if (response.body().getStatus()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }


            }



            @Override
            public void onFailure(Call<ResPaymentRequest> call, Throwable t) {
                hideLoading();btnSubmit.setEnabled(true);
                Toast.makeText(NewWithdrawlRequest.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
