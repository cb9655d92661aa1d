/*
 * Wraps an iFlytek SpeechRecognizer in a process-wide singleton that turns microphone speech into
 * text and passes it to a caller-supplied listener. Both entry points first request the microphone
 * permission. When it is granted, they store the listener, create a fresh recognizer, apply
 * setParam and start listening. showTalkInputDialog adds a modal dialog whose image follows the
 * input volume and whose dismissal stops listening. startTalk(Activity, ...) listens without a
 * dialog and sets intelligent. The shared recognizerListener starts listening again after end of
 * speech or an error while a dialog is showing or intelligent is set, so recognition keeps running
 * in a loop.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.List;

public class TalkInputDialogManager {
    /**
     * Single shared instance created lazily by getInsatance; its fields carry state across dialog
     * and dialog-less sessions.
     */
    private static TalkInputDialogManager manager;
    // 语音识别

    private SpeechRecognizer mIat;// 语音听写对象
    /**
     * Receives every parsed recognition result; it is replaced on each successful permission
     * grant.
     */
    private TalkInputListener talkInputListener;
    /**
     * Whether this dialog is showing decides if recognizerListener restarts listening after end of
     * speech or an error.
     */
    Dialog dialog;
    /**
     * While true, listening restarts even with no dialog; showTalkInputDialog clears it and
     * startTalk(Activity, ...) sets it.
     */
    public boolean intelligent;
    ImageView talk_input_img;
    /**
     * Eight volume images ordered from quietest to loudest, indexed by the bands in
     * onVolumeChanged.
     */
    private int[] talk_volume_img = {R.drawable.talk_input_volume_0,R.drawable.talk_input_volume_1,
            R.drawable.talk_input_volume_2,R.drawable.talk_input_volume_3,R.drawable.talk_input_volume_4,
            R.drawable.talk_input_volume_5,R.drawable.talk_input_volume_6,R.drawable.talk_input_volume_7};
    private TalkInputDialogManager(){
    }
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TalkInputDialogManager getInsatance(){
        if(manager == null){
            manager = new TalkInputDialogManager();

        }
        return manager;
    }


    /**
     * Uses request code 100; if the permission is denied, only a toast is shown and no recognizer
     * or dialog is created.
     */
    public void showTalkInputDialog(Context activity, TalkInputListener talkInputListener){
        AndPermission.with(activity)
                .requestCode(100)
                .permission(Permission.MICROPHONE)//麦克风权限
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        TalkInputDialogManager.this.talkInputListener = talkInputListener;
                        intelligent = false;
                        // setParam writes to mIat, so it must run after this assignment and before
                        // listening starts.
                        mIat = SpeechRecognizer.createRecognizer(activity,null);
                        setParam();
                        dialog = new Dialog(activity,R.style.dialog);
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_talk_input,null);
                        Button btn_ok = view.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Neither button stops recognition itself; both rely on the
                                // dismiss listener registered below to call stopTalk.
                                dialog.dismiss();
                            }
                        });
                        Button btn_cancel = view.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        talk_input_img = view.findViewById(R.id.talk_input_img);
                        dialog.setContentView(view);
                        // Touching outside does not close the dialog, so it closes only through
                        // the buttons or by cancelling, and either way the dismiss listener runs.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // stopTalk acts only if the recognizer is currently listening.
                                stopTalk();
                            }
                        });
                        startTalk();
                        dialog.show();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(activity,"请开启麦克风/录音权限");
                    }
                }).start();

    }

    /**
     * The isListening guard makes a second call during an active session a no-op.
     */
    public void startTalk(){
        if(mIat != null && !mIat.isListening()){
            mIat.startListening(recognizerListener);
        }
    }
    public void stopTalk(){
        if(mIat != null && mIat.isListening()){
            mIat.stopListening();
        }
    }
    /**
     * Unlike stopTalk, this calls stopListening without first checking isListening.
     */
    public void stopTalkIng(){
        if(mIat != null){
            mIat.stopListening();
        }
    }

    /**
     * Dialog-less session using the same permission flow and request code as showTalkInputDialog.
     */
    public void startTalk(Activity mActivity, TalkInputListener talkInputListener){
        AndPermission.with(mActivity)
                .requestCode(100)
                .permission(Permission.MICROPHONE)//麦克风权限
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        TalkInputDialogManager.this.talkInputListener = talkInputListener;
                        // A detached ImageView gives onVolumeChanged a target when there is no
                        // dialog; the images set on it are never displayed.
                        talk_input_img = new ImageView(mActivity);
                        mIat = SpeechRecognizer.createRecognizer(mActivity,null);
                        setParam();
                        if(mIat != null && !mIat.isListening()){
                            mIat.startListening(recognizerListener);
                        }
                        // Set only after listening has been started; stays true until a dialog
                        // session starts, which clears it.
                        intelligent = true;
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(mActivity,"请开启麦克风/录音权限");
                    }
                }).start();

    }



    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // Maps the volume to an image index, for example 0 to 0, 3 to 1, 10 to 3, 20 to 6, and
            // 22 or above to 7; a negative value also reaches the final branch and gets index 7.
            if(i == 0){
                talk_input_img.setImageResource(talk_volume_img[0]);
            }else if(i>0 && i<4){
                talk_input_img.setImageResource(talk_volume_img[1]);
            }else if(4<=i && i<8){
                talk_input_img.setImageResource(talk_volume_img[2]);
            }else if(8 <= i && i<12){
                talk_input_img.setImageResource(talk_volume_img[3]);
            }else if(12<=i && i<15){
                talk_input_img.setImageResource(talk_volume_img[4]);
            }else if(15<=i && i<19){
                talk_input_img.setImageResource(talk_volume_img[5]);
            }else if(19<=i && i<22){
                talk_input_img.setImageResource(talk_volume_img[6]);
            }else {
                talk_input_img.setImageResource(talk_volume_img[7]);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e("onBeginOfSpeech","onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            // Restarts right after end of speech so that dictation continues for as long as the
            // dialog stays open.
            if(dialog != null && dialog.isShowing()){
                mIat.startListening(recognizerListener);
            }
            if(intelligent){//智能对话
                if(mIat != null){
                    mIat.startListening(recognizerListener);
                }
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // JsonParser turns the JSON result string (result_type is json) into text; because
            // asr_ptt is "1", several partial results can arrive per utterance, and each is
            // forwarded without using the last-result flag.
            String re = JsonParser.parseIatResult(recognizerResult.getResultString());
            talkInputListener.onResult(re);
        }

        @Override
        public void onError(SpeechError speechError) {
            speechError.getPlainDescription(true);
            Log.e("onError",speechError.getErrorDescription());
            // Retries listening 2 seconds after any error while the dialog is showing or
            // intelligent is set; the Handler is bound to the thread that delivers the callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if((dialog != null && dialog.isShowing()) || intelligent){
                        mIat.startListening(recognizerListener);
                    }
                }
            },2000);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Logs the init code and shows a toast with the error code when it is non-zero.
     */
    private static InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.debug("shunji","SpeechRecognizer init() code = " + code);
            if (code != 0) {
                ToastUtil.showToast(CtHelpApplication.getAppContext(), "初始化失败，错误码：" + code);
            }
        }
    };
    // SpeechRecognizer听写参数设置
    public void setParam(){
        // 识别领域
        mIat.setParameter("cloud_grammar",null);
        // 设置听写行业
        mIat.setParameter("subject", null);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000");

        //设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter("asr_ptt","1");
    }


    /**
     * Callback implemented by callers; onResult receives each piece of recognized text.
     */
    public interface TalkInputListener{
        void onResult(String str);
    }

    /**
     * Cancels any running recognition before releasing the recognizer.
     */
    public void onDestroy(){
        if(mIat != null){
            mIat.cancel();
            mIat.destroy();
        }
    }
}
