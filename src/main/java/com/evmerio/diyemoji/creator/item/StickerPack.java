/*
 * Carries a sticker pack's metadata and sticker list between screens as a Parcelable. There are
 * three public constructors: the empty one, the long server form, and the short form that sets the
 * metadata and the animated flag. The long form delegates to the short one and then adds the tray
 * URL and the size. writeToParcel and the Parcel constructor must keep the same field order, since
 * a Parcel is read back by position.
 */
package com.evmerio.diyemoji.creator.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack in WhatsApp's shape, passed in intents, kept in MMKV (own packs) and in Hawk
 * (packs added to WhatsApp). trayImageUrl is the source of the tray picture, size the sticker
 * count as text, imageDataVersion the version WhatsApp compares to refresh a pack.
 */
public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String trayImageUrl;
    public String size;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    /**
     * Starts at 1 for every public constructor; only the Parcel constructor and setVersion change
     * it.
     */
    public int imageDataVersion = 1;
    /**
     * False unless assigned directly or read from a Parcel; no constructor or setter here sets it.
     */
    public boolean avoidCache;
    public boolean animated;
    /**
     * Begins as an empty list; setStickers stores the given list itself, so later changes to that
     * list show through getStickers.
     */
    private List<Sticker> stickers = new ArrayList<>();

    /**
     * An empty pack, the default MMKV hands back for a missing entry.
     */
    public StickerPack() {
    }

    /**
     * The form the packs from the server and own packs are built with. The arguments from downloads
     * to userId are not kept: nothing reads them.
     */
    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String size, String downloads, String premium, String trusted, String created, String user,
                       String userImage, String userId, String publisherEmail, String publisherWebsite,
                       String privacyPolicyWebsite, String licenseAgreementWebsite) {
        // Delegates with animated false; the tray URL and size are assigned afterwards because the
        // short form takes no such parameters.
        this(identifier, name, publisher, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite,
                licenseAgreementWebsite, false);
        this.trayImageUrl = trayImageUrl;
        this.size = size;
    }

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                       boolean animated) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.animated = animated;
    }

    /**
     * Reads in exactly the order writeToParcel writes: ten strings, the version int, one byte for
     * each boolean, then the stickers.
     */
    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        trayImageUrl = in.readString();
        size = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        avoidCache = in.readByte() != 0;
        animated = in.readByte() != 0;
        // Each sticker is rebuilt through Sticker.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(trayImageUrl);
        dest.writeString(size);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeInt(imageDataVersion);
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeByte((byte) (animated ? 1 : 0));
        // Written last, after the fixed fields; a new field must be added to both methods at the
        // same place in the sequence.
        dest.writeTypedList(stickers);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * getVersion and setVersion read and write imageDataVersion under another name.
     */
    public int getVersion() {
        return imageDataVersion;
    }

    public void setVersion(int version) {
        imageDataVersion = version;
    }

    /**
     * 0 because the pack holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
