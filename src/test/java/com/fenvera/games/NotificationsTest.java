package com.fenvera.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.fragments.FragNotifications;
import com.fenvera.games.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsTest extends AppTestBase {

    @Test
    public void pushedMessagesRaiseBadgeAndAreListedNewestFirst() {
        storeLoginUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = MainActivity.tvNotifications;
        assertEquals(View.GONE, badge.getVisibility());

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com")
                .addData("title", "Result").addData("body", "Kalyan 123-6").build());
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Bonus");
        bundle.putString("gcm.notification.body", "Points added");
        service.onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragNotifications fragment = (FragNotifications) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView rv = fragment.getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Bonus", text(rv, 0, R.id.tvTitle));
        assertEquals("Points added", text(rv, 0, R.id.tvSubtitle));
        assertEquals("Result", text(rv, 1, R.id.tvTitle));
        assertTrue(text(rv, 1, R.id.tvValue).matches("\\d\\d-\\d\\d-\\d{4} .+"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    private String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
