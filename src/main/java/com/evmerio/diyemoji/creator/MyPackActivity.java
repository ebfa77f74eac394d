/*
 * Lists the user's saved sticker packs and rebuilds that list from MMKV storage each time the
 * screen resumes. onCreate sets up a full-screen window, shows an interstitial ad and attaches a
 * PackAdapter built on the stickerPacks field. onResume empties stickerPacks, reads the saved
 * identifier set under IDENTIFIER_KEY and decodes one StickerPack per identifier into it,
 * notifying the adapter as it goes. The add-pack row opens AddToWhatsappActivity, and returning
 * from it triggers onResume again, which reloads the list.
 */
package com.evmerio.diyemoji.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.adapter.PackAdapter;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyPackActivity extends AppCompatActivity {
    public static final String IDENTIFIER_KEY = "idKey";
    public static final String PACK_NAME = "packName";
    private RecyclerView rv_pack;
    private PackAdapter adapter;
    private MMKV mmkv = MMKV.defaultMMKV();
    List<StickerPack> stickerPacks = new ArrayList<>();
    private AdsUtils  adsUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_pack);
        adsUtils = new AdsUtils(MyPackActivity.this);
        adsUtils.showAdsInterstitiaAd2(this);
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
        rv_pack = findViewById(R.id.rv_my_pack);
        rv_pack.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PackAdapter(this, stickerPacks,1);
        rv_pack.setAdapter(adapter);

        findViewById(R.id.linear_layout_add_new_pack).setOnClickListener(v -> {
            startActivity(new Intent(this, AddToWhatsappActivity.class));
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied and the adapter notified first, so packs are not listed twice after
        // each resume.
        stickerPacks.clear();
        adapter.notifyDataSetChanged();
        // The empty default set means nothing saved yet gives an empty list rather than null.
        HashSet<String> identifiers = (HashSet<String>) mmkv.decodeStringSet(IDENTIFIER_KEY,new HashSet<>());
        if(!identifiers.isEmpty()) {
            for (String identifier : identifiers) {
                // Packs come in HashSet iteration order, not the order they were saved; an
                // identifier with no stored entry yields a new empty StickerPack instead of being
                // skipped.
                stickerPacks.add(mmkv.decodeParcelable(identifier, StickerPack.class, new StickerPack()));
                adapter.notifyItemInserted(0);
            }
        }
        // Shows the top of the reloaded list.
        rv_pack.scrollToPosition(0);
    }
}
