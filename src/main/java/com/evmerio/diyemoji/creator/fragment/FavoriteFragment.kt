/*
 * Shows the signed-in account's favorite emojis in a three-column grid, fetched through a Retrofit
 * service. onCreateView sets up the views, the service and the adapter, and it must run before
 * onResume, the refresh listener or any load, because they all dereference those fields with !!.
 * onResume either shows the sign-in prompts and empties the grid or, when an account exists, loads
 * once while the grid is empty. A load runs loadEmojis from an AsyncTask, and the request's
 * callback appends new entries to items, the list the adapter was given.
 */
package com.evmerio.diyemoji.creator.fragment

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evmerio.diyemoji.creator.MainActivity
import com.evmerio.diyemoji.creator.R
import com.evmerio.diyemoji.creator.adapter.MarketAdapter
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter
import com.evmerio.diyemoji.creator.callbacks.IPublishedEmojiService
import com.evmerio.diyemoji.creator.item.ArrayEmoji
import com.evmerio.diyemoji.creator.item.DownloadEmoji
import com.evmerio.diyemoji.creator.ultis.PublishedRetrofitUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteFragment : Fragment(), IMarketAdapter {
    private var adapterEmoji: MarketAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var isLoading = false
    private var canLoad = false
    private var stopLoad = false
    private var index = 0
    private val count = 10
    private var refresh: SwipeRefreshLayout? = null
    private var refreshing = false
    /**
     * Handed to MarketAdapter in onCreateView and filled directly by the response callback, so the
     * grid renders from this list.
     */
    private val items: MutableList<DownloadEmoji> = ArrayList()
    private val downloadEmojiList: MutableList<DownloadEmoji> = ArrayList()
    private var service: IPublishedEmojiService? = null
    private var signIn: LinearLayoutCompat? = null
    private var signInRecommend: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_favorite, container, false)
        // Built on each view creation; loadEmojis dereferences it with !!, so no load may start
        // before this line.
        service = PublishedRetrofitUtil.getRetrofit().create(IPublishedEmojiService::class.java)
        refresh = view.findViewById(R.id.refresh)
        signIn = view.findViewById(R.id.sign_in)
        signInRecommend = view.findViewById(R.id.sign_in_recommend)
        // The cast throws if the host is any activity other than MainActivity.
        signIn!!.setOnClickListener { (requireActivity() as MainActivity).signIn() }
        adapterEmoji = MarketAdapter(requireActivity(), items, this)
        recyclerView = view.findViewById(R.id.rv_emoji)
        // Three spans per row; for example, 10 favorites lay out as rows of 3, 3, 3 and 1.
        recyclerView!!.layoutManager = GridLayoutManager(requireActivity(), 3)
        recyclerView!!.adapter = adapterEmoji
        // Resets paging state and index to 0 and empties both lists, then starts a new load from
        // an empty grid.
        refresh!!.setOnRefreshListener {
            refreshing = true
            isLoading = false
            stopLoad = false
            index = 0
            adapterEmoji!!.notifyItemRangeRemoved(0, adapterEmoji!!.itemCount)
            downloadEmojiList.clear()
            items.clear()
            LoadEmojis(refresh!!).execute()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Without an account the prompts appear and the grid is emptied; with one, a fetch starts
        // only if the adapter is empty, so returning to a filled screen does not refetch.
        if (MainActivity.account == null) {
            signIn!!.visibility = View.VISIBLE
            signInRecommend!!.visibility = View.VISIBLE
            adapterEmoji!!.notifyItemRangeRemoved(0, adapterEmoji!!.itemCount)
            adapterEmoji!!.list.clear()
        } else {
            signIn!!.visibility = View.GONE
            signInRecommend!!.visibility = View.GONE
            if (adapterEmoji!!.itemCount == 0) {
                LoadEmojis(refresh!!).execute()
            }
        }
    }

    private fun loadEmojis() {
        // The account's email is the only query key, so nothing is requested while signed out.
        if (MainActivity.account == null) return
        val call = service!!.getFavoriteEmojis(MainActivity.account!!.email)
        // Retrofit's enqueue sends the request asynchronously; on Android the callbacks are
        // delivered on the main thread.
        call.enqueue(object : Callback<ArrayEmoji?> {
            override fun onResponse(call: Call<ArrayEmoji?>, response: Response<ArrayEmoji?>) {
                // Only a 200 response with a body is used; other codes and failures leave items
                // unchanged.
                if (response.code() == 200 && response.body() != null) {
                    val emoji = response.body()
                    for (emoji1 in emoji!!.data) {
                        // Entries already present, compared with equals, are skipped, so repeating
                        // the same response adds no rows.
                        if (!items.contains(emoji1)) {
                            items.add(emoji1)
                            // Notifies the last adapter position, where the entry just added
                            // appears.
                            adapterEmoji!!.notifyItemInserted(adapterEmoji!!.itemCount - 1)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ArrayEmoji?>, t: Throwable) {}
        })
    }

    /**
     * An inner class, so it reads and writes the fragment's fields; the lint warning about holding
     * the fragment is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class LoadEmojis(private val refreshLayout: SwipeRefreshLayout) :
        AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            loadEmojis()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Runs on the main thread once loadEmojis has returned, which happens as soon as the
            // request is enqueued.
            refreshLayout.isRefreshing = false
            refreshing = false
        }
    }

    /**
     * Item clicks are accepted and ignored.
     */
    override fun OnItemClicked(position: Int) {}
}
