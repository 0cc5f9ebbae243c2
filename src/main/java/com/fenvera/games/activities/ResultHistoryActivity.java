/*
 * Lists game results for one calendar day, fetched from the server by date and shown in a
 * RecyclerView through AdapterResult. The chosen day is held in year, month and day and starts at
 * today. The date text, the toolbar action view, swipe-to-refresh and the date picker all lead to
 * loadResults, which formats the day, updates both date labels and enqueues a new call. Each call
 * is stored in lastCall so that only the newest response fills mList, the list the adapter shares.
 * Setup and callback steps are wrapped in try/catch and null checks, so a missing view or a bad
 * response is logged instead of crashing.
 */
package com.fenvera.games.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvera.games.R;
import com.fenvera.games.adapters.AdapterResult;
import com.fenvera.games.models.Game;
import com.fenvera.games.models.response.ResGetResults;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tvDate;
    /**
     * Set only in onCreateOptionsMenu, which may run after the first loadResults. It is therefore
     * null-checked, and the menu writes its own text when it appears.
     */
    TextView tvMenuName;
    SwipeRefreshLayout swipeRefresh;
    private AdapterResult adapter;
    /**
     * The same instance is handed to the adapter. Responses clear and refill it in place, never
     * replace it, so the adapter always sees the current rows.
     */
    ArrayList<Game> mList;

    /**
     * month is zero-based, as Calendar and DatePickerDialog use it; loadResults adds 1 for both
     * the request and the label.
     */
    private int year, month, day;
    /** The newest results call; an older call's late answer is dropped. */
    private Call<ResGetResults> lastCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any setup step throws, the error is logged and the activity stays open with whatever
        // was built before the failure.
        try {
            setContentView(R.layout.activity_result_history);

            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            mList = new ArrayList<>();
            tvDate = findViewById(R.id.tvDate);
            progressBar = findViewById(R.id.progressBar);
            recyclerView = findViewById(R.id.recycler_view);
            swipeRefresh = findViewById(R.id.swipeRefresh);

            // The adapter gets the empty list now and is refreshed through notifyDataSetChanged
            // when results arrive.
            adapter = new AdapterResult(mList, this);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);

            if (swipeRefresh != null) {
                swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadResults();
                    }
                });
            }

            if (tvDate != null) {
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
            }

            // Initialize with current date
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // The first load is for today, from the fields set just above.
            loadResults();
        } catch (Exception e) {
            Log.e("ResultHistory", "onCreate error: " + e.getMessage(), e);
        }
    }

    private void showDatePicker() {
        try {
            // The picker opens on the currently selected day, not always on today.
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The qualifier is needed because the listener's parameter year
                            // shadows the field.
                            ResultHistoryActivity.this.year = year;
                            ResultHistoryActivity.this.month = monthOfYear;
                            ResultHistoryActivity.this.day = dayOfMonth;
                            loadResults();
                        }
                    }, year, month, day);
            dpd.show();
        } catch (Exception e) {
            Log.e("ResultHistory", "DatePicker error: " + e.getMessage());
        }
    }

    private void loadResults() {
        // Locale.ENGLISH keeps the digits ASCII for the server. Month index 0 with day 5 gives
        // "-01-05" after the four-digit year.
        String selectedDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day);
        // The label uses the default locale's month names, so month index 0 with day 5 reads "5 ",
        // then the first month's name, then the year.
        String displayDate = day + " " + getMonthName(month + 1) + " " + year;

        if (tvDate != null) tvDate.setText(displayDate);
        if (tvMenuName != null) tvMenuName.setText(displayDate);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        try {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<ResGetResults> call = apiService.getResults(selectedDate);
            // lastCall is updated before enqueue, so any call started earlier is stale as soon as
            // this one exists.
            lastCall = call;

            call.enqueue(new Callback<ResGetResults>() {
                @Override
                public void onResponse(Call<ResGetResults> call, Response<ResGetResults> response) {
                    // When the user picks days quickly, an earlier call may answer after a later
                    // one. Comparing against lastCall drops that stale answer, so neither the rows
                    // nor the progress bar are changed by it.
                    if (call != lastCall) return;
                    try {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);

                        if (response.isSuccessful()) {
                            // getStatus returns a Boolean object, so it is null-checked before
                            // unboxing. mList is replaced only when the status is true and the
                            // list is non-null; in every other case the rows from the previous
                            // load stay on screen.
                            if (response.body() != null && response.body().getStatus() != null) {
                                if (response.body().getStatus()) {
                                    ArrayList<Game> results = response.body().getList();
                                    if (results != null) {
                                        mList.clear();
                                        mList.addAll(results);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ResultHistory", "Response error: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResGetResults> call, Throwable t) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                    Log.e("ResultHistory", "API error: " + t.toString());
                }
            });
        } catch (Exception e) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            Log.e("ResultHistory", "Load error: " + e.getMessage());
        }
    }

    /**
     * Takes a one-based month, so 1 maps to months[0]. An out-of-range value throws, and the catch
     * returns the number as text instead.
     */
    private String getMonthName(int month) {
        try {
            String[] months = new DateFormatSymbols().getMonths();
            return months[month - 1];
        } catch (Exception e) {
            return String.valueOf(month);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_result, menu);
            MenuItem dateItem = menu.findItem(R.id.action_new_lead);
            // The action_new_lead item carries a custom action view holding tvTitle, which is
            // where the selected date is shown in the toolbar.
            final View v = MenuItemCompat.getActionView(dateItem);
            if (v != null) {
                tvMenuName = v.findViewById(R.id.tvTitle);
                String displayDate = day + " " + getMonthName(month + 1) + " " + year;
                if (tvMenuName != null) tvMenuName.setText(displayDate);
                // Taps on a custom action view are not routed to onOptionsItemSelected on their
                // own, so this listener forwards them so that they open the date picker.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(dateItem);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ResultHistory", "Menu error: " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new_lead) {
            showDatePicker();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other item falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
