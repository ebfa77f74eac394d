/*
 * Robolectric tests that drive the home, profile and exit screens through shadows: started intents
 * are captured rather than launched, and the next activity is built from the captured intent.
 * Network state is forced through the shadow ConnectivityManager, and the helpers home, signIn,
 * tab, idle and waitFor come from HomeTabsTest. Native graphics mode makes Bitmap encoding real,
 * so the PNG written into the album is a genuine image file.
 */
package com.evmerio.diyemoji.creator;

import static com.evmerio.diyemoji.creator.HomeTabsTest.home;
import static com.evmerio.diyemoji.creator.HomeTabsTest.idle;
import static com.evmerio.diyemoji.creator.HomeTabsTest.signIn;
import static com.evmerio.diyemoji.creator.HomeTabsTest.tab;
import static com.evmerio.diyemoji.creator.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.librate.FeedbackDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sign-in and profile, leaving from home, and the connectivity checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountAndExitTest {

    /**
     * Offline sets no active network at all, which isInternetConnection reads as false; online
     * installs a connected Wi-Fi network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The user button on a signed-in home must start ProfileActivity; the test then builds that
     * activity itself from the recorded intent, since Robolectric does not launch it.
     */
    private static ProfileActivity openProfile(MainActivity home) {
        home.findViewById(R.id.user).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * setText replaces the whole text, so the watcher runs with the new length, and the counter
     * must read, for example, 19/300 for 19 characters.
     */
    private static void type(Dialog dialog, int length) {
        EditText input = dialog.findViewById(R.id.exp_input);
        // A fresh run of x characters each time, so going from 19 to 20 tests the exact boundary.
        input.setText("x".repeat(length));
        assertEquals(length + "/300", ((TextView) dialog.findViewById(R.id.length_input)).getText().toString());
    }

    @Test
    public void signInShowsTheAccountAndProfileSignsOut() throws Exception {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji/emoji");
        album.mkdirs();
        // One real PNG in the album; the profile grid is then expected to show exactly one item.
        try (FileOutputStream out = new FileOutputStream(new File(album, "mine.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        home.findViewById(R.id.user).performClick();
        // Returning RESULT_CANCELED for the sign-in request must leave home signed out: the
        // no-avatar view visible and no account stored.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_avatar).getVisibility());
        assertNull(MainActivity.account);
        home.findViewById(R.id.user).performClick();
        // A nanoTime-based address keeps each run's account distinct.
        signIn(controller, "user" + System.nanoTime() + "@example.com");
        assertEquals(View.GONE, home.findViewById(R.id.no_avatar).getVisibility());
        ImageView avatar = home.findViewById(R.id.avatar);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        // The avatar picture arrives asynchronously, so the test polls instead of asserting at
        // once.
        waitFor(() -> avatar.getDrawable() != null);

        ProfileActivity profile = openProfile(home);
        assertEquals("Test User", ((TextView) profile.findViewById(R.id.display_name)).getText().toString());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.rv_emoji)).getAdapter().getItemCount());
        profile.findViewById(R.id.share).performClick();
        Intent share = shadowOf(profile).getNextStartedActivity();
        // Share opens a chooser, and the intent it wraps must be ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        profile.findViewById(R.id.rate).performClick();
        // Robolectric records the start without resolving it, so the market URI is what is seen
        // and the web fallback never runs.
        assertEquals("market://details?id=" + profile.getPackageName(), shadowOf(profile).getNextStartedActivity().getDataString());

        profile.findViewById(R.id.sign_out).performClick();
        assertTrue(profile.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(home));
        // Home is only checked for the signed-out look after a pause and resume cycle.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_avatar).getVisibility());
    }

    @Test
    public void feedbackCanBeSentFromTwentyCharacters() {
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        home.findViewById(R.id.user).performClick();
        signIn(controller, "user" + System.nanoTime() + "@example.com");
        ProfileActivity profile = openProfile(home);
        // The first half goes through the profile's own feedback button and expects an email
        // chooser carrying the typed text.
        profile.findViewById(R.id.feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.send_feedback);
        assertFalse(send.isEnabled());
        // 19 characters keep send disabled and 20 enable it, matching the length check of more
        // than 19.
        type(dialog, 19);
        assertFalse(send.isEnabled());
        type(dialog, 20);
        assertTrue(send.isEnabled());
        // Send must close the dialog before the chooser is checked.
        send.performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("x".repeat(20), mail.getStringExtra(Intent.EXTRA_TEXT));

        // The second half uses a FeedbackDialog directly with a listener that records submissions,
        // checking that onSubmit receives exactly the typed text.
        List<String> sent = new ArrayList<>();
        FeedbackDialog box = new FeedbackDialog(home);
        box.setFeedbackDialogListener(new FeedbackDialog.FeedbackDialogInterFace() {
            @Override
            public void onSubmit(String feedback, boolean checkBtnSendToStore) {
                sent.add(feedback);
            }

            @Override
            public void onDismiss() {
            }
        });
        // showDialog needs an Activity; the newest shown dialog is then fetched from ShadowDialog.
        box.showDialog(false, home);
        dialog = ShadowDialog.getLatestDialog();
        send = dialog.findViewById(R.id.send_feedback);
        type(dialog, 19);
        assertFalse(send.isEnabled());
        type(dialog, 20);
        send.performClick();
        assertEquals(List.of("x".repeat(20)), sent);
    }

    @Test
    public void backOnHomeOpensTheExitScreenWhichClosesAfterThreeSeconds() {
        MainActivity home = home().get();
        // Back on home must start the exit screen, not close home.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BeforeExitActivity.class.getName(), intent.getComponent().getClassName());
        BeforeExitActivity exit = Robolectric.buildActivity(BeforeExitActivity.class, intent).setup().get();
        // Back on the exit screen does not close it at once.
        exit.onBackPressed();
        // Still open at 2000 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(exit.isFinishing());
        // Closed by 3200 ms, which brackets the three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineHomeShowsThePopUpAndLoadsTheTabsOnceOnline() throws Exception {
        // Set before home is built, so home starts offline.
        setOnline(false);
        MainActivity home = home().get();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        // The cancel icon must close the pop-up while the no-internet layout stays visible.
        popUp.findViewById(R.id.iv_cancel).performClick();
        assertFalse(popUp.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_internet_layout).getVisibility());
        View community = tab(home, 0);
        RecyclerView grid = community.findViewById(R.id.rv_emoji);
        // The real-time sleep and then idle give any background load time to land, so the empty
        // grid and disabled refresh are a real result, not a race.
        Thread.sleep(500);
        idle();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertFalse(community.findViewById(R.id.refresh).isEnabled());

        setOnline(true);
        // After switching online, a connectivity broadcast is sent; idle delivers it on the main
        // looper.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.no_internet_layout).getVisibility());
        // The community grid must then fill to 10 items and refresh must be enabled again.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertTrue(community.findViewById(R.id.refresh).isEnabled());
    }

    @Test
    public void networkChangeWhileOnlineKeepsTheTabsAsTheyAre() throws Exception {
        MainActivity home = home().get();
        RecyclerView packs = tab(home, 1).findViewById(R.id.rv_pack_emoji);
        waitFor(() -> packs.getAdapter().getItemCount() == 10);
        RecyclerView grid = tab(home, 0).findViewById(R.id.rv_emoji);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // A Wi-Fi state broadcast while online must not reload or clear either tab.
        home.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The pause and idle give any reload triggered by the broadcast time to run before the
        // counts are checked.
        Thread.sleep(1000);
        idle();
        // Both tabs must still hold their 10 items.
        assertEquals(10, packs.getAdapter().getItemCount());
        assertEquals(10, grid.getAdapter().getItemCount());
    }
}
