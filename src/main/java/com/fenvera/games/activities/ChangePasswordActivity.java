/*
 * Collects old, new and confirm values, checks them on the device and sends them through change(),
 * which a subclass overrides to call another endpoint. The label in what is set by a subclass
 * constructor before onCreate, so the title and hints read "Change PIN", "Old PIN" and so on. On
 * success the activity finishes with RESULT_OK and result "SUCCESS"; a false status shows the
 * server's message and keeps the form open.
 */
package com.fenvera.games.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.Result;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password: old, new and confirm. On success MainActivity gets RESULT_OK with
 * "result" = "SUCCESS". ChangePinActivity reuses it for the PIN.
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Read in onCreate and in the response log tag, so a subclass must set it in its constructor.
     */
    protected String what = "Password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Change " + what);

        EditText etOld = findViewById(R.id.etOld);
        EditText etNew = findViewById(R.id.etNew);
        EditText etConfirm = findViewById(R.id.etConfirm);
        etOld.setHint("Old " + what);
        etNew.setHint("New " + what);
        etConfirm.setHint("Confirm " + what);

        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            String oldValue = etOld.getText().toString();
            String newValue = etNew.getText().toString();
            String confirm = etConfirm.getText().toString();
            // Checks run in order, empty fields first and then the mismatch; values are not
            // trimmed, so a lone space counts as filled and must match exactly.
            if (oldValue.isEmpty() || newValue.isEmpty() || confirm.isEmpty()) {
                Toast.makeText(this, "Please fill all fields!", Toast.LENGTH_LONG).show();
            } else if (!newValue.equals(confirm)) {
                Toast.makeText(this, "New " + what + " and Confirm " + what + " do not match!", Toast.LENGTH_LONG).show();
            } else {
                submit(oldValue, newValue);
            }
        });
    }

    /**
     * Override point; the default sends the values to the password endpoint.
     */
    protected Call<Result> change(ApiInterface apiService, String userId, String oldValue, String newValue) {
        return apiService.changePassword(userId, oldValue, newValue);
    }

    private void submit(String oldValue, String newValue) {
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The user id comes from the stored user, or "" when no user is stored.
        change(apiService, Util.getUserId(this), oldValue, newValue).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                hideLoading();
                Log.d("resChange" + what, response.code() + " data : " + new Gson().toJson(response.body()));
                // An unsuccessful HTTP status or empty body only hides the loading dialog and
                // shows nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus()) {
                        // The caller reads "result" from this Intent.
                        setResult(RESULT_OK, new Intent().putExtra("result", "SUCCESS"));
                        finish();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                hideLoading();
                // Both network failures and unreadable responses end here.
                Toast.makeText(ChangePasswordActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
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
