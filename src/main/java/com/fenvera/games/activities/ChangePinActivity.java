/*
 * Runs the change password screen with the label "PIN" and sends the values to changePin.
 */
package com.fenvera.games.activities;

import com.fenvera.games.models.Result;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;

/**
 * The change password screen for the PIN.
 */
public class ChangePinActivity extends ChangePasswordActivity {
    public ChangePinActivity() {
        // Set in the constructor so it is in place before onCreate builds the title and hints.
        what = "PIN";
    }

    @Override
    protected Call<Result> change(ApiInterface apiService, String userId, String oldValue, String newValue) {
        return apiService.changePin(userId, oldValue, newValue);
    }
}
