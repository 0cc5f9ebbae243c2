/*
 * Shows as label and value rows the settings Util has stored, with an empty body slot, reading
 * them from preferences with no network call.
 */
package com.fenvera.games.activities;

import android.view.View;
import android.widget.TextView;

import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.response.ResGetSettings;

import java.util.ArrayList;

/**
 * Shows, read only, the settings MainActivity stored from getSettings.
 */
public class SettingsActivity extends BaseListActivity {
    public SettingsActivity() {
        title = "Settings";
    }

    @Override
    protected void load() {
        ResGetSettings s = Util.getAppSettings(this);
        // With nothing stored, the empty text is shown and the list is left without an adapter.
        if (s == null) {
            TextView tvEmpty = findViewById(R.id.tvEmpty);
            tvEmpty.setText("No settings yet");
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"WhatsApp number", "", s.getWhatsapp_number()});
        rows.add(new String[]{"Mobile number", "", s.getMobile_number()});
        // The rupee sign is put before the stored number, so 500 shows as "₹500".
        rows.add(new String[]{"Minimum withdrawal", "", "₹" + s.getMinimum_withdrawal_amount()});
        rows.add(new String[]{"Withdraw time", "", s.getWithdraw_start_time() + " - " + s.getWithdraw_end_time()});
        rows.add(new String[]{"Minimum deposit", "", "₹" + s.getMinimum_deposit_amount()});
        show(rows);
    }
}
