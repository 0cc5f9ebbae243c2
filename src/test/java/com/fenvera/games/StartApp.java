package com.fenvera.games;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.activities.FrontLogin;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.adapters.AdapterGames;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): runs the app as Robolectric hosts it against the backend
 * stand-in, logs in with the seeded user and prints what the home screen shows. Not a test; the
 * default test run leaves it out.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        FrontLogin login = Robolectric.buildActivity(FrontLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText("9000000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        System.out.println("== " + main.getString(R.string.app_name) + " home, backend stand-in at " + server.baseUrl());
        System.out.println("Balance: " + MainActivity.textpoints.getText());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            AdapterGames.MyViewHolder row = (AdapterGames.MyViewHolder) list.findViewHolderForAdapterPosition(i);
            System.out.println(row.tvTitle.getText() + " | " + row.tvOpenTime.getText() + " - " + row.tvCloseTime.getText()
                    + " | " + row.tvBettingStatus.getText().toString().replace('\n', ' ') + " | " + row.tvResult.getText());
        }
    }
}
