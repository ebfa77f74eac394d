/*
 * Feeds a list of short videos into a RecyclerView (for example inside a ViewPager2), one full
 * item per video. Each bound item plays its video and loops it. A seek bar follows the playback
 * position and can be dragged to seek. The item also shows counts and hashtags and handles like,
 * download and share taps. Download and share both go through checkPermissionAndDownload, which
 * starts a DownLoadVideoFromUrl task. That task swaps the tapped button for a progress bar while
 * the file downloads on a worker thread, then shows a toast and, for share, opens a share chooser
 * for the saved file.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.ShortVideo;
import com.evmerio.diyemoji.creator.ultis.PermissionManager;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

import xyz.hanks.library.bang.SmallBangView;

public class VideoViewPagerAdapter extends RecyclerView.Adapter<VideoViewPagerAdapter.ViewHolder> {
    private final Context context;
    private final List<ShortVideo> list;
    /**
     * Only onLikeVideo is called from this adapter; download and share are handled here through
     * DownLoadVideoFromUrl.
     */
    private final ShortVideoListener listener;

    /**
     * On API 23 and above, context must be an AppCompatActivity, because
     * checkPermissionAndDownload casts it to request storage permissions.
     */
    public VideoViewPagerAdapter(Context context, List<ShortVideo> list, ShortVideoListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.short_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShortVideo model = list.get(position);
        holder.video.setVideoURI(Uri.parse(model.getUrl()));
        // Despite its name, the runnable reposts itself every 10 ms, not every second, and stops
        // once the video is no longer playing. Progress and max are both in milliseconds, so a
        // 15000 ms clip at 7500 ms shows the bar half full.
        holder.onEverySecond = () -> {
            if(holder.seekBar != null) {
                holder.seekBar.setProgress(holder.video.getCurrentPosition());
            }

            if(holder.video.isPlaying()) {
                holder.seekBar.postDelayed(holder.onEverySecond, 10);
            }
        };
        // Playback starts as soon as the video is prepared, and the polling loop starts with it.
        holder.video.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            holder.seekBar.setMax(holder.video.getDuration());
            holder.seekBar.postDelayed(holder.onEverySecond, 10);
        });

        // Restarting on completion makes the video loop. The loop must be posted again because the
        // previous one stopped when isPlaying turned false at the end of the clip.
        holder.video.setOnCompletionListener(mediaPlayer -> {
            mediaPlayer.start();
            holder.seekBar.setMax(holder.video.getDuration());
            holder.seekBar.postDelayed(holder.onEverySecond, 10);
        });

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The polling loop calls setProgress with fromUser false, so only real drags seek
                // the video; otherwise each poll would seek back to the position it just read.
                if(fromUser) {
                    holder.video.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Concatenating "" turns the numeric counts into text for setText.
        holder.likeNumber.setText(model.getLikes() + "");
        holder.downloadNumber.setText(model.getDownloads() + "");
        // The third counter displays the model's comment count.
        holder.shareNumber.setText(model.getComments() + "");

        // Tags are split on the exact separator ", ", so "fun, cat" becomes "#fun #cat " with a
        // trailing space. An empty tag string gives "# ".
        StringBuilder hashTag = new StringBuilder();
        for (String s : model.getTags().split(", ")) {
            hashTag.append("#").append(s).append(" ");
        }
        holder.tag.setText(hashTag);
        // Each tap flips the selected state, and the burst animation plays only when turning it
        // on. The listener is told on both transitions, using the position captured when this item
        // was bound.
        holder.like.setOnClickListener(v -> {
            if (holder.smallBangView.isSelected()) {
                holder.smallBangView.setSelected(false);
            } else {
                holder.smallBangView.setSelected(true);
                holder.smallBangView.likeAnimation();
            }
            listener.onLikeVideo(position);
        });
        // The video id becomes the file name; the last argument false means the file is only
        // saved, not shared.
        holder.download.setOnClickListener(v -> {
            checkPermissionAndDownload(holder, model.getUrl(), model.getId() + "", false);
        });

        holder.share.setOnClickListener(v -> {
            checkPermissionAndDownload(holder, model.getUrl(), model.getId() + "", true);
        });
    }

    /**
     * On API 23 and above the download runs only if both storage permissions are already held.
     * Otherwise the missing ones are requested with codes 2 (write) and 3 (read), and nothing is
     * downloaded in this call. Below API 23 the name argument is ignored and a timestamped name
     * such as "Video_" plus the current millis is used instead.
     */
    private void checkPermissionAndDownload(ViewHolder holder, String url, String name, boolean isShare) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(PermissionManager.getIntance().hasWriteExternal(context) && PermissionManager.getIntance().hasReadExternal(context))
            {
                new DownLoadVideoFromUrl(holder.process, holder.download, url, name, isShare).execute();
            }
            else{
                if(!PermissionManager.getIntance().hasWriteExternal(context))
                {
                    // A permission is requested only when both PermissionManager and the platform
                    // report it as not granted.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ((AppCompatActivity)context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        Log.d("Gambi", "WRITE_EXTERNAL_STORAGE 2");
                    }
                }

                if(!PermissionManager.getIntance().hasReadExternal(context))
                {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.d("Gambi", "READ_EXTERNAL_STORAGE 3");
                        ((AppCompatActivity)context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                3);
                    }
                }
            }
        }else{
           new DownLoadVideoFromUrl(holder.process, holder.download, url, "Video_" + System.currentTimeMillis(), isShare).execute();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the item's views, looked up once per inflated layout. onEverySecond is replaced on
     * every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        VideoView video;
        ImageView like, download, share;
        TextView likeNumber, downloadNumber, shareNumber,  tag;
        SeekBar seekBar;
        /**
         * Kept on the holder so the lambda can repost itself by reference, since a lambda cannot
         * refer to itself directly.
         */
        Runnable onEverySecond;
        ProgressBar process;
        SmallBangView smallBangView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.video = itemView.findViewById(R.id.video);
            this.like = itemView.findViewById(R.id.like);
            this.download = itemView.findViewById(R.id.download);
            this.share = itemView.findViewById(R.id.share);
            this.likeNumber = itemView.findViewById(R.id.like_amount);
            this.downloadNumber = itemView.findViewById(R.id.download_amount);
            this.shareNumber = itemView.findViewById(R.id.share_amount);
            this.tag = itemView.findViewById(R.id.tag);
            this.seekBar = itemView.findViewById(R.id.seek_bar);
            this.process = itemView.findViewById(R.id.download_process);
            this.smallBangView = itemView.findViewById(R.id.imageViewAnimation);
        }
    }

    /**
     * Downloads one video off the main thread. The progress bar and button it toggles belong to
     * the holder that was tapped.
     */
    private class DownLoadVideoFromUrl extends AsyncTask<Void, Void, File> {
        private final ProgressBar progressBar;
        private final ImageView imageView;
        private final boolean isShare;
        private final String url;
        private final String fileName;

        public DownLoadVideoFromUrl(ProgressBar progressBar, ImageView imageView, String url, String fileName, boolean isShare) {
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.url = url;
            this.fileName = fileName;
            this.isShare = isShare;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar replaces the tapped button for the duration of the download.
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected File doInBackground(Void... voids) {
            // A null result is treated as failure by onPostExecute.
            File videoFile = UltilsMethod.downLoadVideoFromURL(context, url, fileName);
            return videoFile;
        }

        @Override
        protected void onPostExecute(File videoFile) {
            super.onPostExecute(videoFile);
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Toast.makeText(context, videoFile != null ? "Downloaded" : "Download failed", Toast.LENGTH_SHORT).show();

            if (isShare && videoFile != null) {
                // The authority must match a FileProvider declared in the manifest. getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(context, "com.evmerio.diyemoji.creator.provider", videoFile);
                Log.d("bac", "uri: " + uri.getLastPathSegment());
                // Sends the content URI as EXTRA_STREAM with type video/mp4, wrapped in a chooser
                // titled "Share using".
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("video/mp4");
                Context mContext = context;
                Intent chooser = Intent.createChooser(share, "Share using");
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mContext, chooser);
            }
        }
    }

    /**
     * Callback contract for the host of the adapter; positions are adapter positions.
     */
    public interface ShortVideoListener{
        void onLikeVideo(int position);
        void onDownloadVideo(String url, String fileName);
        void onShareVideo(String url, String fileName);
    }

    /**
     * Writes a log line and then starts the activity with the given context; a null intent is
     * silently ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(final Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
