/*
 * Holds the chat constants (server host, service URLs and a refresh intent action) and a lazily
 * created singleton with static chat state. On the first getInstance call, it stores the Context,
 * builds a CustomNotification and opens a FinalDb named by the current user's id at version 2. It
 * then saves an empty TalkMsgEntity and an empty TalkHistoryMsgEntity, printing and swallowing any
 * failure. exit drops the singleton, so the next getInstance repeats this setup, possibly for
 * another user.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.TalkMsgEntity;
import com.sellevik.commercialtravellerhelp.push.CustomNotification;

import net.tsz.afinal.FinalDb;

@SuppressLint("SimpleDateFormat")
public class TalkManager {
    public static final String WORK_SPACE = "@chat.service.chathost.example/chatres";
    public static final String TALK_SERVER_IP = "203.0.113.10";
    private static final String SRC_NAME = "chatres";
    public static final String SERVER_CHATURL = "http://" + TALK_SERVER_IP
            + ":9095/plugins/mucPersistent/";
    public static final String TALKMANAGER_REFRESH_INTENT = "com.sellevik.commercialtravellerhelp.utils.talk_refresh";
    public static boolean isTalking;//现在是否处于聊天界面

    private static final String UP_IMG_URL = "http://" + TALK_SERVER_IP
            + ":9095/plugins/uploadfile/upload";// 文件上传地址

    public static boolean openTalk = true;
    /**
     * Starts empty for each new instance, so it resets after exit and a fresh getInstance.
     */
    private String nowTalkTargetId = "";

    private static boolean isDestory;
    private static FinalDb finalDb;
    private static CustomNotification notification;
    private static Context context;
    private static TalkManager manager;
    Handler handler = new Handler();
    private TalkManager(){

    }
    public String getNowTalkTargetId() {
        return nowTalkTargetId;
    }
    public void setNowTalkTargetId(String nowTalkTargetId) {
        this.nowTalkTargetId = nowTalkTargetId;
    }
    public static void exit(){
        manager = null;
    }
    /**
     * The context argument is used only when the instance is created; later calls ignore it.
     */
    public static synchronized TalkManager getInstance(Context context){
        if(manager == null ){
            manager = new TalkManager();
            TalkManager.context = context;
            notification = new CustomNotification(TalkManager.context);
            finalDb = null;
            // The database name is the logged-in user's id, so each user gets a separate database,
            // opened at version 2 with an upgrade callback that does nothing.
            finalDb = FinalDb.create(context,CtHelpApplication.getInstance().getUserInfo().getUser_id(), true, 2,
                    new FinalDb.DbUpdateListener() {

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                        }
                    });
            // Blank entities are saved once per instance creation; an exception here is printed
            // and does not prevent the instance from being returned.
            try{
                finalDb.save(new TalkMsgEntity());
                finalDb.save(new TalkHistoryMsgEntity());
            }catch (Exception e){
                e.printStackTrace();
            }

            isDestory = false;



        }
        return manager;
    }

}
