/*
 * Previews the video at path in a JzvdStd player that starts playing at once. When the isPlay
 * extra is false, a frame of the video is saved as a PNG cover in the cache, and a "next" button
 * opens UpDataVideoActivity with the video and cover paths. When that screen returns OK, its
 * videoRow is passed back to this activity's caller and the activity finishes. Playback is
 * released on pause, and a back press is first offered to the player.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.Hashtable;

public class PlayActivity extends BaseActivity {
    private String path;
    private String photoPath;

    private JzvdStd VideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        setTitle("视频预览");
        path = getIntent().getStringExtra("path");
        photoPath = getIntent().getStringExtra("photoPath");
        // In pure playback mode the photoPath extra is kept as it is; otherwise it is replaced by
        // a fresh cover file in the cache.
        if (getIntent().getBooleanExtra("isPlay", false)) {
            hideRight();
        } else {
            photoPath = Tools.getCachePath("assist", "imgCache");
            // For example "<cache dir>/<current millis>video.png"; the timestamp keeps each cover
            // file distinct.
            photoPath = photoPath + "/" + System.currentTimeMillis() + "video" + ".png";
            // The frame is scaled to at most 512 px on its longer side. If no frame can be read,
            // null is passed to saveBitmap.
            Bitmap face = createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            PictureUtils.saveBitmap(face, photoPath);
            setRight("下一步", new TitleClick() {
                @Override
                public void onRightClick(View v) {
                    Intent intent = new Intent(mContext, UpDataVideoActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("photoPath", photoPath);
                    // The request code 1031 is matched in onActivityResult.
                    startActivityForResult(intent, 1031);
                }
            });
        }

        initView();

    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    //获取视频截图
    private Bitmap createVideoThumbnail(String url, int kind) {
        // Any failure to open or read the source yields null; the retriever is released in every
        // case.
        Bitmap bitmap = null;
//      MediaMetadataRetriever是android中定义好的一个类，提供了统一的接口，用于从输入的媒体文件中取得帧和元数据
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network sources use the overload that takes request headers, here an empty map.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // A negative time asks the retriever for any representative frame rather than one at a
            // given position.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null) return null;

        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                // Example: 1920x1080 gives scale 512/1920 ≈ 0.2667, so the result is 512x288;
                // frames with no side over 512 are returned unscaled.
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // Center-crops to 96x96 and recycles the full-size frame; other kinds return the frame
            // unchanged.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload leaves this preview open.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1031){
            Intent intent = new Intent();
            intent.putExtra("videoRow", data.getSerializableExtra("videoRow"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    private void initView() {
        VideoPlayerStandard = (JzvdStd) findViewById(R.id.custom_videoplayer_standard);
        VideoPlayerStandard.backButton.setVisibility(View.GONE);
        // A static setting, so it applies to every JzvdStd player in the process.
        JzvdStd.SAVE_PROGRESS = true;
        VideoPlayerStandard.setUp(path
                , "", 0);

        // Simulates a tap on start so playback begins without user action.
        VideoPlayerStandard.startButton.performClick();

    }

}
