/*
 * Robolectric tests that launch the main screen through StandIns and check the app's menu web
 * pages, the check-ins MmmServer records in its CHECKINS map, the push switch of the settings
 * dialog, message pulls and push notifications. Every wait goes through await, which turns the
 * main looper until a condition holds or ten seconds pass, and the @After method destroys every
 * activity a test opened, so one test's screens hear nothing from the next.
 */
package com.draderen.library.mmm;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.screens.recipedetail.RecipeDetailFragment;
import com.draderen.nestlecocina.ui.screens.webview.WebViewFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.MmmServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndWebTest {

    /**
     * Runs after each test, including failed ones, so launched activities are destroyed before the
     * next test starts.
     */
    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    /**
     * Waits until the second-level slot holds a WebViewFragment whose view exists, because the
     * WebView cannot be looked up before that view is created.
     */
    private static WebView shownWebView(MainActivity_ activity) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof WebViewFragment
                && activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView().findViewById(R.id.webView);
    }

    @Test
    public void theMenuOpensThePlannerContactAndJoinPages() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        // Each pair is the name of a menu item's id and the URL its page must load, for example
        // menuPlanner and menuplanner.html.
        String[][] entries = {{"menuPlanner", "http://127.0.0.1:18090/web/menuplanner.html"},
                {"contact", "http://127.0.0.1:18090/web/contact.html"}, {"joinUs", "http://127.0.0.1:18090/web/join.html"}};
        for (String[] entry : entries) {
            // With towardsLeft false the swipe goes from the left edge to the right, which the
            // test relies on to open the side menu before each tap.
            StandIns.swipe(activity, false);
            View menu = activity.findViewById(R.id.menu_frame);
            // The id is resolved by name at run time, so entry[0] must name an id resource in the
            // app's package; an unknown name yields 0.
            click(menu.findViewById(activity.getResources().getIdentifier(entry[0], "id", activity.getPackageName())));
            WebView web = shownWebView(activity);
            // The shadow records the last URL given to the WebView, and await keeps the looper
            // turning until it equals the expected one.
            await(() -> entry[1].equals(shadowOf(web).getLastLoadedUrl()));
        }
    }

    @Test
    public void checksInWithANewTokenAndWithoutItOnceUnregistered() {
        StandIns.launch();
        Context app = RuntimeEnvironment.getApplication();
        // The id keys the server's CHECKINS map, so it is fetched, or created, before the token
        // arrives.
        String mid = MMMSavedPreferences.getOrCreateMmmId(app);
        // Calling onNewToken directly acts as the messaging service receiving a fresh token.
        Robolectric.setupService(MMMFirebaseMessagingService.class).onNewToken("push-token-1");
        await(() -> MmmServer.CHECKINS.containsKey(mid) && "push-token-1".equals(MmmServer.CHECKINS.get(mid).get("token")));
        assertEquals("android", MmmServer.CHECKINS.get(mid).get("os"));
        await(() -> "push-token-1".equals(MMMSavedPreferences.getToken(app)));

        MMM.getInstance().unregister(app);
        // Once unregistered, the entry for the same id stays in the map but holds an empty token.
        await(() -> "".equals(MmmServer.CHECKINS.get(mid).get("token")));
    }

    @Test
    public void registersAtStartAndTheSwitchTurnsPushesOffAndOnAgain() {
        MainActivity_ activity = StandIns.launch();
        Context app = RuntimeEnvironment.getApplication();
        String mid = MMMSavedPreferences.getOrCreateMmmId(app);
        // Enabled and with no token yet, the start registers and checks in with the token it gets.
        await(() -> MmmServer.CHECKINS.containsKey(mid) && !MmmServer.CHECKINS.get(mid).get("token").isEmpty());

        // The first ToggleButton in the dialog's view tree is taken as the push switch.
        Dialog settings = MMMView.showDialog(activity, null, null);
        ToggleButton pushes = StandIns.find(settings.getWindow().getDecorView(), ToggleButton.class).get(0);
        click(pushes);
        // Waiting for the switch to be enabled again keeps the next click from landing while it is
        // disabled.
        await(() -> "".equals(MmmServer.CHECKINS.get(mid).get("token")) && pushes.isEnabled());
        assertFalse(pushes.isChecked());
        click(pushes);
        await(() -> !MmmServer.CHECKINS.get(mid).get("token").isEmpty() && pushes.isEnabled());
        assertTrue(pushes.isChecked());
        // The token the server received must equal the one saved on the device.
        assertEquals(MmmServer.CHECKINS.get(mid).get("token"), MMMSavedPreferences.getToken(app));

        // Dismissed, the settings view no longer listens, so MMM keeps neither it nor its screen.
        MMMView view = StandIns.find(settings.getWindow().getDecorView(), MMMView.class).get(0);
        settings.dismiss();
        assertFalse(MMM.getInstance().listeners.contains(view));
    }

    @Test
    public void pullsTheValidMessagesOfAScreen() {
        StandIns.launch();
        List<MMMPullMessage> pulled = new ArrayList<>();
        // Screen 9 is asked for, and the test expects exactly one valid message for it in the
        // server's data.
        MMM.getInstance().pullMessages(RuntimeEnvironment.getApplication(), 9, new MMMPullMessagesListener() {
            @Override
            public void onMessagesPulled(List<MMMPullMessage> messages) {
                pulled.addAll(messages);
            }

            @Override
            public void onPullFailed(int errorCode) {
                throw new AssertionError("pull failed " + errorCode);
            }
        });
        await(() -> !pulled.isEmpty());
        assertEquals(1, pulled.size());
        assertEquals("Recetas de temporada", pulled.get(0).title);
        assertEquals(9, pulled.get(0).screenId);
    }

    @Test
    public void aPushMessageNotifiesAndOpensTheScreenItNames() {
        StandIns.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The data keys are used as they stand: the value of sm is asserted as the notification's
        // text, and the other values are expected to lead to a recipe detail.
        RemoteMessage message = new RemoteMessage.Builder("cocina@push").addData("sm", "Hoy, gazpacho andaluz")
                .addData("si", "13").addData("sd", "gazpacho-andaluz").addData("ci", "campaign-7").build();
        Robolectric.setupService(MMMFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hoy, gazpacho andaluz", shadowOf(notification).getContentText().toString());

        // The same push again within a day is dropped.
        Robolectric.setupService(MMMFirebaseMessagingService.class).onMessageReceived(message);
        // Idling the main looper lets any work posted by the second call run before the count is
        // checked, so a second notification would be seen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // The notification's pending intent is unwrapped to the Intent it holds, and a new
        // activity is opened with it as a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity_ opened = StandIns.open(tap);
        await(() -> opened.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag) instanceof RecipeDetailFragment);
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag));
    }
}
