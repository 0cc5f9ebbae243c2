/*
 * Checks for a stored user before any layout is set. If one is found, it opens MainActivity and
 * finishes, so Back does not return here. Otherwise it checks that mobile and password are filled
 * in, calls login, and on status true stores the returned user through Util before opening
 * MainActivity. That stored user makes later launches skip the form.
 */
package com.fenvera.games.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.Result;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A stored user goes straight to MainActivity; otherwise mobile and password log in.
 */
public class FrontLogin extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Util.getLoginUser(this) != null) {
            openMain();
            // The return stops onCreate before setContentView, so the activity finishes without
            // showing its form.
            return;
        }
        setContentView(R.layout.activity_front_login);
        EditText etMobile = findViewById(R.id.etMobile);
        EditText etPassword = findViewById(R.id.etPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(v -> {
            // The mobile number is trimmed; the password is sent exactly as typed.
            String mobile = etMobile.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (mobile.isEmpty()) {
                Toast.makeText(this, "Please enter Mobile Number!", Toast.LENGTH_LONG).show();
            } else if (password.isEmpty()) {
                Toast.makeText(this, "Please enter Password!", Toast.LENGTH_LONG).show();
            } else {
                login(mobile, password);
            }
        });
    }

    private void login(String mobile, String password) {
        showLoading();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Result> call = apiService.login(mobile, password);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                hideLoading();
                // An HTTP error or empty body only hides the loading dialog, with no message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus()) {
                        // Saved before opening main, so MainActivity and every Util getter read
                        // the new user.
                        Util.saveUserDetailFull(FrontLogin.this, response.body().getUser());
                        openMain();
                    } else {
                        Toast.makeText(FrontLogin.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                hideLoading();
                Toast.makeText(FrontLogin.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                Log.e("CallApi", t.toString());
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the login screen off the back stack.
        finish();
    }
}
