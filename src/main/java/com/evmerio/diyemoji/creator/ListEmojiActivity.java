/*
 * Shows a grid of online emoji and lets the user save a tapped one as a picture, with an
 * interstitial ad shown first. A tap reads the bitmap from the tapped cell and asks for
 * confirmation. On yes, savePicture logs an analytics event and shows an AppLovin interstitial if
 * one is ready, otherwise an AdMob one. The ad callbacks then call savePicture_ad, which writes
 * the bitmap and counts the save in shared preferences. Interstitials are kept in static AdsUtils
 * fields, so onCreate loads new ones only when none exist, and each close reloads the network that
 * was just used.
 */
package com.evmerio.diyemoji.creator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.admob.Admob;
import com.ads.control.applovin.AppLovin;
import com.ads.control.funtion.AdCallback;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.evmerio.diyemoji.creator.adapter.EmojiOnlineAdapter;
import com.evmerio.diyemoji.creator.dialog.DialogLoading;
import com.evmerio.diyemoji.creator.librate.FeedbackDialog;
import com.evmerio.diyemoji.creator.librate.RatingDialog;
import com.evmerio.diyemoji.creator.models.EmojiOnlineObject;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;

import java.util.ArrayList;

public class ListEmojiActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private AdsUtils adsUtils;
    private RelativeLayout rltMainDiy;
    /**
     * Grid bound to emojiAdapter; taps go to onItemClick.
     */
    private GridView listView;
    private EmojiOnlineAdapter emojiAdapter;
    private int emojiClickPosition;
    /**
     * Backing list of the grid; it starts empty, and the adapter is built with this same list.
     */
    private ArrayList<EmojiOnlineObject> listData;
    Activity context;
    private String link = "com.evmerio.diyemoji.creator";
    private FeedbackDialog feedbackDialog;
    private SharedPreferences sharedPreferences;
    private UltilsMethod ultilsMethod;
    private LinearLayout layoutContrainButton;
    private AdView adView;
    private AdView mPublisherAdView;
    private ImageView imgAds;
    private ImageView imgFlash;
    private int page = 1;
    private RatingDialog mRatingDialog;
    public static DialogLoading dialogLoading;

    /**
     * Assigns listView, sharedPreferences and ultilsMethod, so it has to run before onCreate sets
     * the adapter and before savePicture_ad can use the preferences.
     */
    private void findViews() {
        context = this;
        listView = findViewById(R.id.emoji_list_view);
        listView.setOnItemClickListener(this);
        TextView title = findViewById(R.id.title);
        // The private "name_share" preferences file holds the "number_saved" counter updated by
        // savePicture_ad.
        sharedPreferences = getSharedPreferences("name_share", Context.MODE_PRIVATE);
        ultilsMethod = new UltilsMethod(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_emoji);

        adsUtils = new AdsUtils(this);
        // Interstitials live in static AdsUtils fields, so ones loaded earlier are reused and only
        // missing ones are requested.
        if (AdsUtils.mInterstitialAd == null) {
            adsUtils.loadAdInterstitials();
        }
        if (AdsUtils.interstitialAdApplovin == null) {
            adsUtils.loadAdsinterstitialApplovin();
        }

        findViews();
        listData = new ArrayList<>();
        emojiAdapter = new EmojiOnlineAdapter(listData, this);
        listView.setAdapter(emojiAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwards resume to IronSource; onPause forwards the matching pause.
        IronSource.onResume(this);

    }

    /**
     * Writes the bitmap through UltilsMethod, tells the user, and adds one to the saved-picture
     * counter. Any exception is only printed, so a failed write shows no toast.
     */
    private void savePicture_ad(Bitmap bitmap) {
        try {

            new UltilsMethod(this).saveBitmap(bitmap, false);
            Toast.makeText(
                    this,
                    "Emoji saved to your photo album, Send emoji picture from gallery to friend when you want",
                    Toast.LENGTH_LONG).show();
            // Reads the stored count, defaulting to 0, and writes it back plus one; a stored 5
            // becomes 6.
            int number = sharedPreferences.getInt("number_saved", 0) + 1;
            ultilsMethod.SaveInt(sharedPreferences, "number_saved", number);
            if (sharedPreferences.getInt("number_saved", 0) > 5) {
                sharedPreferences.getBoolean("rate_app_diy", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePicture(Bitmap bitmap) {
        // The bitmap is held in a final local that the ad callbacks below use.
        final Bitmap bitmap1 = bitmap;
        try {

            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(this).logEvent("savePicture_ListEmojiActivity", params);

            // AppLovin is used only when its interstitial is loaded and ready; otherwise the AdMob
            // path runs.
            if (AdsUtils.interstitialAdApplovin != null && AdsUtils.interstitialAdApplovin.isReady()) {
                Log.e("AppLovin", "showAdsInterstitiaAd applovin");
                AppLovin.getInstance().forceShowInterstitial(this, AdsUtils.interstitialAdApplovin, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Bundle params1 = new Bundle();
                        Log.e("AppLovin", "showAdsInterstitiaAd applovin " + "onAdClosed");
                        FirebaseAnalytics.getInstance(ListEmojiActivity.this).logEvent("ad_interstitial_close", params1);
                        FirebaseAnalytics.getInstance(ListEmojiActivity.this).logEvent("ad_interstitial_close_applovin", params1);
                        // The save runs once the ad closes, followed by a request for the next
                        // AppLovin interstitial.
                        savePicture_ad(bitmap1);
                        adsUtils.loadAdsinterstitialApplovin();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                }, false);
            } else {
                // Requests an AppLovin interstitial for next time before falling back to AdMob.
                adsUtils.loadAdsinterstitialApplovin();
                Admob.getInstance().forceShowInterstitial(this,
                        AdsUtils.mInterstitialAd, new AdCallback() {
                            @Override
                            public void onNextAction() {
                                super.onNextAction();
                                savePicture_ad(bitmap1);
                            }

                            @Override
                            public void onAdClosed() {
                                Log.d("Gambi", "onAdClosed");
                                Bundle params1 = new Bundle();
                                FirebaseAnalytics.getInstance(ListEmojiActivity.this).logEvent("ad_interstitial_close", params1);
                                FirebaseAnalytics.getInstance(ListEmojiActivity.this).logEvent("ad_interstitial_close_admob", params1);
                                savePicture_ad(bitmap1);
                                adsUtils.loadAdInterstitials();
                            }
                        });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int location, long id) {
        emojiClickPosition = location;
        ImageView imageView = v.findViewById(R.id.iv_avatar);
        imageView.invalidate();
        // The cast requires the cell's iv_avatar to hold a BitmapDrawable. The bitmap is taken
        // now, so the YES handler saves what the cell showed at the moment of the tap.
        final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        final Bitmap bitmap = drawable.getBitmap();
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("Do you want add this emoji to your emoji collection ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Nothing is saved until the user picks YES; NO only closes the dialog.
                        savePicture(bitmap);
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();

        IronSource.onPause(this);

    }
}
