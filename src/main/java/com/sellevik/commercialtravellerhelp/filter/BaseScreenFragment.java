/*
 * Provides a fragment shell that nests a subclass's content view inside a layout with a loading
 * panel and a network-error panel, and switches between them. onCreateView inflates the shell,
 * looks up its views, gets the content from the subclass's initView and adds it to the content
 * area; onActivityCreated then calls initData. Subclasses call showDialog while loading, endDialog
 * when content is ready and netError on failure. Clicking the error panel runs the TryAgin
 * callback and returns to the loading state. baseHandler messages change the status texts, and
 * message 999 makes the next netError keep the server-error text.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;

public abstract class BaseScreenFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    public View view;
    public Activity mActivity;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment. handleMessage writes to views assigned in onCreateView, so
     * messages must only arrive after that has run.
     */
    public Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    tvLoadingDesc.setText("正在读取服务器信息..");
                    break;
                case 999:
                    // Makes the next netError leave this text in place instead of replacing it
                    // with the network hint.
                    isSerVerError = true;
                    tvNeterrorDesc.setText("服务器内部错误");
                    break;
            }
        }
    };
    private RelativeLayout rlBaseContent;
    private ImageView loadingbar;
    private RelativeLayout rlDialog;
    private LinearLayout llNetError;
    private TextView tvLoadingDesc;
    private TextView tvNeterrorDesc;
    private LinearLayout llLoading;
    private LinearLayout llNetErrorTs;
    private TryAgin tryAgin;
    private boolean isCanClick = false;
    protected boolean isSerVerError;

    public interface TryAgin {
        void onClickTryAgin(View v);
    }

    public void setTryAgin(TryAgin tryAgin) {
        this.tryAgin = tryAgin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getActivity();
        // The shell is stored in the field before any $ lookup, because $ searches this field.
        view = inflater.inflate(R.layout.ac_fragment_base, null);
        llNetErrorTs = $(R.id.ll_net_error_ts);
        llNetErrorTs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint opens the system wireless settings screen.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        rlBaseContent = $(R.id.rl_base_content);
        llLoading = $(R.id.ll_loading);
        tvLoadingDesc = $(R.id.tv_loading_desc);
        tvNeterrorDesc = $(R.id.tv_neterror_desc);
        llNetError = $(R.id.net_error);
        rlDialog = $(R.id.ll_content);
        loadingbar = $(R.id.progressBar1);
        // This local view shadows the field and holds the subclass content. It takes the content
        // area's layout params, while the method returns the shell held in the field.
        View view = initView(inflater);
        view.setLayoutParams(rlBaseContent.getLayoutParams());
        rlBaseContent.addView(view);

        return this.view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before super.onActivityCreated, by which point every view looked up in
        // onCreateView already exists.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract View initView(LayoutInflater inflater);

    public abstract HashMap<String, Object> getData();

    public abstract void putData(HashMap<String, Object> screenData);

    public abstract void setClear();

    public abstract void initFragmentData(HashMap<String, Object> data);


    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    public <K> K $(int id) {
        return (K) view.findViewById(id);
    }


    /**
     * Shows the loading panel in place of the content and starts the loading image's animation.
     * That image's drawable must be an AnimationDrawable, or the cast throws ClassCastException.
     */
    public void showDialog() {
        isCanClick = false;
        rlDialog.setVisibility(View.VISIBLE);
        rlBaseContent.setVisibility(View.GONE);
        //加载失败
        llNetError.setVisibility(View.GONE);

        loadingbar.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingbar.getDrawable()).start();

    }

    public void endDialog() {
        isCanClick = true;
        rlBaseContent.setVisibility(View.VISIBLE);
        rlDialog.setVisibility(View.GONE);
    }

    public void netError() {
        isCanClick = true;
        rlDialog.setVisibility(View.VISIBLE);
        rlBaseContent.setVisibility(View.GONE);
        loadingbar.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        //加载失败
        llNetError.setVisibility(View.VISIBLE);
        // Server-error text set through baseHandler survives one netError. The flag is then
        // cleared, so the next failure shows the network hint again.
        if (!isSerVerError) {
            tvNeterrorDesc.setText("请检查下您的手机网络信号\n再尝试刷新下");
        }
        isSerVerError = false;

        // Each call replaces the previous listener. On tap it shows the loading parts, lets the
        // TryAgin callback restart the request, then calls showDialog, which hides the content and
        // resets the panels again.
        llNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingbar.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.VISIBLE);
                llNetError.setVisibility(View.GONE);
                if (tryAgin != null) tryAgin.onClickTryAgin(v);
                showDialog();
            }
        });
    }
}
