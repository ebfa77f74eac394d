/*
 * Lists sticker packs in a RecyclerView, in one of two modes fixed by TYPE when the adapter is
 * built. In DOWNLOAD mode a row shows up to five sticker pictures from the stickers' own URLs, the
 * last sticker as the tray picture, and the size, publisher and random counts; a tap opens
 * EmojiPackDetailActivity. In OWN mode the pictures come from the pack's folder under the app's
 * files directory, and the bottom rows are hidden. A delete icon asks for confirmation, then drops
 * the pack from MMKV, from disk and from the shared list. Rows slide in the first time their
 * position is reached.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.loopeer.shadow.ShadowView;
import com.evmerio.diyemoji.creator.AddToWhatsappActivity;
import com.evmerio.diyemoji.creator.EmojiPackDetailActivity;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.safedk.android.utils.Logger;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class PackAdapter extends RecyclerView.Adapter<PackAdapter.ViewHolder> {
    private final UltilsMethod ultilsMethod;
    Context context;
    /**
     * The caller's list itself, not a copy: the delete action removes from it directly, and
     * getItemCount reads its size.
     */
    List<StickerPack> list;
    Random random = new Random();
    /**
     * Expected to be a PackType value; for any other value a row gets only its name and animation
     * bound.
     */
    private final int TYPE;
    /**
     * Default MMKV store, where the key "idKey" holds the set of own pack identifiers and each
     * identifier is also a key of its own.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;

    public PackAdapter(Context context, List<StickerPack> list, int TYPE) {
        this.context = context;
        this.list = list;
        this.TYPE = TYPE;
        ultilsMethod = new UltilsMethod(context);
    }

    @NonNull
    @Override
    public PackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pack, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull PackAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // position is only right at bind time, which is why the delete action looks the pack up
        // again instead of using it.
        StickerPack stickerPack = list.get(position);
        holder.item_pack_name.setText(stickerPack.name);
        setAnimation(holder.itemView, position);
        List<Sticker> stickerList = stickerPack.getStickers();
        // A recycled row may still show another pack's pictures; the slots this pack fills get
        // new ones below and the rest stay empty.
        for (ImageView slot : new ImageView[]{holder.imone, holder.imtwo, holder.imthree, holder.imfour, holder.imfive, holder.pack_try_image}) {
            Glide.with(context).clear(slot);
        }
        if (TYPE == PackType.DOWNLOAD) {
            // With a null sticker list only the name is bound, and no click listener is set on
            // this row.
            if (stickerList != null) {
                //create thumbnail
                if (stickerList.size() > 0) {
                    Glide.with(context).load(stickerList.get(0).imageFileUrl).into(holder.imone);
                    // The tray slot shows the last sticker; with a single sticker it is the same
                    // picture as the first slot.
                    Glide.with(context).load(stickerList.get(stickerList.size() - 1).imageFileUrl).into(holder.pack_try_image);
                }
                if (stickerList.size() > 1) {
                    Glide.with(context).load(stickerList.get(1).imageFileUrl).into(holder.imtwo);
                    Log.d("bac", stickerList.get(1).imageFileUrl);
                }
                if (stickerList.size() > 2) {
                    Glide.with(context).load(stickerList.get(2).imageFileUrl).into(holder.imthree);
                }
                if (stickerList.size() > 3) {
                    Glide.with(context).load(stickerList.get(3).imageFileUrl).into(holder.imfour);
                }
                if (stickerList.size() > 4) {
                    Glide.with(context).load(stickerList.get(4).imageFileUrl).into(holder.imfive);
                }
                holder.item_pack_size.setText(stickerPack.size + " " + context.getString(R.string.emoji));
                // The int additions run before the string concatenation, so nextInt(1000)
                // returning 0..999 gives a shown value of 201..1200; a new number is drawn on
                // every bind. The trailing "" makes the argument a String, so setText does not
                // treat the int as a resource id.
                holder.item_pack_downloads.setText(random.nextInt(1000) + 200 + 1 + "");
                // Same pattern as above: 0..2999 plus 1001 gives 1001..4000.
                holder.item_pack_like.setText(random.nextInt(3000) + 1000 + 1 + "");
                holder.item_pack_publisher.setText(stickerPack.publisher);
                //set on click listener
                holder.pick.setOnClickListener(view -> safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(context, EmojiPackDetailActivity.class).putExtra("sticker_pack", stickerPack)));
            }
        } else if (TYPE == PackType.OWN) {
            // TYPE never changes for an adapter, so these views, once hidden, are never shown
            // again by it, and no restore is needed for recycled rows.
            holder.line.setVisibility(View.GONE);
            holder.bottom.setVisibility(View.GONE);
            // Ends with a slash so that sticker file names can be appended directly; the tray
            // picture sits in its "try/" subfolder.
            String url = context.getFilesDir() + "/stickers_asset/" + stickerPack.identifier + "/";
            // A pack kept without a sticker list shows no pictures, as in the download branch.
            if (stickerList == null) stickerList = new ArrayList<>();
            if (stickerList.size() > 0) {
                Glide.with(context).load(url+stickerList.get(0).imageFileUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(holder.imone);
                Glide.with(context).load(url + "try/" + stickerPack.trayImageUrl).into(holder.pack_try_image);
            }
            if (stickerList.size() > 1) {
                Glide.with(context).load(url+stickerList.get(1).imageFileUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(holder.imtwo);
            }
            if (stickerList.size() > 2) {
                Glide.with(context).load(url+stickerList.get(2).imageFileUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(holder.imthree);
            }
            if (stickerList.size() > 3) {
                Glide.with(context).load(url+stickerList.get(3).imageFileUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(holder.imfour);
            }
            if (stickerList.size() > 4) {
                Glide.with(context).load(url+stickerList.get(4).imageFileUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(holder.imfive);
            }
            // Reuses the favourite icon slot as a delete button in OWN mode only.
            holder.image_view_item_pack_fav.setVisibility(View.VISIBLE);
            holder.image_view_item_pack_fav.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete));
            holder.image_view_item_pack_fav.setOnClickListener(v -> {
                new AlertDialog.Builder(context)
                        .setTitle("Remove pack")
                        .setMessage("Are you sure you want to remove this pack? This action can not remove the pack you had added to Whatsapp!")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {

                            // Continue with delete operation
                            // delete pack
                            HashSet<String> stringSet = (HashSet<String>) mmkv.decodeStringSet("idKey", new HashSet<>());
                            // Updates the id set, writes it back, and then removes the pack's own
                            // entry, so the pack is no longer listed in MMKV.
                            stringSet.remove(stickerPack.identifier);
                            mmkv.encode("idKey", stringSet);
                            mmkv.remove(stickerPack.identifier);
                            // the bound position may be stale after earlier removals
                            int removedIndex = list.indexOf(stickerPack);
                            // Removes by object rather than by position, matching the index taken
                            // just before it.
                            list.remove(stickerPack);
                            // Drops the trailing slash of url to get the pack's folder, which is
                            // then deleted with everything in it.
                            File dir = new File(url.substring(0, url.length() - 1));
                            if (ultilsMethod.deleteRecursive(dir)) {
                                Log.d("bac", "deleted " + url.substring(0, url.length() - 1));
                            } else {
                                Log.d("bac", "delete fail " + url.substring(0, url.length() - 1));
                            }
                            // indexOf gives -1 if the pack was already gone from the list, and
                            // then no row is notified.
                            if (removedIndex >= 0) {
                                notifyItemRemoved(removedIndex);
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .show();

            });
            // The pack goes under the extra key "1", which the receiving activity has to read with
            // the same key.
            holder.pick.setOnClickListener(view -> safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(context, AddToWhatsappActivity.class).putExtra("1", stickerPack)));

        }

    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on the row's inner layout when the row leaves the screen.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout pick, layout;
        TextView item_pack_size, item_pack_publisher, item_pack_name, item_pack_like, item_pack_downloads;
        ImageView image_view_item_pack_fav, imone, imtwo, imthree, imfour, imfive, pack_try_image;
        ShadowView cardView;
        LinearLayout line, bottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_pack_size = itemView.findViewById(R.id.item_pack_size);
            item_pack_publisher = itemView.findViewById(R.id.item_pack_publisher);
            item_pack_name = itemView.findViewById(R.id.item_pack_name);
            item_pack_like = itemView.findViewById(R.id.item_pack_like);
            item_pack_downloads = itemView.findViewById(R.id.item_pack_downloads);
            image_view_item_pack_fav = itemView.findViewById(R.id.image_view_item_pack_fav);

            imone = itemView.findViewById(R.id.sticker_one);
            imtwo = itemView.findViewById(R.id.sticker_two);
            imthree = itemView.findViewById(R.id.sticker_three);
            imfour = itemView.findViewById(R.id.sticker_four);
            imfive = itemView.findViewById(R.id.sticker_five);

            pack_try_image = itemView.findViewById(R.id.pack_try_image);
            cardView = itemView.findViewById(R.id.card_view);
            pick = itemView.findViewById(R.id.pick_item);
            layout = itemView.findViewById(R.id.layout);

            line = itemView.findViewById(R.id.line);
            bottom = itemView.findViewById(R.id.item_bottom);
        }

        /**
         * Acts on the inner layout view, not on itemView.
         */
        public void clearAnimation() {
            layout.clearAnimation();
        }
    }

    /**
     * Logs the call, then starts the activity in the given context; a null intent returns without
     * doing anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, @Nullable Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);

    }

    /**
     * Values for TYPE: DOWNLOAD shows remote packs, and OWN shows packs stored on the device,
     * which can be deleted.
     */
    public interface PackType {
        int DOWNLOAD = 0;
        int OWN = 1;
    }
}
