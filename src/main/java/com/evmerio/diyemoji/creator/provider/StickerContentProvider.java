// WhatsApp sticker-pack provider: answers metadata, stickers and sticker-file queries for the packs
// kept in Hawk under "whatsapp_sticker_packs". Files are in filesDir/stickers_asset/<id>, the tray
// in its try/ folder.
package com.evmerio.diyemoji.creator.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class StickerContentProvider extends ContentProvider {
    /**
     * Every URI this provider matches is built on this authority, and the MIME types from getType
     * embed it.
     */
    public static final String AUTHORITY = "com.evmerio.diyemoji.creator.provider.StickerContentProvider";
    private static final String METADATA = "metadata", STICKERS = "stickers", STICKERS_ASSET = "stickers_asset";
    private static final int METADATA_CODE = 1, METADATA_CODE_FOR_SINGLE_PACK = 2, STICKERS_CODE = 3, STICKERS_ASSET_CODE = 4;
    /**
     * Unknown paths match as NO_MATCH, which query and getType reject with
     * IllegalArgumentException and openAssetFile answers with null.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // The star matches exactly one path segment, so metadata/<id> selects one pack while bare
        // metadata lists all packs.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    @Override
    public boolean onCreate() {
        // A provider can start before Application.onCreate has built Hawk.
        if (!Hawk.isBuilt()) Hawk.init(getContext()).build();
        // Returning true tells the system the provider loaded.
        return true;
    }

    /**
     * Linear scan of the stored list; on duplicate identifiers the first wins, and a missing key
     * yields the empty default list and so null.
     */
    private StickerPack findPack(String identifier) {
        List<StickerPack> packs = Hawk.get("whatsapp_sticker_packs", new ArrayList<StickerPack>());
        for (StickerPack pack : packs) if (pack.identifier.equals(identifier)) return pack;
        return null;
    }

    /**
     * Builds a fresh MatrixCursor on every call from the list in Hawk, so changes to the stored
     * packs show on the next query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = MATCHER.match(uri);
        MatrixCursor cursor;
        if (code == STICKERS_CODE) {
            cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            StickerPack pack = findPack(uri.getLastPathSegment());
            // An unknown pack gives an empty cursor, not an error; each sticker's emojis are
            // joined with commas, so two emojis a and b become "a,b".
            if (pack != null) for (Sticker sticker : pack.getStickers())
                cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
        } else if (code == METADATA_CODE || code == METADATA_CODE_FOR_SINGLE_PACK) {
            cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                    "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
                    "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website",
                    "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
                    "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"});
            List<StickerPack> packs = Hawk.get("whatsapp_sticker_packs", new ArrayList<StickerPack>());
            for (StickerPack p : packs) {
                // For a single-pack URI only the pack whose identifier equals the last segment is
                // added; an unknown identifier leaves the cursor empty.
                if (code == METADATA_CODE_FOR_SINGLE_PACK && !p.identifier.equals(uri.getLastPathSegment())) continue;
                // Both store-link columns are empty strings, and the two flags are written as 1 or
                // 0 ints.
                cursor.addRow(new Object[]{p.identifier, p.name, p.publisher, p.trayImageFile, "", "",
                        p.publisherEmail, p.publisherWebsite, p.privacyPolicyWebsite, p.licenseAgreementWebsite,
                        p.imageDataVersion, p.avoidCache ? 1 : 0, p.animated ? 1 : 0});
            }
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers registered on this URI are told to re-query when a change is notified for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Non-asset URIs return null here rather than throwing as query does.
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) return null;
        List<String> segments = uri.getPathSegments();
        // For stickers_asset/p1/tray.png the segments are [stickers_asset, p1, tray.png].
        String identifier = segments.get(1), fileName = segments.get(2);
        StickerPack pack = findPack(identifier);
        if (pack == null) return null;
        File dir = new File(getContext().getFilesDir(), STICKERS_ASSET + "/" + identifier);
        // A name is served only when it is the pack's tray or one of its stickers' file names; any
        // other name returns null.
        boolean known = fileName.equals(pack.trayImageFile);
        // The folder is switched before the sticker loop, so a name that is both the tray and a
        // sticker is read from the try folder.
        if (known) dir = new File(dir, "try");
        for (Sticker sticker : pack.getStickers()) known |= fileName.equals(sticker.imageFileName);
        if (!known) return null;
        // ParcelFileDescriptor.open throws FileNotFoundException when the file is absent, and that
        // reaches the caller; UNKNOWN_LENGTH lets the reader read to the end of the file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(dir, fileName),
                ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        // Cursor types are dir for lists (all packs, a pack's stickers) and item for a single
        // pack.
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Trays are written as PNG, stickers as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The provider is read-only; insert, delete and update all throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
