package com.sellevik.commercialtravellerhelp.activity.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ChatMsgViewAdapter;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AssistantJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/** The assistant as the home page opens it (startAssistActivity, type 1, from home). */
	private Activity openAssistant() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startAssistActivity(home, "1", true, "", false);
		Activity assistant = app.next(home);
		assertEquals(AssistantActivity.class, assistant.getClass());
		return assistant;
	}

	/**
	 * An empty message is refused with the box's hint; a message sent shows in the conversation, and the search
	 * (from the top right's menu) finds it by a word, refusing an empty search with its own message.
	 */
	@Test
	public void messageSentIsShownAndFoundBySearch() throws Exception {
		Activity assistant = openAssistant();
		app.click(assistant, R.id.btn_send);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		app.type(assistant, R.id.et_content, "明天拜访西湖医院");
		app.click(assistant, R.id.btn_send);
		assertTrue(app.texts(assistant).contains("明天拜访西湖医院"));

		app.click(assistant, R.id.btn_ok);
		app.click(assistant, R.id.tv_search1);
		Activity search = app.next(assistant);
		assertEquals(AssistantSearchActivity.class, search.getClass());
		app.click(search, R.id.btn_search);
		assertEquals("请输入要查找的内容", ShadowToast.getTextOfLatestToast());
		app.type(search, R.id.et_search, "西湖");
		app.click(search, R.id.btn_search);
		assertTrue(app.texts(search).contains("明天拜访西湖医院"));
		app.clickItem((ListView) search.findViewById(R.id.listview), 0);
		assertTrue(search.isFinishing());
	}

	/** An incoming location message shows as a row with its address. */
	@Test
	public void incomingLocationIsShown() throws Exception {
		Activity assistant = openAssistant();
		ChatMsgEntity place = new ChatMsgEntity();
		place.setMsgType(ChatMsgViewAdapter.IMsgViewType.IMVT_COM_POS);
		place.setText("120.16,30.27,杭州市西湖区");
		ChatMsgViewAdapter adapter = new ChatMsgViewAdapter(assistant, Collections.singletonList(place));
		TextView address = adapter.getView(0, null, new ListView(assistant)).findViewById(R.id.tv_chatcontent);
		assertEquals("杭州市西湖区", address.getText().toString());
	}

	/** A scanned web sign-in code opens the sign-in confirmation, which sends the code's connection and closes. */
	@Test
	public void scannedSignInCodeIsConfirmed() throws Exception {
		Activity assistant = openAssistant();
		app.click(assistant, R.id.btn_add);
		app.click(assistant, R.id.click_sys);
		Intent scan = app.nextIntent(assistant);
		Intent result = new Intent().putExtra("result", "{\"operation\":\"sweepCodeLogin\",\"fd\":\"77\"}");
		shadowOf(assistant).receiveResult(scan, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		Activity confirm = app.next(assistant);
		assertEquals(SweepCodeLoginActivity.class, confirm.getClass());
		app.click(confirm, R.id.tv_submit);
		BackendServer.Request sent = app.request("phone/login/scan-qr-login");
		assertEquals("77", sent.fields.get("fd"));
		assertEquals("1", sent.fields.get("type"));
		assertTrue(app.waitFor(confirm::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** A sign-in the server refuses shows its message and keeps the confirmation open; a code of another kind is refused. */
	@Test
	public void refusedSignInAndOtherCodes() throws Exception {
		app.answer("src/phone/login/scan-qr-login", "{\"status\":1,\"msg\":\"二维码已过期\",\"data\":{}}");
		Activity assistant = openAssistant();
		app.click(assistant, R.id.btn_add);
		app.click(assistant, R.id.click_sys);
		Intent scan = app.nextIntent(assistant);
		shadowOf(assistant).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("result", "{\"operation\":\"pay\",\"fd\":\"77\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请重新扫码", ShadowToast.getTextOfLatestToast());

		Intent confirmIntent = new Intent(assistant, SweepCodeLoginActivity.class).putExtra("fd", "78");
		Activity confirm = app.start(confirmIntent);
		app.click(confirm, R.id.tv_submit);
		assertEquals("78", app.request("phone/login/scan-qr-login").fields.get("fd"));
		assertTrue(app.waitFor(() -> "二维码已过期".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!confirm.isFinishing());
	}
}
