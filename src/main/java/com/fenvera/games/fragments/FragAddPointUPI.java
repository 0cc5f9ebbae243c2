package com.fenvera.games.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.enums.PaymentType;
import com.fenvera.games.models.response.ResGetSettings;
import com.fenvera.games.models.response.ResPaymentRequest;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragAddPointUPI extends BaseFragment {

    /**
     * Request code for which onActivityResult reads an order_id extra and verifies that order.
     */
    private static final int IMB_PAYMENT_REQUEST = 1001;
    
    View btnUpdate;
    EditText etAmount;
    RadioGroup radioGroupUpiType;
    TextView tvMessage, tvMoney;
    String amount;
    PaymentType deposit_type = PaymentType.GooglePay;
    
    // IMB Payment tracking
    private String lastOrderId = "";

    public FragAddPointUPI() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_point_upi, container, false);
        btnUpdate = view.findViewById(R.id.btnSubmit);
        etAmount = view.findViewById(R.id.etAmount);
        radioGroupUpiType = view.findViewById(R.id.radioGroupUpiType);
        tvMessage = view.findViewById(R.id.tvMessage);
        tvMoney = view.findViewById(R.id.tvMoney);
        // Read once per view creation, then updated in place when a status check reports a new
        // balance.
        tvMoney.setText("₹ "+Util.getBalance(getActivity()));



        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount = etAmount.getText().toString().trim();

                // The checks run in order, and each failure returns early with its own toast, so
                // the button stays enabled and no order is created.
                if (!Util.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), "No Internet Connection!!", Toast.LENGTH_LONG).show();
                    return;
                }
                
                if (amount.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Amount!", Toast.LENGTH_LONG).show();
                    return;
                }
                
                // At most nine digits keeps parseInt below Integer.MAX_VALUE. Leading zeros pass,
                // so "0400" parses to 400.
                if (!amount.matches("\\d{1,9}")) {
                    Toast.makeText(getActivity(), "Invalid amount", Toast.LENGTH_LONG).show();
                    return;
                }

                int amountInt = Integer.parseInt(amount);
                // The minimum comes from Util, and the toast names that limit. For example, with a
                // limit of 400, an entry of 399 stops here.
                int minDeposit = Util.getMinDepositLimit(getActivity());
                
                if (amountInt < minDeposit) {
                    Toast.makeText(getActivity(), "Minimum deposit should be ₹" + minDeposit, Toast.LENGTH_LONG).show();
                    return;
                }
                
                // Use IMB Custom API (External PG)
                btnUpdate.setEnabled(false);
                // The amount field keeps this value, and fallbackToUPI and onActivityResult read
                // that field rather than a parameter.
                createPaymentOrder(amount);
            }
        });

        tvMessage.setText(Html.fromHtml(Util.getDepositMessage(getActivity())));

        return view;
    }
    
    
    /**
     * Create IMB Payment Order using External PG API
     * Backend returns payment_url, app opens it in a browser
     */
    private void createPaymentOrder(String amount) {
        showLoading();
        
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.createPaymentOrder(
            Util.getUserId(getActivity()),
            amount
        );
        
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideLoading();
                // Re-enabled on every outcome here, but checkPaymentStatus disables it again once
                // polling begins.
                btnUpdate.setEnabled(true);
                
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject json = response.body();
                    // A missing status key counts as false, which sends the flow to the server
                    // message and then the UPI fallback.
                    boolean status = json.has("status") && json.get("status").getAsBoolean();
                    
                    if (status) {
                        String paymentUrl = "";
                        String orderId = "";
                        
                        // Server may return payment_url in different places
                        if (json.has("payment_url")) {
                            paymentUrl = json.get("payment_url").getAsString();
                        }
                        // Later lookups overwrite earlier ones, so the precedence is
                        // data.data.payment_url, then data.payment_url, then the top-level
                        // payment_url. order_id is read only at the top level.
                        if (json.has("data") && json.getAsJsonObject("data").has("payment_url")) {
                            paymentUrl = json.getAsJsonObject("data").get("payment_url").getAsString();
                        }
                        if (json.has("data") && json.getAsJsonObject("data").has("data")) {
                            JsonObject nestedData = json.getAsJsonObject("data").getAsJsonObject("data");
                            if (nestedData.has("payment_url")) {
                                paymentUrl = nestedData.get("payment_url").getAsString();
                            }
                        }
                        if (json.has("order_id")) {
                            orderId = json.get("order_id").getAsString();
                        }
                        
                        // If there is a URL but no top-level order_id, lastOrderId becomes empty,
                        // and neither onResume nor the delayed check verifies anything.
                        if (!paymentUrl.isEmpty()) {
                            lastOrderId = orderId;
                            // Open IMB payment URL in a browser
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl));
                                // Restrict the target to browsers via the selector
                                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // The selector limits resolution to apps that handle a plain https
                                // view. If none resolves, startActivity throws and the chooser
                                // below is tried.
                                browserIntent.setSelector(new Intent(Intent.ACTION_VIEW, Uri.parse("https://")));
                                startActivity(browserIntent);
                            } catch (Exception ex) {
                                // Fallback to normal chooser if browser specific fails
                                try {
                                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl));
                                    startActivity(Intent.createChooser(fallbackIntent, "Open in Browser"));
                                } catch (Exception ex2) {
                                    showToast("Cannot open payment page");
                                }
                            }
                            
                            // Start polling for payment status
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If onResume has already run after the user came back, it
                                    // cleared lastOrderId and this check is skipped. Otherwise
                                    // this check runs, and a later onResume can start a second
                                    // round for the same order.
                                    if (lastOrderId != null && !lastOrderId.isEmpty()) {
                                        checkPaymentStatus(lastOrderId);
                                    }
                                }
                            }, 10000); // Check after 10 seconds
                        } else {
                            // No payment_url, fallback to UPI
                            fallbackToUPI();
                        }
                    } else {
                        // Shows the msg key if it is present, then tries the UPI fallback anyway.
                        String msg = json.has("msg") ? json.get("msg").getAsString() : "Payment failed";
                        showToast(msg);
                        // Fallback to UPI
                        fallbackToUPI();
                    }
                } else {
                    showToast("Server error. Trying UPI...");
                    fallbackToUPI();
                }
            }
            
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideLoading();
                btnUpdate.setEnabled(true);
                Log.e("IMBPayment", t.toString());
                showToast("Connection error. Trying UPI...");
                fallbackToUPI();
            }
        });
    }
    
    /**
     * Fallback to direct UPI if IMB gateway unavailable
     */
    private void fallbackToUPI() {
        ResGetSettings appSettings = Util.getAppSettings(getActivity());
        // Requires a non-empty UPI id from the stored settings; without one the user only gets a
        // toast.
        if (appSettings != null && appSettings.getUpi_id() != null && !appSettings.getUpi_id().isEmpty()) {
            try {
                String upiId = appSettings.getUpi_id();
                String name = Util.getUserName(getActivity());
                // Builds the pay link with payee id pa, payee name pn from Util.getUserName, note
                // tn, amount am taken from the amount field, and currency cu.
                Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", upiId)
                    .appendQueryParameter("pn", name)
                    .appendQueryParameter("tn", "Fund Request")
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("cu", "INR")
                    .build();

                Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
                Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

                // resolveActivity is checked on the plain intent, so the chooser opens only when
                // some app handles upi links. The result comes back with request code 0.
                if (null != upiPayIntent.resolveActivity(getActivity().getPackageManager())) {
                    startActivityForResult(chooser, 0);
                } else {
                    showToast("No UPI app found");
                }
            } catch (Exception e) {
                showToast("Error: " + e.getMessage());
            }
        } else {
            showToast("Payment not configured. Contact admin.");
        }
    }
    
    /**
     * Check payment status when returning from the payment page
     */
    @Override
    public void onResume() {
        super.onResume();
        // Check if we have a pending order to verify
        if (lastOrderId != null && !lastOrderId.isEmpty()) {
            String orderIdToCheck = lastOrderId;
            // Cleared before the call so that a later resume, or the pending delayed check, does
            // not start another round for the same order.
            lastOrderId = ""; // Clear to avoid duplicate checks
            checkPaymentStatus(orderIdToCheck);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == IMB_PAYMENT_REQUEST) {
            // A missing intent gives an empty id and a missing extra gives null; both cases end
            // with the toast only.
            String orderId = data != null ? data.getStringExtra("order_id") : "";
            
            if (orderId != null && !orderId.isEmpty()) {
                checkPaymentStatus(orderId);
            } else {
                showToast("Verifying payment...");
            }
        } else if (requestCode == 0) {
            // Fallback UPI intent result
            if (data != null) {
                String response = data.getStringExtra("response");
                // The result is judged only by whether the response extra contains "success" in
                // any letter case; for example, "Status=SUCCESS" passes. A null intent shows
                // nothing.
                if (response != null && response.toLowerCase().contains("success")) {
                    showToast("Transaction successful");
                    // The reference sent is "UPI" followed by the current time in milliseconds,
                    // because no UPI reference is read from the result here.
                    submitPaymentRequest(amount, "UPI" + System.currentTimeMillis());
                } else {
                    showToast("Transaction failed or cancelled");
                }
            }
        }
    }
    
    /**
     * Check payment status with IMB server
     * Polls the payment status API to verify and update balance
     */
    private void checkPaymentStatus(final String orderId) {
        // A fresh one-element counter starts a new round, so each round makes at most three
        // queries.
        checkPaymentStatus(orderId, new int[]{0});
    }

    /**
     * checkCount is shared by the re-checks of one order, so polling ends after maxChecks.
     */
    private void checkPaymentStatus(final String orderId, final int[] checkCount) {
        // Disable UI while checking
        if (btnUpdate != null) btnUpdate.setEnabled(false);
        if (etAmount != null) etAmount.setEnabled(false);
        
        // Show status message
        showToast("Verifying payment...");
        
        // Query the status now; re-check later while still pending
        final Handler handler = new Handler();
        // The counter starts at 0, so queries run at counts 1, 2 and 3. A pending reply at count 3
        // ends polling, so one round waits at most two five-second delays.
        final int maxChecks = 3;
        
        Runnable statusChecker = new Runnable() {
            @Override
            public void run() {
                // The array lets the runnable increment the counter and pass it on to re-checks
                // through checkRunnable.
                checkCount[0]++;
                
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<JsonObject> call = apiService.checkPaymentStatus(orderId);
                
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject json = response.body();
                            // A missing payment_status becomes the empty string and is handled as
                            // pending.
                            String paymentStatus = json.has("payment_status") ? json.get("payment_status").getAsString() : "";
                            
                            if (paymentStatus.equals("success")) {
                                // Success! Re-enable UI and update balance
                                if (btnUpdate != null) btnUpdate.setEnabled(true);
                                if (etAmount != null) etAmount.setEnabled(true);
                                
                                showToast("Payment Successful! Balance updated.");
                                
                                // Clear the amount field
                                etAmount.setText("");
                                
                                // Update balance from response
                                String newBalance = json.has("balance") ? json.get("balance").getAsString() : "";
                                if (!newBalance.isEmpty()) {
                                    // The new balance is written through Util and to both balance
                                    // views. An empty or missing balance leaves all of them as
                                    // they were.
                                    Util.updateBalance(getActivity(), newBalance);
                                    
                                    // Update local tvMoney
                                    if (tvMoney != null) {
                                        tvMoney.setText("₹ " + newBalance);
                                    }
                                    
                                    // Update static textpoints in MainActivity
                                    try {
                                        // Any exception from the static view is swallowed, so the
                                        // stored balance and the success toast still stand.
                                        MainActivity.textpoints.setText(newBalance);
                                    } catch (Exception e) {}
                                }
                            } else if (paymentStatus.equals("failed")) {
                                if (btnUpdate != null) btnUpdate.setEnabled(true);
                                if (etAmount != null) etAmount.setEnabled(true);
                                showToast("Payment failed");
                            } else {
                                // Still pending, check again
                                if (checkCount[0] < maxChecks) {
                                    // Each re-check goes back through checkPaymentStatus with the
                                    // same counter, which disables the inputs and shows the
                                    // verifying toast again.
                                    handler.postDelayed(checkRunnable(orderId, handler, checkCount), 5000);
                                } else {
                                    if (btnUpdate != null) btnUpdate.setEnabled(true);
                                    if (etAmount != null) etAmount.setEnabled(true);
                                    showToast("If payment was done, balance will update within 2 minutes.");
                                }
                            }
                        } else {
                            // An unsuccessful HTTP reply ends polling at once, without a retry.
                            if (btnUpdate != null) btnUpdate.setEnabled(true);
                            if (etAmount != null) etAmount.setEnabled(true);
                            showToast("If payment was done, balance will update within 2 minutes.");
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (btnUpdate != null) btnUpdate.setEnabled(true);
                        if (etAmount != null) etAmount.setEnabled(true);
                        showToast("If payment was done, balance will update within 2 minutes.");
                    }
                });
            }
        };
        
        // The first query runs immediately on the caller's thread; the handler is used only for
        // re-checks.
        statusChecker.run();
    }
    
    /**
     * Builds the delayed re-check, which continues the same round by passing the shared counter
     * along.
     */
    private Runnable checkRunnable(final String orderId, final Handler handler, final int[] checkCount) {
        return new Runnable() {
            @Override
            public void run() {
                checkPaymentStatus(orderId, checkCount);
            }
        };
    }
    
    private void submitPaymentRequest(String request_amount, String utr) {
        showLoading();
        
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the fixed channel "UPI" with the reference it is given.
        Call<ResPaymentRequest> call = apiService.addPaymentRequestWithUPI(
            Util.getUserId(getActivity()), 
            request_amount, 
            utr, 
            "UPI"
        );
        
        call.enqueue(new Callback<ResPaymentRequest>() {
            @Override
            public void onResponse(Call<ResPaymentRequest> call, Response<ResPaymentRequest> response) {
                hideLoading();
                // A successful HTTP reply shows the server message and clears the amount; a
                // failure is only logged, with no toast.
                if (response.isSuccessful()) {
                    showToast(response.body().getMessage());
                    etAmount.setText("");
                }
            }
            
            @Override
            public void onFailure(Call<ResPaymentRequest> call, Throwable t) {
                hideLoading();
                Log.e("Payment", t.toString());
            }
        });
    }

    /**
     * Records a UPI deposit for the current amount field, with a time-based reference.
     */
    public void onTransactionSuccess(){

        showToast("Success");

        submitPaymentRequest(amount, "UPI"+System.currentTimeMillis());

    }
}
