/*
 * Asks for a group name and creates a chat room on the server, then opens the talk screen for it.
 * The list of users to invite arrives as the "invite_user" Intent extra. A TextWatcher shows the
 * clear icon only while the name field has text. Pressing OK runs CreateGroupRoom. It encrypts the
 * room name, the creator id and the invite list separately with AES256Cipher and posts them with
 * FinalHttp. The reply is decrypted, then parsed as JSON. A "type" of "1" shows the server message
 * as a toast. Otherwise the new room id is trimmed and the talk screen is started with the same
 * map shape that GroupListActivity builds.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.AES256Cipher;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText group_name;
    /**
     * Passed through unchanged, apart from encryption, so its format is whatever the starting
     * screen supplies.
     */
    private String invite_user;
    private ImageView del_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_name);

        invite_user = getIntent().getStringExtra("invite_user");

        group_name = (EditText) findViewById(R.id.group_name);
        del_group = (ImageView) findViewById(R.id.del_group);

        // Clicks on the text field itself fall into the default case of onClick.
        group_name.setOnClickListener(this);
        del_group.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("设置群名称");

        group_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, including the setText("") done by the clear icon, so
                // clearing the field also hides the icon.
                if (!"".equals(s.toString()))
                    del_group.setVisibility(View.VISIBLE);
                else
                    del_group.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 新建群
     */
    public void CreateGroupRoom() {
        // The dialog is closed in both the success and the failure callbacks.
        showDialog(false, "");
        AjaxParams parmas = new AjaxParams();
        // If any encryption throws, the catch only logs it and the post still goes out. It carries
        // only the params put before the failure. For example, a failure on invite_user sends just
        // room_name and create_user_id.
        try {
            parmas.put("room_name", AES256Cipher.AES_Encode(group_name.getText() + ""));
            // Creator id is company id, underscore, user id, matching the key format used by
            // GroupListActivity.
            parmas.put("create_user_id", AES256Cipher.AES_Encode(CtHelpApplication.getInstance().getCompany_id() + "_"
                    + CtHelpApplication.getInstance().getUserInfo().getUser_id()));
            parmas.put("invite_user", AES256Cipher.AES_Encode(invite_user));
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidAlgorithmParameterException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.1:9095/plugins/mucPersistent/room_create", parmas, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String content) {
                /** 网络请求成功 在这里进行相关的JSON解析即可 **/
                endDialog(false);
                // The dialog is closed before decryption, so a decryption or parse failure leaves
                // the user on this screen with no dialog.
                try {
                    // The server reply is ciphertext and must be decoded before JSON parsing.
                    // Decoding errors are caught below and only logged.
                    HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(AES256Cipher.AES_Decode(content),
                            mContext);
                    String type = http_data.get("type") + "";
                    // Only "1" counts as failure. Any other value, including "null" when the key
                    // is missing, goes to the success branch.
                    if ("1".equals(type))
                        ToastHelper.show(mContext, http_data.get("msg") + "");
                    else {
                        // data is cast to a map, and room_id is read from it on the lines that
                        // follow.
                        HashMap<String, Object> data = (HashMap<String, Object>) http_data.get("data");
                        HashMap<String, Object> datainfo = new HashMap<String, Object>();
                        // Keeps the part after the first underscore, so a room_id of "12_7"
                        // becomes "7".
                        datainfo.put("user_id", (data.get("room_id") + "").split("_")[1]);
                        // The name is read from the field again here, so it is whatever the field
                        // holds when the reply arrives.
                        datainfo.put("realname", group_name.getText() + "");
                        datainfo.put("role_description", CtHelpApplication.getInstance().getCompany_id());
                        datainfo.put("named", group_name.getText() + "");
                        datainfo.put("mobile", "");
                        datainfo.put("head_pic", "");
                        datainfo.put("gender", "");

                        StartActivityManager.startTalkActivity(mActivity, (data.get("room_id") + "").split("_")[1],
                                group_name.getText() + "", datainfo, 2);
                    }

                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                /** 网络请求失败 **/
                NetErrorEndDialog(true);
                // Failure closes the dialog with NetErrorEndDialog(true), whereas success uses
                // endDialog(false).
                System.out.println(strMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before this switch runs.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.ll_button1:
            finish();
            break;
        case R.id.btn_ok:
            // Each press starts a new create request with the current field contents.
            CreateGroupRoom();
            break;
        case R.id.del_group:
            // Clearing the text triggers the TextWatcher, which hides this icon again.
            group_name.setText("");
            break;
        default:
            break;
        }
    }
}
