/*
 * Runs the app's home screen, which holds a three-tab pager, buttons that open the feature
 * screens, a Google account avatar, and ad loading. In onCreate it loads ads and logs analytics
 * events, then calls findViews to build the views, then calls checkInternet, and then registers
 * two broadcast receivers that call checkInternet again whenever connectivity or Wi-Fi state
 * changes. onDestroy unregisters those receivers. Sign-in state lives in the static account field,
 * and checkSignIn refreshes it on every onResume. That same call creates the client that signIn
 * needs, so the account button works only after the first onResume.
 */
package com.evmerio.diyemoji.creator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ads.control.admob.Admob;
import com.ads.control.applovin.AppLovin;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.evmerio.diyemoji.creator.adapter.MainViewPagerAdapter;
import com.evmerio.diyemoji.creator.dialog.DialogLoading;
import com.evmerio.diyemoji.creator.fragment.CommunityFragment;
import com.evmerio.diyemoji.creator.fragment.RecommendFragment;
import com.evmerio.diyemoji.creator.librate.FeedbackDialog;
import com.evmerio.diyemoji.creator.librate.RatingDialog;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.onesignal.OneSignal;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built anew on every onResume by checkSignIn and used by signIn to get the sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Static and shared by the whole process; null means signed out. checkSignIn and
     * handleSignInResult set it, and the user button reads it to choose between signing in and
     * opening the profile.
     */
    public static GoogleSignInAccount account;
    private static final String link = "com.evmerio.diyemoji.creator";
    private ImageView avatar;
    private ImageView noAvatar;
    private SharedPreferences sharedPreferences;
    Activity context;
    private FeedbackDialog feedbackDialog;
    private MainViewPagerAdapter viewPagerAdapter;
    /**
     * Created and shown only just before ActivityEmojiMaker starts; it is static and public so it
     * stays reachable after onClick returns.
     */
    public static DialogLoading dialogLoading;

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private int RC_SIGN_IN = 100;

    private UltilsMethod ultilsMethod;
    private AdsUtils adsUtils;
    private FrameLayout frAds;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Besides wiring views, this sets context and sharedPreferences and builds the rating and
     * feedback dialogs. It must run before checkInternet, which reads viewPagerAdapter.map.
     */
    private void findViews() {
        context = this;

        avatar = findViewById(R.id.avatar);
        noAvatar = findViewById(R.id.no_avatar);

        // With no signed-in account a tap starts Google sign-in; otherwise it opens the profile
        // screen.
        findViewById(R.id.user).setOnClickListener(v -> {
            if (account == null) {
                signIn();
            } else {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnEmojiMaker).setOnClickListener(this);
        findViewById(R.id.btnMyEmoji).setOnClickListener(this);
        findViewById(R.id.editPicture).setOnClickListener(this);
        findViewById(R.id.imgTextInEmoji).setOnClickListener(this);
        findViewById(R.id.linear_layout_add_to_whatsapp).setOnClickListener(this);

        ViewPager2 vpMain = findViewById(R.id.vp_main);
        TabLayout tabLayout = findViewById(R.id.tab_main);
        viewPagerAdapter = new MainViewPagerAdapter(this);
        vpMain.setAdapter(viewPagerAdapter);
        // Swiping is off, so pages change only when a tab is tapped.
        vpMain.setUserInputEnabled(false);

        // Titles tabs by position; any position other than 0, 1 or 2 keeps an empty title.
        // attach() is what links the tabs to the pager.
        new TabLayoutMediator(tabLayout, vpMain, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(getString(R.string.community));
                    break;
                case 1:
                    tab.setText(getString(R.string.recommend));
                    break;
                case 2:
                    tab.setText(getString(R.string.favorite));
                    break;
            }
        }).attach();

        // Bold marks the selected tab only when the tab has a TextView custom view; when
        // getCustomView returns null, nothing changes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Read and written by the rating callback and by onResume; onResume runs after onCreate,
        // so the field is set by then.
        sharedPreferences = getSharedPreferences("name_share", Context.MODE_PRIVATE);
        setupRateDialog();
    }

    /**
     * Ratings of 3 or less open the feedback dialog, and higher ratings open the store and record
     * rate_app_diy as true; for example, 3.0 gives feedback and 3.5 goes to the store.
     * feedbackDialog is assigned further down, but onSubmit runs only after the user acts, by
     * which point the field is set.
     */
    private void setupRateDialog() {
        RatingDialog ratingDialog = new RatingDialog(this);
        ratingDialog.setRatingDialogListener(new RatingDialog.RatingDialogInterFace() {
            @Override
            public void onSubmit(float rating, boolean checkBtnSendToStore) {
                if (rating <= 3) {
                    feedbackDialog.showDialog(false, MainActivity.this);
                } else {
                    ultilsMethod.rateApp(MainActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("rate_app_diy", true);
                    editor.apply();
                }
            }

            @Override
            public void onRatingChanged(float rating) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void maybe() {

            }

        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setFeedbackDialogListener(new FeedbackDialog.FeedbackDialogInterFace() {
            @Override
            public void onSubmit(String feedback, boolean checkBtnSendToStore) {
                // Empty feedback is not sent, but text made only of spaces is still sent.
                if (!feedback.equalsIgnoreCase("")) {
                    ultilsMethod.sendFeedback(MainActivity.this, feedback);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        ultilsMethod = new UltilsMethod(this);

        frAds = findViewById(R.id.fr_ads);
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        // Loads a native ad into frAds, with the shimmer layout standing in while it loads.
        AppLovin.getInstance().loadNativeAd( MainActivity.this,shimmerFrameLayout,frAds, getString(R.string.applovin_native), R.layout.custom_native_admod_below_middle);

        Bundle bundle = new Bundle();
        adsUtils = new AdsUtils(this);

        FirebaseAnalytics.getInstance(this).logEvent("activity_main", bundle);

        // Logs whether the device was online when the screen opened, and shows the no-internet
        // popup when it was not.
        if (adsUtils.isConnected()) {
            FirebaseAnalytics.getInstance(this).logEvent("internet_on", bundle);
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("internet_off", bundle);
            adsUtils.popUpNoInternet();
        }

        // Each interstitial network is requested only when no ad is already held or ready, so a
        // loaded ad is not requested twice; checkInternet repeats these same checks.
        if (AdsUtils.interstitialAdApplovin == null)
            adsUtils.loadAdsinterstitialApplovin();
        if(!IronSource.isInterstitialReady())
            adsUtils.loadAdsinterstitialIronSource();
        if (AdsUtils.mInterstitialAd == null)
            adsUtils.loadAdInterstitials();

        Admob.getInstance().initRewardAds(this, getString(R.string.reward_ad_unit_id));
        // Stores the reward ad statically in AdsUtils so other code can reach it.
        AdsUtils.maxReward = AppLovin.getInstance().getRewardAd(this, getString(R.string.applovin_rw));

        // Must come before checkInternet, which reads the adapter's fragment map.
        findViews();

        checkInternet();
        listenToInternet();
    }

    /**
     * Relies on mGoogleSignInClient from checkSignIn; the result comes back to onActivityResult
     * under RC_SIGN_IN.
     */
    public void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Runs on every resume, so a sign-in or sign-out done on another screen shows here on return.
     * It rebuilds the client with email scope, reads the cached account, tags OneSignal with the
     * display name and refreshes the avatar.
     */
    private void checkSignIn() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        //check sign in whether or not
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            //set name tag
            OneSignal.sendTag("name", account.getDisplayName());
        }
        updateUI(account);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // sign-in result
        if (requestCode == RC_SIGN_IN) {
            Log.d("bac", "a");
            // Turns the returned intent into a task that handleSignInResult unpacks.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; in that case account and the avatar keep
     * their previous state and only the status code is logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            account = completedTask.getResult(ApiException.class);
            Log.d("bac", "sign in success" + account);
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.d("bac", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Shows exactly one of the two avatar views; a signed-in account gets its photo loaded by
     * Glide and cropped to a circle.
     */
    private void updateUI(GoogleSignInAccount acc) {
        if (acc == null) {
            noAvatar.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
        } else {
            noAvatar.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(acc.getPhotoUrl())
                    .circleCrop()
                    .into(avatar);
        }
    }

    private static final String TAG = "MainActivityTag";
    private BroadcastReceiver networkChangeReceiver, wifiChangeReceiver;

    /**
     * Both receivers only call checkInternet. The network receiver checks the action itself, while
     * the Wi-Fi one relies on its filter. Both are unregistered in onDestroy.
     */
    private void listenToInternet() {
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "receiver");
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    checkInternet();
                }
            }
        };
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        wifiChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "receiver");
                checkInternet();
            }
        };
        registerReceiver(wifiChangeReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /**
     * Safe to call many times: it reloads the dinosaur GIF into the no-internet view and passes
     * the check on to whichever tab fragments exist. Only when online does it hide the no-internet
     * layout and request any missing interstitials; when offline, the layout's visibility is left
     * as it was.
     */
    private void checkInternet() {
        // no internet:
        Glide.with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/animation_Dino.gif"))
                .into((ImageView) findViewById(R.id.iv_no_internet));

        // The adapter map is keyed by page position, and an entry is null until that page's
        // fragment has been created, which the null checks below allow for.
        CommunityFragment communityFragment = (CommunityFragment) viewPagerAdapter.map.get(0);
        RecommendFragment recommendFragment = (RecommendFragment) viewPagerAdapter.map.get(1);

        if (communityFragment != null)
            communityFragment.checkInternet(this);

        if (recommendFragment != null)
            recommendFragment.checkInternet(this);

        if (ultilsMethod.isInternetConnection(MainActivity.this)) {

            // enable_community is set by the remote config fetch in MyApplication; while it is
            // false, the no-internet layout is not hidden even when online.
            if (AdsUtils.enable_community) {
                findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            }

            // Replaces the AdsUtils made in onCreate; onClick later uses this new instance.
            adsUtils = new AdsUtils(this);
            if (AdsUtils.interstitialAdApplovin == null)
                adsUtils.loadAdsinterstitialApplovin();
            if(!IronSource.isInterstitialReady())
                adsUtils.loadAdsinterstitialIronSource();
            if (AdsUtils.mInterstitialAd == null)
                adsUtils.loadAdInterstitials();
        }
    }

    /**
     * Emoji maker, album and shop open only when online, and otherwise show the no-internet popup.
     * Edit picture and add-to-WhatsApp always open.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btnEmojiMaker:
                FirebaseAnalytics.getInstance(this).logEvent("btnEmojiMacker", bundle);
                if (adsUtils.isConnected()) {
                    FirebaseAnalytics.getInstance(this).logEvent("internet_on", bundle);
                    dialogLoading = new DialogLoading(this, "Loading...");
                    dialogLoading.show();
                    startActivity(new Intent(this, ActivityEmojiMaker.class));
                } else {
                    adsUtils.popUpNoInternet();
                }
                break;
            case R.id.btnMyEmoji:
                FirebaseAnalytics.getInstance(this).logEvent("btnMyEmoji", bundle);
                if (adsUtils.isConnected()) {
                    startActivity(new Intent(this, ActivityAlbum.class));
                } else {
                    adsUtils.popUpNoInternet();
                }
                break;
            case R.id.editPicture:
                startActivity(new Intent(this, EditPictureActivity.class));
                break;
            case R.id.imgTextInEmoji:
                FirebaseAnalytics.getInstance(this).logEvent("imgTextInEmoji", bundle);
                if (adsUtils.isConnected()) {
                    startActivity(new Intent(this, EmojiShopActivity.class));
                } else {
                    adsUtils.popUpNoInternet();
                }
                break;
            case R.id.linear_layout_add_to_whatsapp:
                startActivity(new Intent(this, MyPackActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides refreshing sign-in, each resume resets from_smileys to false and forwards the
        // lifecycle to IronSource, matching onPause.
        checkSignIn();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("from_smileys", false);
        editor.apply();
        IronSource.onResume(this);
    }

    /**
     * Opens the store app by market URI, and falls back to the web listing when no activity can
     * handle that URI.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers registered in listenToInternet go with this activity.
        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(wifiChangeReceiver);
    }

    /**
     * Opens BeforeExitActivity, then lets the default back handling close this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BeforeExitActivity.class));
        super.onBackPressed();
    }
}
