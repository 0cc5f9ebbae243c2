package com.fenvera.games;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.User;
import com.fenvera.games.rest.ApiClient;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import standin.BackendStandIn;

/**
 * Starts the backend stand-in for each test and points ApiClient at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Robolectric runs no manifest providers, so FirebaseInitProvider's start is done here.
        FirebaseApp.initializeApp(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new BackendStandIn("stubs/backend-data.json");
        server.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the stand-in's user as a login would. */
    protected User storeLoginUser() {
        User user = new Gson().fromJson(server.getUser(), User.class);
        Util.saveUserDetailFull(context, user);
        return user;
    }

    /** Lays a list out at phone width, tall enough that every row is bound. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row at position of the list in root, laid out as above. */
    protected static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the client's calls are answered, then once more for their callbacks. */
    protected void waitForCalls(Retrofit client) throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) client.callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().idle();
        }
    }
}
