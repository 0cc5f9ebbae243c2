/*
 * Checks the push path end to end: MyFirebaseMessagingService receives a data-only message and a
 * notification-style message, each stored and counted on MainActivity's static badge; tapping the
 * badge opens FragNotifications listing both newest first and clears the badge. The main looper is
 * idled after each step because badge updates and fragment changes run on it.
 */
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
        // A data-only message carries title and body as data keys.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com")
                .addData("title", "Result").addData("body", "Kalyan 123-6").build());
        // The gcm.n.e flag and gcm.notification keys make this RemoteMessage a notification
        // message, and it is still stored with its title and body.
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
        View list = fragment.getView();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Bonus", text(list, 0, R.id.tvTitle));
        assertEquals("Points added", text(list, 0, R.id.tvSubtitle));
        assertEquals("Result", text(list, 1, R.id.tvTitle));
        // The value column holds the received time: two digits, two digits and a four-digit year
        // joined by dashes, then a space and the rest.
        assertTrue(text(list, 1, R.id.tvValue).matches("\\d\\d-\\d\\d-\\d{4} .+"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tvEmpty).getVisibility());
        // Opening the list marks entries seen, so the badge hides.
        assertEquals(View.GONE, badge.getVisibility());
    }

    private String text(View list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
