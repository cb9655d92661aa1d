/*
 * Shows a confirm/cancel dialog from the dialog_commom layout through chained setters. The setters
 * only store fields; onCreate, which the platform runs when the dialog is first created or shown,
 * inflates the layout and initView copies those fields into the views, so setters called after
 * that point have no visible effect. Button taps are reported to the OnCloseListener given to the
 * constructor.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

public class CommomDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private String content,title;
    /**
     * Set only by the constructor that takes it; when null, confirm does nothing and cancel just
     * dismisses.
     */
    private OnCloseListener listener;
    private String positiveName, negativeName;
    private TextView submitTxt,contentTxt,titleTxt;
    private TextView cancelTxt;
    private boolean isNegativeButtonable=true;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;

    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;

    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, String content) {
        // Uses the app's dialog style as the theme.
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;

    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;

    }

    /**
     * Sets both back-key and outside-touch cancelling, but onCreate then forces outside touch off,
     * so that part only holds if set again after the dialog is created.
     */
    public CommomDialog setDialogCancelable(boolean isCancelable){
        setCancelable(isCancelable);       //返回键是否可取消
        setCanceledOnTouchOutside(isCancelable);        //点击空白处是否可取消
        return this;
    }

    /**
     * This overload takes a String, so a string argument picks it and the text goes to the
     * layout's title view rather than the window title.
     */
    public CommomDialog setTitle(String title){
        this.title=title;
        return this;
    }


    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    /**
     * When false, initView hides both the cancel button and the line_dialog view.
     */
    public CommomDialog setNegativeButtonable(boolean isNegativeButtonable){
        this.isNegativeButtonable=isNegativeButtonable;
        return this;
    }
    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        //点击外部不可取消dialog
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        contentTxt = (TextView)findViewById(R.id.content);
        titleTxt = (TextView)findViewById(R.id.title);
        submitTxt = (TextView)findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView)findViewById(R.id.cancel);
        View  viewById = findViewById(R.id.line_dialog);
        cancelTxt.setOnClickListener(this);
        // Positive, negative and title texts replace the layout's defaults only when non-empty;
        // content is set whatever its value.
        contentTxt.setText(content);
        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }

        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
        if (isNegativeButtonable){
            cancelTxt.setVisibility(View.VISIBLE);
            viewById.setVisibility(View.VISIBLE);
        }else {
            cancelTxt.setVisibility(View.GONE);
            viewById.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm reports true but leaves the dialog open, so the listener has to dismiss it;
            // cancel reports false and then dismisses.
            case R.id.submit:
                if (listener!=null){
                    listener.onClick(this,true);
                }
                break;
            case R.id.cancel:
                if (listener!=null){
                    listener.onClick(this,false);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives the dialog itself and whether confirm (true) or cancel (false) was tapped.
     */
    public interface  OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }
}
