/*
 * Lets the user build a sticker pack from emoji image files on shared storage, save it under the
 * app's files directory and ask WhatsApp to enable it. The map from slot to scaled bitmap is the
 * shared state. The tray slot and the sticker grid fill it through a picker dialog, the adapter
 * callbacks clear slots, and the add button checks it before AddStickersToWhatsApp writes the
 * files and builds the StickerPack list in the background. onPostExecute then sends the enable
 * intent. onActivityResult stores the packs in MMKV on success or deletes their folders when no
 * pack was being edited, and finishes in both cases. Opening with a pack in extra "1" edits that
 * pack: its identifier and images are reused and its version goes up by one.
 */
package com.evmerio.diyemoji.creator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.adapter.AddToWhatsappAdapter;
import com.evmerio.diyemoji.creator.adapter.AlbumAdapter;
import com.evmerio.diyemoji.creator.callbacks.IAddToWhatsappAdapter;
import com.evmerio.diyemoji.creator.item.ItemPhoto;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.orhanobut.hawk.Hawk;
import com.safedk.android.utils.Logger;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToWhatsappActivity extends AppCompatActivity implements IAddToWhatsappAdapter, View.OnClickListener {

    private static final String TAG = "bac";
    /**
     * Packs built by the background task; onActivityResult reads this list to store them or to
     * delete their folders.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    private ImageView tray_icon, back;
    private RelativeLayout tray;
    private RecyclerView rv_stickers;
    private AddToWhatsappAdapter adapter;
    private LinearLayout add;
    private EditText emojiPackName;
    private AlbumAdapter adapterEmoji;
    private TextView text;
    private ArrayList<ItemPhoto> arrEmoji;
    String identifier;
    String packName;
    /**
     * Static so the static save methods can build paths from it; it is only set in initComponents,
     * so saving before that would use null.
     */
    private static String mainPath;
    List<String> mDownloadFiles;
    List<String> mEmojis;
    List<Sticker> mStickers;
    /**
     * File names written by saveImage in write order; index 0 is the PNG written when its counter
     * was 0.
     */
    List<String> name = new ArrayList<>();

    // key 0 holds the tray icon, keys from 1 on hold the stickers
    private Map<Integer, Bitmap> map = new HashMap<>();
    private UltilsMethod ultilsMethod;
    private AdsUtils adsUtils;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * The pack being edited, taken from extra "1", or null when a new pack is being made; it
     * decides the version and whether files are deleted on cancel.
     */
    private StickerPack s = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_to_whatsapp);
        adsUtils = new AdsUtils(this);
        adsUtils.showAdsInterstitiaAd2(this);
        // initComponents uses views found by initViews, so the views must be looked up first.
        initViews();
        initComponents();
        initEvents();
    }

    private void initEvents() {
        back.setOnClickListener(this);
        tray.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private void initComponents() {
        mStickers = new ArrayList<>();
        mEmojis = new ArrayList<>();
        mDownloadFiles = new ArrayList<>();

        ultilsMethod = new UltilsMethod(this);
        // The grid shows four slots per row; adapter slots are addressed with the same keys as the
        // map, starting at 1.
        adapter = new AddToWhatsappAdapter(this, 30, this);
        rv_stickers.setLayoutManager(new GridLayoutManager(this, 4));
        rv_stickers.setAdapter(adapter);

        mainPath = getFilesDir() + "/stickers_asset";

        // In edit mode the identifier is reused, so saving overwrites files in the same folder
        // instead of making a new one.
        s = getIntent().getParcelableExtra("1");
        if (s != null) {
            identifier = s.identifier;
            packName = s.name;
            text.setText("Edit Whatsapp Pack");
            emojiPackName.setText(s.name);
            // The tray is read from the try subfolder and scaled to 96 by 96; it is only shown if
            // the file decodes.
            if (ultilsMethod.getBitmap(mainPath + "/" + identifier + "/try/" + s.trayImageUrl) != null) {
                Log.d(TAG, mainPath + "/" + identifier + "/try/" + s.trayImageUrl);
                map.put(0, ultilsMethod.scaleBitmapAndKeepRation(ultilsMethod.getBitmap(mainPath + "/" + identifier + "/try/" + s.trayImageUrl), 96, 96));
                Glide.with(this).load(map.get(0)).into(tray_icon);
                tray_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Sticker i - 1 of the pack goes to map key i, leaving key 0 for the tray; files that
            // fail to decode leave their slot empty.
            for (int i = 1; i <= s.getStickers().size(); i++) {
                if (ultilsMethod.getBitmap(mainPath + "/" + identifier + "/" + s.getStickers().get(i - 1).imageFileUrl) != null){
                    map.put(i, ultilsMethod.scaleBitmapAndKeepRation(ultilsMethod.getBitmap(mainPath + "/" + identifier + "/" + s.getStickers().get(i - 1).imageFileUrl), 512, 512));
                    adapter.setSticker(i, map.get(i));
                }
            }
        } else identifier = getString(R.string.app_name).replace(" ", "") + System.currentTimeMillis();

        if (arrEmoji == null) {
            arrEmoji = new ArrayList<>();
        } else {
            arrEmoji.clear();
        }

        String diy_path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + "/mix_emoji/";
        File myDir = new File(diy_path + "emoji");
        try {
            // listFiles returns null when the folder is missing, so the loop throws, the catch
            // handles it, and the picker list simply stays empty.
            for (File f : myDir.listFiles()) {
                arrEmoji.add(new ItemPhoto(f.getPath(), false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reverses the listing order before the picker adapter is built over the same list that
        // the dialog indexes by position.
        Collections.reverse(arrEmoji);
        adapterEmoji = new AlbumAdapter(this, arrEmoji);
    }

    private void initViews() {
        tray = findViewById(R.id.tray_icon_layout);
        tray_icon = findViewById(R.id.add_sticker);
        rv_stickers = findViewById(R.id.rv_stickers);
        add = findViewById(R.id.linear_layout_add_to_whatsapp);
        text = findViewById(R.id.add_text);
        back = findViewById(R.id.imgBack);
        emojiPackName = findViewById(R.id.pack_name);
    }

    @Override
    public void OnItemClicked(int position) {
        // Adapter positions start at 0 while sticker keys start at 1, because key 0 is the tray.
        openPickStickerDialog(position + 1);
    }

    @Override
    public void onDeleted(int position) {
        // Stores null instead of removing the key, which is why the add check subtracts null
        // values from the map size.
        map.put(position + 1, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Leaving only finishes the activity; nothing has been written to disk before the
                // add step runs.
                new AlertDialog.Builder(this)
                        .setTitle("Cancel add to Whatsapp")
                        .setMessage("Are you sure you want to cancel? This pack can not be saved by anyway.")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .show();
                break;

            case R.id.tray_icon_layout:
                openPickStickerDialog(0);
                break;

            // Example of the count check: {0: tray, 1: null, 2: bitmap} gives 3 - 1 = 2 and
            // passes, while {0: tray, 1: null} gives 1 and shows the message.
            case R.id.linear_layout_add_to_whatsapp:
                // Checks run in order: tray, then at least one other slot with a picture, then a non-empty
                // pack name.
                if (map.get(0) == null) Toast.makeText(this, "Please pick tray emoji!", Toast.LENGTH_LONG).show();
                else if (map.size() - Collections.frequency(map.values(), null) < 2) Toast.makeText(this, "Select at least 1 emoji to add to Whatsapp!", Toast.LENGTH_LONG).show();
                else if (emojiPackName.getText().toString().equals(""))
                    Toast.makeText(this, "Please enter pack name to add to Whatsapp!", Toast.LENGTH_LONG).show();
                else
                    new AddStickersToWhatsApp().execute();
                break;
        }
    }

    public void AddToWhatsapp() {
        // Builds the enable-sticker-pack intent from the pack identifier, the app's provider
        // authority and the typed name; request code 200 is what onActivityResult checks.
        if (emojiPackName.getText() != null && !emojiPackName.getText().equals("")) {
            packName = emojiPackName.getText().toString();
            Log.d(TAG, " AddToWhatsapp" + packName);
            Intent i = new Intent();
            i.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            i.putExtra("sticker_pack_id", identifier);
            i.putExtra("sticker_pack_authority", "com.evmerio.diyemoji.creator.provider.StickerContentProvider");
            i.putExtra("sticker_pack_name", packName);
            try {
                Log.d(TAG, " AddToWhatsapp startActivityForResult");
                safedk_AddToWhatsappActivity_startActivityForResult_909e42ed9fd0bf63239e78990c6bfcde(this, i, 200);
            } catch (ActivityNotFoundException e) {
                // Thrown when no activity handles the action; the user gets a message and the
                // activity stays open, so add can be pressed again.
                Toasty.info(this, "WhatsApp Application not installed on this device", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, requestCode + "/" + resultCode);
        // On success every built pack is stored in MMKV under its identifier, and its identifier
        // is added to the set kept under "idKey".
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Set<String> allStickerPacksIdentifier = mmkv.decodeStringSet("idKey", new HashSet<String>());
            for (StickerPack stickerPack : stickerPacks) {
                mmkv.encode(stickerPack.identifier, stickerPack);
                allStickerPacksIdentifier.add(stickerPack.identifier);
            }
            mmkv.encode("idKey", allStickerPacksIdentifier);
        } else {
            // On cancel or failure, folders are deleted only for a new pack; an edited pack keeps
            // its files, even though they may already have been overwritten.
            if (getIntent().getParcelableExtra("1") == null) {
                for (StickerPack stickerPack : stickerPacks) {
                    File file = new File(mainPath + "/" + stickerPack.identifier);
                    ultilsMethod.deleteRecursive(file);
                    Log.d(TAG, "remove unused file");
                }
            }
        }
        // Runs on every result, so the activity always closes after the request returns.
        finish();
    }

    /**
     * pos 0 picks the tray and any other value picks that sticker slot; a new pick replaces any
     * bitmap already at that key.
     */
    private void openPickStickerDialog(final int pos) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pick_emoji_dialog);

        Window window = dialog.getWindow();
        // Without a window the dialog is never shown, so the pick does nothing.
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM;
        window.setAttributes(windowAttributes);

        ImageView cancel = window.findViewById(R.id.cancel_pick);
        GridView gridView = window.findViewById(R.id.gv_emoji);
        gridView.setAdapter(adapterEmoji);
        cancel.setOnClickListener(v -> dialog.dismiss());
        gridView.setOnItemClickListener((adapterView, view, position, l) -> {
            // Tray images are scaled to 96 by 96 and stickers to 512 by 512, keeping the aspect
            // ratio.
            if (pos == 0) {
                map.put(pos, ultilsMethod.scaleBitmapAndKeepRation(ultilsMethod.getBitmap(arrEmoji.get(position).getLink()), 96, 96));
                Glide.with(this).load(map.get(pos)).into(tray_icon);
                tray_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                map.put(pos, ultilsMethod.scaleBitmapAndKeepRation(ultilsMethod.getBitmap(arrEmoji.get(position).getLink()), 512, 512));
                adapter.setSticker(pos, map.get(pos));
            }
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    private static String getLastBitFromUrl(final String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    class AddStickersToWhatsApp extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // A second add, e.g. after the not-installed message, starts again from no files and
            // no pack.
            name.clear();
            stickerPacks.clear();
            // Writes the images and fills name, so name must be filled before the pack below reads
            // name.get(0).
            saveImage();

            // The arguments are positional; name.get(0) is passed twice, and name.size() is passed
            // as text, a count that includes the tray file.
            StickerPack emojiPack = new StickerPack(
                    identifier,
                    emojiPackName.getText().toString(),
                    "emoji.gg",
                    getLastBitFromUrl(name.get(0)).replace(" ", "_"),
                    name.get(0),
                    name.size() + "",
                    "null",
                    "premium",
                    "trusted",
                    "created",
                    "user",
                    "user image",
                    "user id",
                    "publisher email",
                    "publisher website",
                    "privacy policy website",
                    "emojiPack.getLicenseAgreementWebsite()");
            // A new pack starts at version 1 and an edited pack gets the old version plus one,
            // e.g. 3 becomes 4.
            if (s == null) emojiPack.setVersion(1);
            else emojiPack.setVersion(s.getVersion() + 1);
            stickerPacks.add(emojiPack);

            // Starts at 1 to skip the tray; the names already end in .webp, so the replace leaves
            // them unchanged.
            for (int i = 1; i < name.size(); i++) {
                String stickerApi = name.get(i);
                mStickers.add(new Sticker(
                        "stickerApi.getImageFileThum()",
                        stickerApi,
                        getLastBitFromUrl(stickerApi).replace(".png", ".webp"),
                        mEmojis,
                        false
                ));
                mDownloadFiles.add(stickerApi);
            }
            // The stickers are stored in Hawk under the pack identifier and read back into the
            // pack, and then mStickers is cleared so the JSON loop below starts empty.
            Hawk.put(identifier, mStickers);
            stickerPacks.get(0).setStickers(Hawk.get(identifier, new ArrayList<>()));
            mStickers.clear();
            for (int i = 0; i < 1; i++) {
                // This local s hides the field s, which is why the version lines below write
                // AddToWhatsappActivity.this.s.
                String s = getString(R.string.app_name);
                try {
                    Log.d(TAG, "onListLoaded: " + s);
                    // A JSONException thrown here or below is caught after the loop, so any packs
                    // and stickers added up to that point stay in the lists.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray stickerList = jsonObject.optJSONArray("sticker_packs");
                    Log.d(TAG, "onListLoaded: " + stickerList.length());
                    for (int j = 0; j < stickerList.length(); j++) {
                        JSONObject stickerPackEntity = stickerList.getJSONObject(j);
                        Log.d(TAG, "onListLoaded: " + stickerPackEntity.getString("name"));

                        // Each "sticker_packs" entry adds a pack, and its "stickers" entries
                        // become Sticker objects built from "image_file".
                        stickerPacks.add(new StickerPack(
                                stickerPackEntity.getString("identifier"),
                                stickerPackEntity.getString("name"),
                                stickerPackEntity.getString("publisher"),
                                getLastBitFromUrl(stickerPackEntity.getString("tray_image_file")).replace(" ", "_"),
                                stickerPackEntity.getString("publisher_email"),
                                stickerPackEntity.getString("publisher_website"),
                                stickerPackEntity.getString("privacy_policy_website"),
                                stickerPackEntity.getString("license_agreement_website"),
                                false));

                        JSONArray jsonArray = stickerPackEntity.getJSONArray("stickers");
                        Log.d(TAG, "onListLoaded: " + jsonArray.length());
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object1 = jsonArray.getJSONObject(k);
                            mStickers.add(new Sticker(
                                    object1.getString("image_file"),
                                    object1.getString("image_file"),
                                    getLastBitFromUrl(object1.getString("image_file")).replace(".png", ".webp"),
                                    mEmojis,
                                    false
                            ));
                            mDownloadFiles.add(object1.getString("image_file"));
                        }
                        Log.d(TAG, "onListLoaded: " + mStickers.size());
                        Hawk.put(stickerPackEntity.getString("identifier"), mStickers);
                        stickerPacks.get(j).setStickers(Hawk.get(stickerPackEntity.getString("identifier"), new ArrayList<>()));
                        // Uses the same version rule as the user's pack above.
                        if (AddToWhatsappActivity.this.s == null) stickerPacks.get(j).setVersion(1);
                        else stickerPacks.get(j).setVersion(AddToWhatsappActivity.this.s.getVersion() + 1);
                        mStickers.clear();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground, storing the list in Hawk before the
            // intent is sent.
            Hawk.put("whatsapp_sticker_packs", stickerPacks);
            // The intent is only sent if at least one pack was built.
            if (!stickerPacks.isEmpty()) {
                AddToWhatsapp();
            }
        }

    }

    private void saveImage() {
        // i counts only non-null entries, so deleted slots leave no gaps: {0: t, 1: null, 2: b, 3:
        // c} writes sticker_0.png, sticker_1.webp and sticker_2.webp. The first entry written goes
        // to the try folder as PNG.
        int i = 0;
        for (Map.Entry<Integer, Bitmap> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                if (i == 0) {
                    SaveTryImage(entry.getValue(), "sticker_" + i + ".png", identifier);
                    name.add("sticker_" + i + ".png");
                } else {
                    SaveImage(entry.getValue(), "sticker_" + i + ".webp", identifier);
                    name.add("sticker_" + i + ".webp");
                }
                i++;
            }
        }
    }

    /**
     * Writes the tray as PNG into <mainPath>/<identifier>/try, creating the folders and removing
     * any old file first; PNG is lossless, so the quality value has no effect.
     */
    public static void SaveTryImage(Bitmap finalBitmap, String file, String identifier) {
        String path = mainPath + "/" + identifier;
        File myDir = new File(path + "/try");
        myDir.mkdirs();
        File mFile = new File(myDir, file);
        Log.d(TAG, mFile.getPath());
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a sticker as WEBP at quality 90 straight into <mainPath>/<identifier>, replacing any
     * file of the same name.
     */
    public static void SaveImage(Bitmap finalBitmap, String file, String identifier) {
        String path = mainPath + "/" + identifier;
        File myDir = new File(path);
        myDir.mkdirs();
        File mFile = new File(myDir, file);
        Log.d(TAG, mFile.getPath());
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            finalBitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the call through the SafeDK logger and then starts the activity for a result, skipping
     * it when the intent is null; ActivityNotFoundException reaches the caller.
     */
    public static void safedk_AddToWhatsappActivity_startActivityForResult_909e42ed9fd0bf63239e78990c6bfcde(AddToWhatsappActivity addToWhatsappActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/evmerio/diyemoji/creator/AddToWhatsappActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        addToWhatsappActivity.startActivityForResult(intent, i);
    }
}
