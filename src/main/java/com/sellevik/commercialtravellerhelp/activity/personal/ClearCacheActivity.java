/*
 * Shows how much space the assistant and chat caches take, and lets the user wipe either one. A
 * Runnable on the main-thread handler measures the space and stores the figure in size. A second
 * later, message 2 puts that figure on the label and stops the animation. Each confirmed wipe sets
 * isStart and starts the message-101 frame loop. It then deletes database rows and cache folders
 * on a new thread, and finally posts the same Runnable so the label is re-measured after the
 * deletion.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.TalkMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.FileSizeUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalDb;

/**
 * 清空缓存
 */
public class ClearCacheActivity extends BaseActivity {
    private TextView tvCacheMb;
    private ImageView imgClear;
    /**
     * Frames shown in turn by message 101; the last one, icon_clear_1, is also the idle image that
     * message 2 sets.
     */
    private int[] imgIds = {R.drawable.icon_clear_2, R.drawable.icon_clear_3, R.drawable.icon_clear_4, R.drawable.icon_clear_5, R.drawable.icon_clear_6, R.drawable.icon_clear_7, R.drawable.icon_clear_1};
    /**
     * Index of the next frame to show; the modulo in message 101 keeps it within 0..6.
     */
    private int position = 0;
    /**
     * A confirmed wipe sets this and message 2 clears it; while it is true, message 101 schedules
     * itself again.
     */
    private boolean isStart = false;//用于控制动画播放
    /**
     * Written by runnable and read by message 2; it holds a two-decimal total plus "MB", such as
     * "1.73MB".
     */
    private String size;
    DBHelper dbHelper;

    /**
     * Created again on each confirmed chat wipe, using the current user id as the database name.
     */
    protected FinalDb finalDb;

    /**
     * The label shows a placeholder until the first measurement. Posting runnable to the handler
     * makes it run on the main thread once onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_clear_cache);
        hideRight();
        setTitle("清空缓存");
        dbHelper = new DBHelper(mContext);
        tvCacheMb = (TextView) findViewById(R.id.tv_cache_mb);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        tvCacheMb.setText("计算中..");
        handler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_clear_chat_cache:
                // Button id 1 confirms the wipe; id 0 only closes the dialog.
                new CustomTsDialog(mContext, "确定清空所有聊天记录？", "清空聊天记录", "取消", 1, new CustomTsDialog.ButtonClick() {
                    @Override
                    public void setonButtonClick(int b_id, String tag) {
                        switch (b_id) {
                            case 0:

                                break;
                            case 1:
                                finalDb = null;
                                finalDb = FinalDb.create(mContext, CtHelpApplication.getInstance().getUserInfo().getUser_id(), true, 2, new FinalDb.DbUpdateListener() {
                                    @Override
                                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                                    }
                                });
                                isStart = true;
                                // Starting at 0 makes the loop begin with icon_clear_2. The
                                // assistant wipe below skips this reset and continues from
                                // wherever the last loop stopped.
                                position = 0;
                                handler.sendEmptyMessage(101);
                                // Deletion runs off the main thread so the animation keeps
                                // stepping. When it finishes, runnable is posted back so measuring
                                // and the label update happen on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalDb.deleteAll(TalkMsgEntity.class);
                                        finalDb.deleteAll(TalkHistoryMsgEntity.class);
                                        FileSizeUtil.DeleteFile(Tools.getCachePath("chat", "imgCache"));
                                        // The assistant wipe clears this image-loader folder as
                                        // well.
                                        FileSizeUtil.DeleteFile(StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                                                "p2p/ImgCache/Img").getAbsolutePath());
                                        handler.post(runnable);
                                    }
                                }).start();
                                break;
                        }
                    }
                });
                break;
            case R.id.ll_clear_assit_cache:
                new CustomTsDialog(mContext, "确定清空我的助手中所有的缓存数据？（包括地点收藏、图片、文字和语音记录）", "清空助手记录", "取消", 2, new CustomTsDialog.ButtonClick() {
                    @Override
                    public void setonButtonClick(int b_id, String tag) {
                        switch (b_id) {
                            case 0:

                                break;
                            case 1:
                                isStart = true;
                                handler.sendEmptyMessage(101);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "imgCache"));
                                        FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "voiceCache"));
                                        FileSizeUtil.DeleteFile(StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                                                "p2p/ImgCache/Img").getAbsolutePath());
                                        // The current user's rows are removed last; the posted
                                        // runnable then measures the cache folders again.
                                        dbHelper.deleteall(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                                        handler.post(runnable);
                                    }
                                }).start();
                                break;
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Built as a field while the activity is constructed, so its messages are handled on the main
     * thread.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    imgClear.setImageResource(imgIds[position]);
                    // For example, position 6 gives (6 + 1) % 7 = 0, which wraps to the first
                    // frame.
                    position = (position + 1) % imgIds.length;
                    if (isStart) {
                        handler.sendEmptyMessageDelayed(101, 500);
                    } else {
                        // Reached when a 101 that was already queued fires after message 2 has
                        // cleared isStart. That frame then ends the loop with icon_clear_2 on
                        // screen instead of icon_clear_1.
                        imgClear.setImageResource(R.drawable.icon_clear_2);
                    }
                    break;
                case 2:
                    tvCacheMb.setText("已占空间" + size);
                    position = 0;
                    isStart = false;
                    imgClear.setImageResource(R.drawable.icon_clear_1);
                    break;
            }
        }
    };


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sums the assistant and chat cache roots, each queried with unit code 3. For example,
            // 1.234 + 0.5 = 1.734 formats as "1.73MB".
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            size = df.format(
                    FileSizeUtil.getFileOrFilesSize(Tools.getCachePath("assist", ""), 3)
                            + FileSizeUtil.getFileOrFilesSize(Tools.getCachePath("chat", ""), 3)
            ) + "MB";

            // Because message 2 waits one second, the animation after a wipe keeps running for at
            // least that long before it stops.
            handler.sendEmptyMessageDelayed(2,1000);
        }
    };
}
