package com.evmerio.diyemoji.creator.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a StickerPack: where its picture comes from (a URL, or a file name in the pack's
 * folder), the file name it is saved under, its emojis and its file size in bytes.
 */
public class Sticker implements Parcelable {
    public String imageFileUrl;
    public String imageFileName;
    public List<String> emojis;
    public long size;

    /**
     * The thumbnail and animated arguments are not kept: no caller reads them back (a pack counts
     * as animated by its URLs).
     */
    public Sticker(String imageFileThumbnail, String imageFileUrl, String imageFileName, List<String> emojis, boolean animated) {
        this.imageFileUrl = imageFileUrl;
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    protected Sticker(Parcel in) {
        imageFileUrl = in.readString();
        imageFileName = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileUrl);
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
