/*
 * Shows the logged-in user's stored profile and payout details in editable fields, sends the
 * edited values to the server, and on success replaces the locally saved user. onCreate fills the
 * fields from Util.getLoginUser. The submit listener checks connectivity, then requires a
 * non-blank name and email before it calls updateProfile. updateProfile blocks the screen with a
 * progress dialog while the Retrofit call runs, and both callbacks dismiss it. Before the returned
 * user is saved, it takes the password and balance from the stored user, so those two values
 * survive whatever the response holds.
 */
package com.fenvera.games.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.Result;
import com.fenvera.games.models.User;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfile extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onOptionsItemSelected, which treats it as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EditText etName = findViewById(R.id.etName);
        EditText etMobile = findViewById(R.id.etMobile);
        EditText etEmail = findViewById(R.id.etEmail);
        EditText etAddress = findViewById(R.id.etAddress);
        EditText etBankAccountNo = findViewById(R.id.etBankAccountNo);
        EditText etIFSC = findViewById(R.id.etIFSC);
        EditText etBankName = findViewById(R.id.etBankName);
        EditText etPaytmNo = findViewById(R.id.etPaytmNo);
        EditText etTezNo = findViewById(R.id.etTezNo);
        EditText etPhonePayNo = findViewById(R.id.etPhonePayNo);


        // The fields are filled once from the stored login user. The mobile field is only
        // displayed, because the click handler reads back the other nine fields and not this one.
        User user = Util.getLoginUser(this);
        etName.setText(user.getName());
        etMobile.setText(user.getMobile());
        etEmail.setText(user.getEmail());
        etAddress.setText(user.getAddress());
        etBankAccountNo.setText(user.getBank_account());
        etIFSC.setText(user.getIfsc());
        etBankName.setText(user.getBank_name());
        etPaytmNo.setText(user.getPaytmNo());
        etTezNo.setText(user.getTezNo());
        etPhonePayNo.setText(user.getPhonepayNo());


        Button btnSubmit = findViewById(R.id.newjoin);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so they include the user's edits. Only name and
                // email are validated, and only after trimming; the other seven strings are sent
                // as typed, even if empty.
                String name = etName.getText().toString();
                String email = etEmail.getText().toString();
                String address = etAddress.getText().toString();
                String bankAccountNo = etBankAccountNo.getText().toString();
                String IFSC = etIFSC.getText().toString();
                String bankName = etBankName.getText().toString();
                String paytmNo = etPaytmNo.getText().toString();
                String tezNo = etTezNo.getText().toString();
                String phonePayNo = etPhonePayNo.getText().toString();
                // Connectivity is checked first, so an offline user sees the network toast even
                // when the name or email is blank.
                if (Util.isConnected(MyProfile.this)) {
                    if (name.trim().length() == 0) {
                        Toast.makeText(MyProfile.this, "Please enter Name!", Toast.LENGTH_LONG).show();
                    } else if (email.trim().length() == 0) {
                        Toast.makeText(MyProfile.this, "Please enter a Email Id!", Toast.LENGTH_LONG).show();
                    } else {
                        updateProfile(name,
                                email,
                                address,
                                bankAccountNo,
                                IFSC,
                                bankName,
                                paytmNo,
                                tezNo,
                                phonePayNo);
                    }
                } else {
                    Toast.makeText(MyProfile.this, "No Internet Connection!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends all nine values together with the stored user's id, so the server cannot tell
     * unchanged fields from edited ones.
     */
    public void updateProfile(String name,
                              String email,
                              String address,
                              String bankAccountNo,
                              String IFSC,
                              String bankName,
                              String paytmNo,
                              String tezNo,
                              String phonePayNo) {
        // The final false makes the dialog non-cancelable, so the user cannot dismiss it; only the
        // callbacks below close it.
        final ProgressDialog progressDialog = ProgressDialog.show(MyProfile.this, "", "Please wait...", false, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The id comes from the stored login user, not from any field, so the user cannot redirect
        // the update to another account.
        String userId = Util.getLoginUser(this).getUserId();
        Call<Result> call = apiService.updateProfile(userId, name, email, address, bankAccountNo, IFSC, bankName,paytmNo,tezNo,phonePayNo);
        call.enqueue(new Callback<Result>() {

            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                progressDialog.dismiss();
                Log.d("resupdateProfile", response.code() + " , " + "Response : " + new Gson().toJson(response.body()));
                // When the body is null, for example on an error reply, nothing further happens
                // after the dialog closes and the screen stays open.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Log.d("response.body()", " " + new Gson().toJson(response.body()));
                        // The saved record takes every field from the response except password and
                        // balance, which are copied from the previous record.
                        User prevUser = Util.getLoginUser(MyProfile.this);
                        User user = response.body().getUser();
                        user.setPassword(prevUser.getPassword());
                        user.setBalance(prevUser.getBalance());
                        Util.saveUserDetailFull(MyProfile.this, user);
                        Toast.makeText(MyProfile.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        // The screen finishes only after the new user is saved, so the previous
                        // screen reads the updated values from Util.getLoginUser.
                        finish();
                    } else {
                        Toast.makeText(MyProfile.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MyProfile.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }


    /**
     * Every menu item, the toolbar up arrow included, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
