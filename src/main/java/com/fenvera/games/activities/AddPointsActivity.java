/*
 * Hosts the two deposit forms in one frame. The gateway form loads first, and the two buttons
 * replace the shown form with a new instance of either one. Activity results are passed on to
 * whichever form is shown, because its requests start from this activity.
 */
package com.fenvera.games.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenvera.games.R;
import com.fenvera.games.fragments.FragAddPointDirect;
import com.fenvera.games.fragments.FragAddPointUPI;

/**
 * Add funds: the gateway deposit or the direct transfer, one at a time, switched by two buttons.
 */
public class AddPointsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_points);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btnUpi).setOnClickListener(v -> loadFragment(new FragAddPointUPI()));
        findViewById(R.id.btnDirect).setOnClickListener(v -> loadFragment(new FragAddPointDirect()));
        // Only on a fresh start; after recreation the fragment manager restores the form that was
        // shown, and loading here would replace it with a new UPI form.
        if (savedInstanceState == null) {
            loadFragment(new FragAddPointUPI());
        }
    }

    private void loadFragment(Fragment fragment) {
        // replace drops the previous form, so input typed into it is lost on each switch; the
        // transaction is not added to the back stack, so Back leaves the screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /** Results of requests started from this activity (ImagePicker's 2404) go to the shown fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // findFragmentById returns the form currently in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, acts as Back.
        onBackPressed();
        return true;
    }
}
