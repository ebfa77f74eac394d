/*
 * Shows a finished emoji image passed in through the "result" extra, loads a native ad and an
 * interstitial, and fetches the full list of published emojis through a Retrofit service. The list
 * is revealed in pages of ten in a three-column grid. The fetched list is kept in
 * downloadEmojiList, while items holds only the revealed part. index marks how far items has been
 * filled, and stopLoad ends paging once the list runs out. The grid adapter and a ViewPager2
 * adapter share the same items list, so tapping a cell opens a full-screen pager dialog at that
 * same position. Its like, download and share buttons bump counters, report them, and start a
 * bitmap download when storage permission allows.
 */
package com.evmerio.diyemoji.creator

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.ads.control.applovin.AppLovin
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.evmerio.diyemoji.creator.adapter.MarketAdapter
import com.evmerio.diyemoji.creator.adapter.MarketViewPagerAdapter
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter
import com.evmerio.diyemoji.creator.callbacks.IPublishedEmojiService
import com.evmerio.diyemoji.creator.item.ArrayEmoji
import com.evmerio.diyemoji.creator.item.DownloadEmoji
import com.evmerio.diyemoji.creator.ultis.AdsUtils
import com.evmerio.diyemoji.creator.ultis.GetBitmapFromUrl
import com.evmerio.diyemoji.creator.ultis.PermissionManager
import com.evmerio.diyemoji.creator.ultis.PublishedRetrofitUtil
import com.evmerio.diyemoji.creator.ultis.UltilsMethod
import com.onesignal.OneSignal

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityComplete : AppCompatActivity(), IMarketAdapter {
    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    private var frAds: FrameLayout? = null
    /**
     * Set once every fetched emoji has been moved into items; from then on the scroll listener
     * appends nothing.
     */
    private var stopLoad = false
    /**
     * Keeps one scroll from appending twice; it is cleared again only after a full page of count
     * items has been appended.
     */
    private var isLoading = false
    private lateinit var rvMarket: RecyclerView
    /**
     * Every emoji returned by the server, in response order; items is filled from it in slices.
     */
    private val downloadEmojiList = arrayListOf<DownloadEmoji>()
    private lateinit var service: IPublishedEmojiService
    /**
     * Revealed emojis, shared by adapterEmoji and marketAdapter, so any grid position is also a
     * valid pager position.
     */
    private val items = ArrayList<DownloadEmoji>()
    /**
     * Position in downloadEmojiList of the next emoji to reveal; after each append it equals
     * items.size.
     */
    private var index = 0
    /**
     * Page size: the first response and each later scroll reveal at most this many emojis.
     */
    private val count = 10
    private lateinit var adapterEmoji: MarketAdapter
    private lateinit var marketAdapter: MarketViewPagerAdapter
    private val tag = "CompleteActivity"
    private lateinit var ultilsMethod: UltilsMethod
    private lateinit var sharedPreferences: SharedPreferences
    private var adsUtils: AdsUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_complete)
        sharedPreferences = getSharedPreferences("name_share", Context.MODE_PRIVATE)
        adsUtils = AdsUtils(this)
        adsUtils!!.showAdsInterstitiaAd2(this)
        frAds = findViewById(R.id.fl_adplaceholder)
        shimmerFrameLayout = findViewById(R.id.shimmer)
        AppLovin.getInstance()
            .loadNativeAd(this, shimmerFrameLayout, frAds, getString(R.string.applovin_native),
                R.layout.custom_native_applovin)
        val mImageView: ImageView = findViewById(R.id.complete_icon)
        // The finished emoji arrives as the "result" string extra and goes to Glide as is.
        val url: String? = intent.getStringExtra("result")
        Glide.with(this).load(url).into(mImageView)
        ultilsMethod = UltilsMethod(this)
        val retrofit = PublishedRetrofitUtil.getRetrofit()
        service = retrofit.create(IPublishedEmojiService::class.java)
        val btnMakeMore: CardView = findViewById(R.id.make_more_emoji)
        val btnMyEmoji: CardView = findViewById(R.id.my_emoji)
        // Both adapters wrap the same items instance, so rows appended for the grid are also the
        // pages the dialog pager shows.
        adapterEmoji = MarketAdapter(this, items, this)
        rvMarket = findViewById<View>(R.id.rv_emoji) as RecyclerView
        rvMarket.layoutManager = GridLayoutManager(this, 3)
        rvMarket.adapter = adapterEmoji
        marketAdapter = MarketViewPagerAdapter(this, items)
        // Starts the fetch; the grid stays empty until the Retrofit callback fills items.
        LoadEmojis().execute()
        // Append the next page of emojis once the last item is fully visible
        rvMarket.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isLoading && !stopLoad) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    // Fires when the last revealed cell is fully visible; with nothing shown both
                    // sides are -1, which is RecyclerView.NO_POSITION.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == items.size - 1) {
                        isLoading = true
                        // Last partial page, e.g. 23 fetched and index 20: 3 left is below 10, so
                        // entries 20 to 22 are appended, stopLoad is set and index becomes 23;
                        // isLoading stays true, and stopLoad alone blocks further appends.
                        if (downloadEmojiList.size - index < count) {
                            for (i in index until downloadEmojiList.size) {
                                items.add(downloadEmojiList[i])
                                adapterEmoji.notifyItemInserted(items.size - 1)
                            }
                            stopLoad = true
                            index = downloadEmojiList.size
                        } else {
                            // Full page, e.g. index 10 with 23 fetched: entries 10 to 19 are
                            // appended and index becomes 20. With exactly 20 fetched, the next
                            // scroll finds 0 left and sets stopLoad.
                            for (i in index until index + count) {
                                items.add(downloadEmojiList[i])
                                adapterEmoji.notifyItemInserted(items.size - 1)
                            }
                            isLoading = false
                            index += count
                        }
                    }
                }
            }
        })
        btnMakeMore.setOnClickListener {
            // Hands the incoming intent, still holding the "result" extra, back to the caller with
            // RESULT_OK.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        btnMyEmoji.setOnClickListener {
            startActivity(Intent(this, ActivityAlbum::class.java))

        }
        val btnHome: ImageView = findViewById(R.id.home)
        btnHome.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        val btnBack: ImageView = findViewById(R.id.imgBack)
        btnBack.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK with an empty intent, unlike btnMakeMore, which returns the
        // original one.
        setResult(Activity.RESULT_OK, Intent())
        finish()
        super.onBackPressed()
    }

    /**
     * MarketAdapter calls this through IMarketAdapter with the tapped position in items.
     */
    override fun OnItemClicked(position: Int) {
        openMarketDialog(position)
    }

    /**
     * Fetches the whole list in one request; Retrofit's enqueue runs the call off the main thread
     * and, on Android, delivers the callback on the main thread, where items and the adapter are
     * changed.
     */
    private fun loadEmojis() {
        val info = service.allEmojis
        info.enqueue(object : Callback<ArrayEmoji?> {
            override fun onResponse(
                call: Call<ArrayEmoji?>,
                response: Response<ArrayEmoji?>
            ) {
                // Only status 200 with a body is used; any other code or a null body leaves the
                // grid empty and stopLoad false.
                if (response.code() == 200) {
                    Log.d(tag, "code 200")
                    if (response.body() != null) {
                        val info = response.body()
                        Log.d(tag, "" + info!!.data.size)
                        downloadEmojiList.addAll(info.data)
                        // First page: 7 fetched shows all 7, sets index to 7 and stops paging; 23
                        // fetched shows the first 10 and sets index to 10, leaving the rest for
                        // scrolling.
                        if (downloadEmojiList.size < count) {
                            items.addAll(downloadEmojiList)
                            adapterEmoji.notifyDataSetChanged()
                            index = downloadEmojiList.size
                            stopLoad = true
                        } else {
                            for (i in 0 until count) {
                                val emojiImg = downloadEmojiList[i]
                                items.add(emojiImg)
                                adapterEmoji.notifyItemInserted(items.size - 1)
                            }
                            index += count
                        }
                        Log.d(tag, "" + index)
                    }
                }
            }

            // A failed request is only logged; nothing retries it, so the grid stays empty.
            override fun onFailure(call: Call<ArrayEmoji?>, t: Throwable) {
                Log.d(tag, "load fail: " + t.message)
            }
        })

    }

    /**
     * Builds a new full-screen dialog on each call, paging over the same items the grid shows.
     */
    private fun openMarketDialog(emojiPosition: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.market_dialog)
        // Without a window the dialog is neither set up nor shown.
        val window = dialog.window ?: return
        val mView = dialog.findViewById<View>(R.id.market_dialog)
        AppLovin.getInstance().loadNativeSmallFragment(this, getString(R.string.applovin_native_popup), mView)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val windowAttributes = window.attributes
        windowAttributes.gravity = Gravity.CENTER
        window.attributes = windowAttributes
        val viewPager = window.findViewById<ViewPager2>(R.id.vp_market)
        viewPager.adapter = marketAdapter
        // Turning clipping off and keeping three offscreen pages lets neighbouring pages render
        // beside the current one.
        viewPager.clipToPadding = false
        viewPager.offscreenPageLimit = 3
        viewPager.clipChildren = false
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(24))
        // Scales each page by its distance from the centre: position 0 gives 1.0, ±0.5 gives 0.925
        // and ±1 gives 0.85; past ±1, r turns negative, so position 2 gives 0.7.
        transformer.addTransformer { page: View, position: Float ->
            val r = 1 - abs(position)
            page.scaleY = 0.85f + r * 0.15f
            page.scaleX = 0.85f + r * 0.15f
        }
        viewPager.setPageTransformer(transformer)
        // emojiPosition indexes the same items list, so the pager opens on the tapped emoji.
        viewPager.currentItem = emojiPosition
        val btnClose = window.findViewById<ImageView>(R.id.cancel)
        val btnLike = window.findViewById<ImageView>(R.id.like_vp)
        val btnDown = window.findViewById<ImageView>(R.id.download_vp)
        val btnShare = window.findViewById<ImageView>(R.id.share_vp)
        btnClose.setOnClickListener { dialog.dismiss() }
        btnLike.setOnClickListener {
            // The like counter is read, incremented and saved; the new total goes to OneSignal as
            // a tag and a Firebase event is logged with an empty bundle, after which a new
            // AdsUtils replaces the field and shows an interstitial.
            var number = sharedPreferences.getInt("number_like", 0)
            number++
            ultilsMethod.SaveInt(sharedPreferences, "number_like", number)
            OneSignal.sendTag("like_emoji", number.toString())
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(this).logEvent("like_emoji", bundle)
            adsUtils = AdsUtils(this)
            adsUtils!!.showAdsInterstitiaAd2(this)
        }
        btnDown.setOnClickListener {
            // Same counting as like, under the "number_download" key and the "download_emoji" tag
            // and event.
            var numberLike = sharedPreferences.getInt("number_download", 0)
            numberLike++
            ultilsMethod.SaveInt(sharedPreferences, "number_download", numberLike)
            OneSignal.sendTag("download_emoji", numberLike.toString())
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(this).logEvent("download_emoji", bundle)
            adsUtils = AdsUtils(this)
            adsUtils!!.showAdsInterstitiaAd2(this)

            // From API 23 storage permissions are checked at run time, and the download starts
            // only with both write and read granted. Otherwise each missing one is requested,
            // write with code 2 and read with code 3, and the tap ends there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionManager.getIntance()
                        .hasWriteExternal(this) && PermissionManager.getIntance()
                        .hasReadExternal(this)
                ) {
                    // Uses the path of the page shown now, which differs from emojiPosition once
                    // the user has swiped.
                    val getBitmapFromUrl = GetBitmapFromUrl(
                        this, items[viewPager.currentItem].path,
                        true
                    )
                    getBitmapFromUrl.execute()
                } else {
                    if (!PermissionManager.getIntance()
                            .hasWriteExternal(this) && ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        this.requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            2
                        )
                        Log.d("Gambi", "WRITE_EXTERNAL_STORAGE 2")
                    }
                    if (!PermissionManager.getIntance()
                            .hasReadExternal(this) && ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.d("Gambi", "READ_EXTERNAL_STORAGE 3")
                        this.requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            3
                        )
                    }
                }
            } else {
                // Below API 23 permissions are granted at install, so the download starts at once.
                val getBitmapFromUrl =
                    GetBitmapFromUrl(this, items[viewPager.currentItem].path, true)
                getBitmapFromUrl.execute()
            }
        }
        btnShare.setOnClickListener {
            // Same counting and permission flow as download, under "number_share" and
            // "share_emoji", but with no interstitial; it also calls GetBitmapFromUrl with the
            // same arguments.
            var numberLike2 = sharedPreferences.getInt("number_share", 0)
            numberLike2++
            ultilsMethod.SaveInt(sharedPreferences, "number_share", numberLike2)
            OneSignal.sendTag("share_emoji", numberLike2.toString())
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(this).logEvent("share_emoji", bundle)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionManager.getIntance()
                        .hasWriteExternal(this) && PermissionManager.getIntance()
                        .hasReadExternal(this)
                ) {
                    val getBitmapFromUrl = GetBitmapFromUrl(
                        this, items[viewPager.currentItem].path,
                        true
                    )
                    getBitmapFromUrl.execute()
                } else {
                    if (!PermissionManager.getIntance()
                            .hasWriteExternal(this) && ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        this.requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            2
                        )
                        Log.d("Gambi", "WRITE_EXTERNAL_STORAGE 2")
                    }
                    if (!PermissionManager.getIntance()
                            .hasReadExternal(this) && ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.d("Gambi", "READ_EXTERNAL_STORAGE 3")
                        this.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            3)
                    }
                }
            } else {
                val getBitmapFromUrl =
                    GetBitmapFromUrl(this, items[viewPager.currentItem].path, true)
                getBitmapFromUrl.execute()
            }
        }
        viewPager.setOnClickListener { }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Runs loadEmojis off the main thread; since loadEmojis only enqueues the call, doInBackground
     * returns at once and the data arrives later through the Retrofit callback.
     */
    private inner class LoadEmojis : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            loadEmojis()
            return null
        }
    }
}
