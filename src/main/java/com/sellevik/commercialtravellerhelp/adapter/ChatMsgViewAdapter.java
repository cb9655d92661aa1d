/*
 * Binds a list of chat message entities to list rows, choosing a layout and a binding path from
 * each entity's message type: text, image, location, sound, card or history divider. getView
 * inflates a row and fills a ViewHolder. It then shows or hides a coloured category header by
 * comparing the row with the one above, runs the type-specific binding, and finally sets the
 * send-status indicators and the avatar. Long presses open a popup that copies text or deletes the
 * message from both the DBHelper store and the backing list. One shared MediaPlayer plays voice
 * clips, while a Timer and AudioAnimationHandler cycle the playing icon and refresh the list.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.chattools.ExpressionUtil;
import com.sellevik.commercialtravellerhelp.chattools.PhotoUtil;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMsgViewAdapter extends BaseAdapter {

	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	/**
	 * Backing list shared with the caller by reference. The delete popup removes from it and sound
	 * taps change its read flags, so the caller sees these edits.
	 */
	private List<ChatMsgEntity> coll;
	/**
	 * Host activity. Image and location taps can call setResult and finish on it, so it must be
	 * the screen that expects those results.
	 */
	private Activity ctx;
	private LayoutInflater mInflater;
	/**
	 * When false, tapping a location row opens LocationMapActivity. When true, the tap returns the
	 * coordinates as the host's result and finishes it.
	 */
	private boolean boolpostion = false;
	private View popview;
	private PopupWindow popWindow;
	/**
	 * One player serves every sound row, so only one clip plays at a time. A tap on any sound row
	 * while a clip plays stops and resets the player instead of switching clips.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Optional receiver for resend requests. Tapping the failure icon of an outgoing row posts a
	 * message with what = message type, arg1 = position and obj = the entity.
	 */
	private Handler handler;
	private DBHelper dbHelper;
	private ImageLoader loader;
	/**
	 * Set once the category scan in getView has matched a row. While it is true the scan is
	 * skipped, so setTypeName(false) is needed to run it again.
	 */
	private boolean isTypeName;
	/**
	 * TypeName and time are what the scan matches against. time is compared with the part of each
	 * entity's dateTime before its first space.
	 */
	private String TypeName;
	private String time;
	/**
	 * Only checked for null in getView before the scan runs.
	 */
	private ListView listView;
	/**
	 * Index of the first row whose date part and type name match time and TypeName, written by the
	 * scan in getView. It keeps its last value when no row matches.
	 */
	public int position1;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Current animation frame, 0 to 2. The timer task advances it on its own thread, and
	 * playAudioAnimation resets it.
	 */
	private int index = 0;
	/**
	 * Handler for the clip that is animating now. Starting a new clip first sends it what = 3, so
	 * the previous row's icon goes back to its idle drawable.
	 */
	private AudioAnimationHandler audioAnimationHandler = null;
	/**
	 * Scratch field reused by each image binding to hold the URL being loaded.
	 */
	String imageurl = "";
	private int width;
	/**
	 * Loader options built in the constructor: memory and disk caching, with corners rounded by a
	 * RoundedBitmapDisplayer of radius 5.
	 */
	private DisplayImageOptions options;

	public boolean isBoolpostion() {
		return boolpostion;
	}

	public void setBoolpostion(boolean boolpostion) {
		this.boolpostion = boolpostion;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Leaves every field at its default, including a null list, inflater and player. getCount,
	 * getView and the sound handlers depend on what the two-argument constructor sets up.
	 */
	public ChatMsgViewAdapter() {

	}

	/**
	 * Starts a 500 ms timer that drives the play icon of one sound entity. Any earlier timer is
	 * cancelled and index is reset to 0, so while playing the ticks send frames 1, 2, 0, 1 and so
	 * on. Ticks where the player is idle send what = 3, which restores the idle icon. The task
	 * cancels the timer only after it has seen the player playing once, so a clip that has not
	 * started yet does not end the animation early.
	 */
	private void playAudioAnimation(ChatMsgEntity chatMsgEntity) {
		index = 0;
		stopTimer();
		mTimer = new Timer();
		// Resets the previous clip's icon before its handler is replaced, because the old timer
		// was already cancelled by stopTimer and cannot do it.
		if (audioAnimationHandler != null) {
			Message message = new Message();
			message.what = 3;
			audioAnimationHandler.sendMessage(message);
		}
		// Created on the calling thread, which is the UI thread for the click handlers here.
		// handleMessage and its notifyDataSetChanged therefore run there, while the timer thread
		// only posts messages.
		audioAnimationHandler = new AudioAnimationHandler(chatMsgEntity);
		mTimerTask = new TimerTask() {
			boolean hasPlayed = false;

			public void run() {
				if (mediaPlayer.isPlaying()) {
					hasPlayed = true;
					index = (index + 1) % 3;
					Message message = new Message();
					message.what = index;
					audioAnimationHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 3;
					audioAnimationHandler.sendMessage(message);
					if (hasPlayed) {
						stopTimer();
					}

				}
			}
		};
		// Zero delay and a 500 ms period. Each tick runs on the Timer's own background thread.
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * Maps frame messages to drawable ids stored on the entity, then refreshes the list so getView
	 * draws the new icon from entity.getSoundImageId(). isleft picks the icon set: received clips
	 * use the bottle_receiver frames and sent clips use the chatto frames.
	 */
	class AudioAnimationHandler extends Handler {

		private ChatMsgEntity chatMsgEntity;
		/**
		 * True only for IMVT_COM_SOUND. It stays false for sent clips and for any other type.
		 */
		boolean isleft;

		/**
		 * Leaves chatMsgEntity null. playAudioAnimation only uses the constructor that takes an
		 * entity.
		 */
		public AudioAnimationHandler() {

		}

		public AudioAnimationHandler(ChatMsgEntity chatMsgEntity) {

			this.chatMsgEntity = chatMsgEntity;
			if (chatMsgEntity.getMsgType() == IMsgViewType.IMVT_TO_SOUND) {
				isleft = false;
			} else if (chatMsgEntity.getMsgType() == IMsgViewType.IMVT_COM_SOUND) {
				isleft = true;
			}

		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// what 0, 1 and 2 are animation frames. 3, and any other value, selects the idle icon.
			switch (msg.what) {
			case 0:
				chatMsgEntity
						.setSoundImageId(isleft ? R.drawable.bottle_receiver_voice_node_playing001
								: R.drawable.chatto_voice_playing_f1);

				break;

			case 1:
				chatMsgEntity
						.setSoundImageId(isleft ? R.drawable.bottle_receiver_voice_node_playing002
								: R.drawable.chatto_voice_playing_f2);

				break;
			case 2:
				chatMsgEntity
						.setSoundImageId(isleft ? R.drawable.bottle_receiver_voice_node_playing003
								: R.drawable.chatto_voice_playing_f3);

				break;

			default:
				chatMsgEntity
						.setSoundImageId(isleft ? R.drawable.bottle_receiver_voice_node
								: R.drawable.chatto_voice_playing);
				break;
			}
			// The icon id lives on the entity, not on a view, so a full refresh is what makes a
			// frame visible. Each frame rebuilds every visible row, because getView inflates fresh
			// views.
			notifyDataSetChanged();
		}
	}

	/**
	 * Passing false lets the next getView run the category scan again against time and TypeName.
	 */
	public void setTypeName(boolean isTypeName) {
		this.isTypeName = isTypeName;
	}

	/**
	 * Stores the date and type name for the category scan and redraws. It does not reset
	 * isTypeName, so after one match the scan stays off until setTypeName(false).
	 */
	public void setTime(String time, String typeName, ListView listView) {
		this.time = time;
		this.TypeName = typeName;
		this.listView = listView;
		notifyDataSetChanged();
	}

	/**
	 * Cancels both the Timer and its task and nulls them. Calling it again does nothing, and a new
	 * timer can be created afterwards.
	 */
	private void stopTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Message type codes returned by ChatMsgEntity.getMsgType(). COM types are received and TO
	 * types are sent. getViewTypeCount returns 11, matching the values 0 to 10.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_COM_IMG = 1;
		int IMVT_COM_POS = 2;
		int IMVT_COM_SOUND = 3;
		int IMVT_COM_CARD = 4;
		int IMVT_TO_MSG = 5;
		int IMVT_TO_IMG = 6;
		int IMVT_TO_POS = 7;
		int IMVT_TO_SOUND = 8;
		int IMVT_TO_CARD = 9;
		int IMVT_HISTORY = 10;
	}

	/**
	 * Prepares everything getView uses: the inflater, the image loader singleton, one MediaPlayer
	 * for all sound rows, and a DBHelper for deletes and read flags.
	 */
	public ChatMsgViewAdapter(Activity ctx, List<ChatMsgEntity> coll) {
		this.ctx = ctx;
		this.coll = coll;
		mInflater = LayoutInflater.from(ctx);
		this.loader = ImageLoader.getInstance();
		mediaPlayer = new MediaPlayer();
		width = Utility.dp2px(ctx, 110);
		dbHelper = new DBHelper(ctx);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	/**
	 * Count and items come straight from the shared list, so a caller that changes coll must call
	 * notifyDataSetChanged.
	 */
	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when rows are inserted or deleted.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type must lie in 0 to 10 to match getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {

		ChatMsgEntity entity = coll.get(position);

		return entity.getMsgType();
	}

	@Override
	public int getViewTypeCount() {
		return 11;
	}

	/**
	 * Builds a fresh popup on each long press, with a delete action and, for plain text rows, a
	 * copy action. Delete removes the message from the database by guid and type, then removes it
	 * from the list at the position captured when the row was bound, and refreshes. The popup is
	 * focusable and outside-touchable; the empty BitmapDrawable background is what lets an outside
	 * touch dismiss it.
	 */
	private void show_pop(final View anchor, final int position,
			final int isComMsg) {
		popview = LayoutInflater.from(ctx).inflate(R.layout.chat_delete_item,
				null);
		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popWindow.setOutsideTouchable(true);

		popWindow.setBackgroundDrawable(new BitmapDrawable());

		TextView deleteView = (TextView) popview.findViewById(R.id.btn_delete);
		TextView copyView = (TextView) popview.findViewById(R.id.tv_copy);
		// Captured now, so the delete handler reads guid and type from the entity bound at this
		// position.
		final ChatMsgEntity entity = coll.get(position);
		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dbHelper.DeleteMsg(entity.getGuid(), entity.getType());
				popWindow.dismiss();
				coll.remove(position);
				ChatMsgViewAdapter.this.notifyDataSetChanged();
			}
		});

		// Copy is wired only for the two plain text types. For other types, copyView keeps
		// whatever visibility the layout gives it.
		if (isComMsg == IMsgViewType.IMVT_COM_MSG
				|| isComMsg == IMsgViewType.IMVT_TO_MSG) {
			copyView.setVisibility(View.VISIBLE);
			copyView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The anchor is the long-pressed view. Only a TextView anchor has text to
					// copy; otherwise the tap does nothing and the popup stays open.
					if (anchor instanceof TextView) {
						ClipboardManager copy = (ClipboardManager) ctx
								.getSystemService(Context.CLIPBOARD_SERVICE);
						copy.setText(((TextView) anchor).getText());
						ToastHelper.show(ctx, "复制成功", 1000);
						popWindow.dismiss();
					}
				}
			});

		}
		// A negative y offset of the anchor's measured height plus 100 pixels lifts the popup
		// above the anchor. For a 60 px anchor the offset is -160, so the popup opens 100 px above
		// the anchor's top.
		popWindow.showAsDropDown(anchor, 0, -(anchor.getMeasuredHeight() + 100));

	}

	/**
	 * Inflates a new row on every call and does not reuse convertView. Each ViewHolder therefore
	 * lives only for its row, and every listener captures this row's position and entity. The
	 * steps run in a fixed order: layout choice, holder lookups, header and send-time visibility,
	 * type-specific binding, then status indicators and avatar. Later steps read views found in
	 * earlier ones, so a new type needs matching view ids in its layout.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = coll.get(position);
		int isComMsg = entity.getMsgType();
		View onClickCHarge_item;
		// IMVT_COM_CARD and any unknown type fall through to the left text layout. IMVT_TO_CARD
		// shares the right text layout.
		if (isComMsg == IMsgViewType.IMVT_COM_MSG) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_msg_text_left, null);
		} else if (isComMsg == IMsgViewType.IMVT_TO_MSG
				|| isComMsg == IMsgViewType.IMVT_TO_CARD) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_msg_text_right, null);
		} else if (isComMsg == IMsgViewType.IMVT_TO_IMG) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_img_text_right, null);
		} else if (isComMsg == IMsgViewType.IMVT_TO_POS) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_position_right, null);
		} else if (isComMsg == IMsgViewType.IMVT_COM_POS) {
			// Received locations use the same right-hand layout as sent ones.
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_position_right, null);
		} else if (isComMsg == IMsgViewType.IMVT_COM_IMG) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_img_text_left, null);
		} else if (isComMsg == IMsgViewType.IMVT_TO_SOUND) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_sound_right, null);
		} else if (isComMsg == IMsgViewType.IMVT_COM_SOUND) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_sound_left, null);
		} else if (isComMsg == IMsgViewType.IMVT_HISTORY) {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_history_divider, null);
		} else {
			onClickCHarge_item = mInflater.inflate(
					R.layout.chatting_item_msg_text_left, null);
		}
		final ViewHolder holder = new ViewHolder();
		// For image and sound rows the content frame takes a long press. The lookup can return
		// null when the layout lacks that id, hence the check.
		if (isComMsg == IMsgViewType.IMVT_TO_SOUND
				|| isComMsg == IMsgViewType.IMVT_COM_SOUND
				|| isComMsg == IMsgViewType.IMVT_COM_IMG
				|| isComMsg == IMsgViewType.IMVT_TO_IMG) {
			holder.chatsound_layout = (FrameLayout) onClickCHarge_item
					.findViewById(R.id.tv_chatcontent_layout);
			holder.ll_sound = (LinearLayout) onClickCHarge_item
					.findViewById(R.id.ll_sound);
			if (holder.chatsound_layout != null) {
				holder.chatsound_layout
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								ChatMsgViewAdapter.this.show_pop(v, position,
										isComMsg);
								// Returning false leaves the long press unconsumed, so a click may
								// still be delivered after the popup opens.
								return false;
							}
						});
			}
		}

		// History dividers skip every holder lookup. The later blocks guarded by the same test are
		// the only code that reads these fields.
		if (isComMsg != IMsgViewType.IMVT_HISTORY) {
			holder.tvSendTime = (TextView) onClickCHarge_item
					.findViewById(R.id.tv_sendtime);
			holder.tvUserName = (TextView) onClickCHarge_item
					.findViewById(R.id.tv_username);
			holder.tvContent = (TextView) onClickCHarge_item
					.findViewById(R.id.tv_chatcontent);
			if (holder.tvContent != null) {
				holder.tvContent
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								ChatMsgViewAdapter.this.show_pop(v, position,
										isComMsg);
								return false;
							}
						});
			}

			holder.iv_userhead = (CircleImageView) onClickCHarge_item
					.findViewById(R.id.iv_userhead);
			// Placeholder avatar before the remote load further down. It depends on the signed-in
			// user's sex from CtHelpApplication, not on the message author.
			if (CtHelpApplication.getInstance().getUserInfo().getSex() == 2) {
				holder.iv_userhead.setImageResource(R.drawable.weimei_nv);
			}
			// The tag is set before the null check below, so the inner branch only repeats it.
			holder.iv_userhead.setTag(entity.getUserhead());
			if (entity.getUserhead() != null && holder.iv_userhead != null) {
				holder.iv_userhead.setTag(entity.getUserhead());
			}
			holder.img = (ImageView) onClickCHarge_item
					.findViewById(R.id.imageView);
			holder.imageView_up = (TextView) onClickCHarge_item
					.findViewById(R.id.imageView_up);
			// For image rows, the text view layered with the picture also opens the popup on long
			// press.
			if (isComMsg == IMsgViewType.IMVT_COM_IMG
					|| isComMsg == IMsgViewType.IMVT_TO_IMG) {
				holder.imageView_up
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								ChatMsgViewAdapter.this.show_pop(v, position,
										isComMsg);
								return false;
							}
						});
			}
			if (entity.getPhotoUrl() != null && holder.img != null) {
				holder.img.setTag(entity.getPhotoUrl());
			}
			holder.img_icon = (ImageView) onClickCHarge_item
					.findViewById(R.id.img_icon);

			holder.ll_type = (LinearLayout) onClickCHarge_item
					.findViewById(R.id.ll_type);
			holder.failureImg = (ImageView) onClickCHarge_item
					.findViewById(R.id.failture_img);
			holder.ll_top = (LinearLayout) onClickCHarge_item
					.findViewById(R.id.ll_top);

			holder.img_sound_yd_wd = (ImageView) onClickCHarge_item
					.findViewById(R.id.img_sound_wd_yd);

			holder.tvIntervalTime = (TextView) onClickCHarge_item
					.findViewById(R.id.intervalTime_textview);
			holder.tvTypeName = (TextView) onClickCHarge_item
					.findViewById(R.id.tv_type_name);
			holder.tv_top = (TextView) onClickCHarge_item
					.findViewById(R.id.tv_top);
			// Only location rows look up the map frame and image; for other types these fields
			// stay null.
			if (isComMsg == IMsgViewType.IMVT_COM_POS
					|| isComMsg == IMsgViewType.IMVT_TO_POS) {
				holder.chatcontent_layout = (FrameLayout) onClickCHarge_item
						.findViewById(R.id.tv_chatcontent_layout);
				holder.map_imageview = (ImageView) onClickCHarge_item
						.findViewById(R.id.map_imageview);
			}

			if (entity != null && entity.getUsername() != null) {
				holder.tvUserName.setText(entity.getUsername());
			}

			holder.pb = (ProgressBar) onClickCHarge_item
					.findViewById(R.id.progressBar);
			holder.isComMsg = isComMsg;
		}

		// Category header logic. For a row whose entity has a type name, this block either shows
		// the coloured header (ll_type and tv_top) or hides it when the previous row has the same
		// date and type name.
		if (isComMsg != IMsgViewType.IMVT_HISTORY) {
			if (!Tools.isNull(entity.getTypeName())) {
				if (!Tools.isNull(time)) {
					if (!Tools.isNull(TypeName)) {

						// One-off scan. It finds the first entity whose date part equals time and
						// whose type name equals TypeName, stores that index in position1, and
						// sets isTypeName so later rows skip the scan. Example: if rows 3 and 7
						// both match, position1 becomes 3.
						if (listView != null && !isTypeName) {

							for (int i = 0; i < coll.size(); i++) {
								ChatMsgEntity entity2 = coll.get(i);
								String dateTime = entity2.getDateTime();
								if (!Tools.isNull(dateTime)) {

									if (dateTime.contains(" ")) {
										if (dateTime.split(" ")[0].equals(time)) {
											if (TypeName.equals(entity2
													.getTypeName())) {
												position1 = i;
												isTypeName = true;
												break;
											}
										}
									}
								}
							}

						}
					}
				}
				// Row 0 has no predecessor and always gets the header. Later rows compare with the
				// row above. If either dateTime is empty or lacks a space, no visibility is set
				// here and the inflated defaults stay.
				if (position > 0) {
					ChatMsgEntity entity2 = coll.get(position - 1);
					String dateTime = entity2.getDateTime();
					if (!Tools.isNull(dateTime)) {
						if (dateTime.contains(" ")) {
							String[] split = dateTime.split(" ");
							String dateTime2 = entity.getDateTime();
							if (!Tools.isNull(dateTime2)) {
								if (dateTime2.contains(" ")) {
									String[] split2 = dateTime2.split(" ");
									// Same day as the previous row.
									if (split2[0].equals(split[0])) {

										// Same category too, so the header is hidden and the two
										// rows read as one group.
										if (entity2.getTypeName().equals(
												entity.getTypeName())) {
											holder.tv_top
													.setVisibility(View.GONE);
											holder.ll_type
													.setVisibility(View.GONE);

											// Image rows always show their send time inside a
											// group.
											if (isComMsg == IMsgViewType.IMVT_COM_IMG
													|| isComMsg == IMsgViewType.IMVT_TO_IMG) {
												holder.tvSendTime
														.setVisibility(View.VISIBLE);
											} else {
												// hide the send time when the previous message is less than three minutes older
												String formatType = "yyyy-MM-dd HH:mm:ss";
												SimpleDateFormat format = new SimpleDateFormat(
														formatType);
												// Both strings must match yyyy-MM-dd HH:mm:ss. A
												// parse failure is only logged, and the send time
												// keeps its inflated visibility.
												try {
													long previousTime = format
															.parse(dateTime)
															.getTime();
													long currentTime = format.parse(
															dateTime2).getTime();
													long interval = currentTime - previousTime;
													// Example: a previous time of 10:00:00 and a current
													// time of 10:02:30 give 150000 ms, under the limit,
													// so the time is hidden. 10:03:00 gives exactly
													// 180000 ms and shows it.
													if (interval < 180000) {

														holder.tvSendTime
																.setVisibility(View.GONE);
													} else {
														holder.tvSendTime
																.setVisibility(View.VISIBLE);
													}
												} catch (ParseException e) {
													e.printStackTrace();
												}

											}
										} else {
											holder.tvSendTime
													.setVisibility(View.VISIBLE);
											holder.ll_type
													.setVisibility(View.VISIBLE);
											// Class type strings "1" to "6" each pick a background
											// colour and badge icon. Anything else, null included,
											// gets the grey pair. The same mapping is repeated in
											// the two branches below, so a change must be made in
											// all three places.
											if ("1".equals(entity
													.getClassType())) {

												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.otc_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_green);
											} else if ("2".equals(entity
													.getClassType())) {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.yy_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_blue);
											} else if ("3".equals(entity
													.getClassType())) {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.sh_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_violet);
											} else if ("4".equals(entity
													.getClassType())) {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.activity_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_orange);
											} else if ("5".equals(entity
													.getClassType())) {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.schedule_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_blue2);
											} else if ("6".equals(entity
													.getClassType())) {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.zszs_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_red);
											} else {
												holder.ll_type
														.setBackgroundColor(onClickCHarge_item
																.getResources()
																.getColor(
																		R.color.zs_zs));
												holder.img_icon
														.setImageResource(R.drawable.img_pag_grey);
											}
											holder.tvTypeName.setText(entity
													.getTypeName());
											holder.tv_top
													.setVisibility(View.VISIBLE);

										}
									} else {
										// A new day always starts a header, whatever the type
										// names.
										holder.tvSendTime
												.setVisibility(View.VISIBLE);
										holder.ll_type
												.setVisibility(View.VISIBLE);
										if ("1".equals(entity.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.otc_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_green);
										} else if ("2".equals(entity
												.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.yy_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_blue);
										} else if ("3".equals(entity
												.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.sh_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_violet);
										} else if ("4".equals(entity
												.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.activity_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_orange);
										} else if ("5".equals(entity
												.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.schedule_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_blue2);
										} else if ("6".equals(entity
												.getClassType())) {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.zszs_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_red);
										} else {
											holder.ll_type
													.setBackgroundColor(onClickCHarge_item
															.getResources()
															.getColor(
																	R.color.zs_zs));
											holder.img_icon
													.setImageResource(R.drawable.img_pag_grey);
										}
										holder.tvTypeName.setText(entity
												.getTypeName());
										holder.tv_top
												.setVisibility(View.VISIBLE);
									}
								}
							}

						}
					}

				} else
				{
					// First row: the header and send time are always shown.
					holder.tvSendTime.setVisibility(View.VISIBLE);
					holder.ll_type.setVisibility(View.VISIBLE);
					if ("1".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.otc_zs));
						holder.img_icon
								.setImageResource(R.drawable.img_pag_green);
					} else if ("2".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.yy_zs));
						holder.img_icon.setImageResource(R.drawable.img_pag_blue);
					} else if ("3".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.sh_zs));
						holder.img_icon
								.setImageResource(R.drawable.img_pag_violet);
					} else if ("4".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.activity_zs));
						holder.img_icon
								.setImageResource(R.drawable.img_pag_orange);
					} else if ("5".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.schedule_zs));
						holder.img_icon
								.setImageResource(R.drawable.img_pag_blue2);
					} else if ("6".equals(entity.getClassType())) {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.zszs_zs));
						holder.img_icon.setImageResource(R.drawable.img_pag_red);
					} else {
						holder.ll_type
								.setBackgroundColor(onClickCHarge_item
										.getResources().getColor(
												R.color.zs_zs));
						holder.img_icon
								.setImageResource(R.drawable.img_pag_grey);
					}
					holder.tvTypeName.setText(entity.getTypeName());
					holder.tv_top.setVisibility(View.VISIBLE);
				}
			}
		}
		// Type-specific binding for everything except plain text, which the final else handles
		// with emoticon parsing. History rows also enter here but match no branch.
		if (isComMsg != IMsgViewType.IMVT_COM_MSG
				&& isComMsg != IMsgViewType.IMVT_TO_MSG) {
			if (isComMsg == IMsgViewType.IMVT_COM_IMG) {
				// Received images never show progress or failure state.
				holder.pb.setVisibility(View.GONE);
				holder.failureImg.setVisibility(View.GONE);
				final ImageView image = holder.img;

				final TextView image_up = holder.imageView_up;
				imageurl = entity.getPhotoUrl();
				if (imageurl != null && imageurl.startsWith("http")) {

				} else {
					imageurl = "file://" + imageurl;
				}
				// Both views carry the entity, so the click handler can read it back from the
				// tapped view.
				image.setTag(entity);
				image_up.setTag(entity);
				// loadImage decodes without binding to a view, so the listener below sizes and
				// sets the bitmap itself. The 100 x 100 size is the target passed to the loader.
				loader.loadImage(imageurl, new ImageSize(100, 100), options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								try {
									Utility.stopAnim(image);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {
								if (bitmap != null) {
									Utility.stopAnim(image, bitmap);
									new PhotoUtil(ctx);

									// Height follows the bitmap's aspect ratio at the view's
									// current layout width. A 220 px wide view showing a 400 x 300
									// bitmap gets 220 * 300 / 400 = 165 px, with integer division
									// truncating. The overlay is set to 130 dp wide at that same
									// height.
									int w = bitmap.getWidth();
									int h = bitmap.getHeight();
									int newH = 0;
									newH = image.getLayoutParams().width * h
											/ w;
									image.getLayoutParams().height = newH;
									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
											Utility.dp2px(ctx, 130), newH);
									image_up.setLayoutParams(params);
									image.setImageBitmap(bitmap);
									image.setScaleType(ScaleType.FIT_CENTER);
									image_up.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// AssistantActivity.ishome decides between viewing the
											// full picture and returning the photo to the caller.
											if (AssistantActivity.ishome) {
												Intent intent = new Intent(
														ctx,
														BigPicAssisitActivity.class);
												intent.putExtra("path",
														entity.getPhotoUrl());
												ctx.startActivity(intent);
											} else {
												Intent intent = new Intent(
														ctx,
														ProductsActivity.class);

												// The copy is named with the current time in
												// milliseconds plus .png and placed in the
												// application's getP2psAssitant() directory. The
												// returned path points at this copy.
												File destFile = new File(
														CtHelpApplication
																.getInstance()
																.getP2psAssitant(),
														System.currentTimeMillis()
																+ ".png");
												ChatMsgEntity tag = (ChatMsgEntity) v
														.getTag();
												File sourceFile = new File(tag
														.getPhotoUrl());
												// If copying throws IOException, the extras are
												// filled but the method returns before setResult and
												// finish, so the host stays open and returns
												// nothing.
												try {
													copyFile(sourceFile,
															destFile);
													intent.putExtra("latlng",
															tag.getText());
													intent.putExtra("address",
															tag.getBase64());
													intent.putExtra("path",
															destFile.getAbsolutePath());

													intent.putExtra("date",
															tag.getDateTime());
												} catch (IOException e) {
													e.printStackTrace();
													intent.putExtra("latlng",
															tag.getText());
													intent.putExtra("address",
															tag.getBase64());
													intent.putExtra("path",
															sourceFile.getAbsolutePath());

													intent.putExtra("date",
															tag.getDateTime());
													return;

												}

												// Returns the extras to whatever started the host
												// activity, then closes the host.
												ctx.setResult(ctx.RESULT_OK,
														intent);
												ctx.finish();
											}
										}
									});
								}
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});

			} else if (isComMsg == IMsgViewType.IMVT_TO_IMG) {

				// Sent images show a spinner while sending and load only after success. Any other
				// state, null included, shows the failure icon.
				if ("sending".equals(entity.getSendSuccess())) {

					holder.pb.setVisibility(View.VISIBLE);
					holder.failureImg.setVisibility(View.GONE);
				} else if ("success".equals(entity.getSendSuccess())) {

					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.GONE);
					final ImageView image = holder.img;

					final TextView image_up = holder.imageView_up;
					imageurl = entity.getPhotoUrl();
					if (imageurl != null && imageurl.startsWith("http")) {

					} else {
						imageurl = "file://" + imageurl;
					}
					image.setTag(entity);
					image_up.setTag(entity);

					if (imageurl != null) {
						loader.loadImage(imageurl, new ImageSize(100, 100),
								options, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {

									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {

									}

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap bitmap) {
										if (bitmap != null) {
											Utility.stopAnim(image, bitmap);
											new PhotoUtil(ctx);

											int w = bitmap.getWidth();
											int h = bitmap.getHeight();
											int newH = 0;
											newH = image.getLayoutParams().width
													* h / w;
											image.getLayoutParams().height = newH;

											image.setImageBitmap(bitmap);
											image.setScaleType(ScaleType.FIT_CENTER);
											FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
													Utility.dp2px(ctx, 130),
													newH);

											image_up.setLayoutParams(params);

											image_up.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													if (AssistantActivity.ishome) {
														Intent intent = new Intent(
																ctx,
																BigPicAssisitActivity.class);
														intent.putExtra(
																"path",
																entity.getPhotoUrl());
														ctx.startActivity(intent);
													} else {
														Intent intent = new Intent(
																ctx,
																ProductsActivity.class);
														File destFile = new File(
																CtHelpApplication
																		.getInstance()
																		.getP2psAssitant(),
																System.currentTimeMillis()
																		+ ".png");
														ChatMsgEntity tag = (ChatMsgEntity) v
																.getTag();
														File sourceFile = new File(
																tag.getPhotoUrl());
														try {
															copyFile(
																	sourceFile,
																	destFile);
															// Besides the extras that received images return,
															// sent images also return is_question, taken from
															// getIsRead(), and the entity's TypeName.
															intent.putExtra(
																	"is_question",
																	tag.getIsRead());
															intent.putExtra(
																	"latlng",
																	tag.getText());
															intent.putExtra(
																	"address",
																	tag.getBase64());
															intent.putExtra(
																	"TypeName",
																	tag.getTypeName());
															intent.putExtra(
																	"path",
																	destFile.getAbsolutePath());

															intent.putExtra(
																	"date",
																	tag.getDateTime());
														} catch (IOException e) {
															e.printStackTrace();
															intent.putExtra(
																	"is_question",
																	tag.getIsRead());
															intent.putExtra(
																	"latlng",
																	tag.getText());
															intent.putExtra(
																	"address",
																	tag.getBase64());
															intent.putExtra(
																	"TypeName",
																	tag.getTypeName());
															intent.putExtra(
																	"path",
																	sourceFile.getAbsolutePath());

															intent.putExtra(
																	"date",
																	tag.getDateTime());
															return;

														}

														ctx.setResult(
																ctx.RESULT_OK,
																intent);
														ctx.finish();
													}
												}
											});
										}
									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {

									}
								});

					}
				} else {

					Log.i("socket", "图片发送失败。。。");
					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.VISIBLE);
				}
			} else if (isComMsg == IMsgViewType.IMVT_TO_SOUND) {

				// Sending hides the duration and shows the spinner. Success binds the full player
				// row; any other state shows the failure icon.
				if ("sending".equals(entity.getSendSuccess())) {
					Log.i("socket", "图片语音失败。。。");
					holder.tvIntervalTime.setVisibility(View.GONE);
					holder.pb.setVisibility(View.VISIBLE);
					holder.failureImg.setVisibility(View.GONE);
				} else if ("success".equals(entity.getSendSuccess())) {

					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.GONE);

					holder.tvIntervalTime.setVisibility(View.VISIBLE);
					// getText() holds the clip length, with two single quotes appended, so 7 shows
					// as 7''.
					holder.tvIntervalTime.setText(entity.getText() + "''");
					try {
						FrameLayout.LayoutParams params1 = null;
						// Bubble width grows with length: up to 3 gives 100 dp, 4 to 9 gives 130
						// dp, and 10 or more gives 160 dp. Non-numeric text throws
						// NumberFormatException, which is swallowed, leaving ll_sound at its
						// inflated size.
						if (Integer.parseInt("" + entity.getText()) <= 3) {
							params1 = new FrameLayout.LayoutParams(
									Utility.dp2px(ctx, 100),
									LayoutParams.WRAP_CONTENT);
						} else if (Integer.parseInt("" + entity.getText()) > 3
								&& Integer.parseInt("" + entity.getText()) < 10) {

							params1 = new FrameLayout.LayoutParams(
									Utility.dp2px(ctx, 130),
									LayoutParams.WRAP_CONTENT);
						} else {
							params1 = new FrameLayout.LayoutParams(
									Utility.dp2px(ctx, 160),
									LayoutParams.WRAP_CONTENT);
						}
						holder.ll_sound.setLayoutParams(params1);
					} catch (Exception e) {
					}

					String soundurl = entity.getPhotoUrl();
					final ImageView image = holder.img;

					final ImageView sound_sd_yd = holder.img_sound_yd_wd;

					// Unread clips show a marker. It hides once a tap stores "true" in the entity
					// and the database.
					if ("true".equals(coll.get(position).getIsRead())) {
						holder.img_sound_yd_wd.setVisibility(View.GONE);
					} else {
						holder.img_sound_yd_wd.setVisibility(View.VISIBLE);
					}
					// A non-zero id set by AudioAnimationHandler overrides the layout's icon. This
					// is how animation frames reach the freshly inflated rows.
					if (entity.getSoundImageId() != 0) {
						holder.img.setImageResource(entity.getSoundImageId());
					}

					final FrameLayout chatsound_layout = holder.chatsound_layout;

					// The position is stored as a tag and parsed back on click; it is fixed when
					// the row is bound.
					chatsound_layout.setTag(position);

					if ("true".equals(coll.get(position).getIsRead())) {
						holder.img_sound_yd_wd.setVisibility(View.GONE);
					} else {
						holder.img_sound_yd_wd.setVisibility(View.VISIBLE);
					}
					chatsound_layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final int position0 = Integer.parseInt(""
									+ v.getTag());
							// When the player is idle, the tap marks the clip read in memory and
							// in the database, prepares synchronously from the stored path, and
							// starts playback. When it is playing, the tap stops and resets it,
							// even if a different row was tapped. The running timer then sees an
							// idle player, restores the idle icon and cancels itself.
							if (mediaPlayer.isPlaying() == false) {
								coll.get(position0).setIsRead("true");
								dbHelper.updateChat1(entity, "true");
								try {
									mediaPlayer.setDataSource(coll
											.get(position0).getPhotoUrl());
									mediaPlayer.prepare();
									mediaPlayer.setVolume(1f, 1f);
									mediaPlayer.start();
									// Resetting on completion puts the player back in the idle
									// state, so the next setDataSource call is accepted.
									mediaPlayer
											.setOnCompletionListener(new OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer mp) {
													mp.reset();
												}
											});
									playAudioAnimation(coll.get(position0));
								} catch (Exception e) {
									e.printStackTrace();
									// Resets after any failure for the same reason: setDataSource
									// works only on an idle player.
									mediaPlayer.reset();
								}
							} else {
								try {
									if (mediaPlayer != null) {
										if (mediaPlayer.isPlaying()) {
											mediaPlayer.stop();
											mediaPlayer.reset();
										}
									}
								} catch (Exception e) {
								}

							}
						}
					});
				} else {
					// Failed send: failure icon, empty duration and no unread marker.
					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.VISIBLE);
					holder.tvIntervalTime.setText("");
					holder.img_sound_yd_wd.setVisibility(View.GONE);

				}
			} else if (isComMsg == IMsgViewType.IMVT_COM_SOUND) {

				// Received clips have no send state, so only the duration, icon and unread marker
				// are bound. The click handler behaves like the sent-clip one.
				holder.pb.setVisibility(View.GONE);
				holder.failureImg.setVisibility(View.GONE);

				holder.tvIntervalTime.setVisibility(View.VISIBLE);
				holder.tvIntervalTime.setText(entity.getText() + "''");

				if (entity.getSoundImageId() != 0) {
					holder.img.setImageResource(entity.getSoundImageId());
				}
				final ImageView sound_sd_yd = holder.img_sound_yd_wd;
				String soundurl = entity.getPhotoUrl();
				final FrameLayout chatsound_layout = holder.chatsound_layout;
				chatsound_layout.setTag(position);

				if ("true".equals(coll.get(position).getIsRead())) {
					holder.img_sound_yd_wd.setVisibility(View.GONE);
				} else {
					holder.img_sound_yd_wd.setVisibility(View.VISIBLE);
				}
				chatsound_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						final int position0 = Integer.parseInt("" + v.getTag());
						if (mediaPlayer.isPlaying() == false) {
							coll.get(position0).setIsRead("true");
							dbHelper.updateChat1(entity, "true");
							try {
								mediaPlayer.setDataSource(coll.get(position0)
										.getPhotoUrl());
								mediaPlayer.prepare();
								mediaPlayer.setVolume(1f, 1f);
								mediaPlayer.start();
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {

											@Override
											public void onCompletion(
													MediaPlayer mp) {
												mp.reset();
											}
										});
								playAudioAnimation(coll.get(position0));
							} catch (Exception e) {
								e.printStackTrace();
								mediaPlayer.reset();
							}
						} else {
							try {
								if (mediaPlayer != null) {
									if (mediaPlayer.isPlaying()) {
										mediaPlayer.stop();
										mediaPlayer.reset();
									}
								}
							} catch (Exception e) {
							}
						}
					}
				});

			} else {

				try {
					if (isComMsg == IMsgViewType.IMVT_COM_POS
							|| isComMsg == IMsgViewType.IMVT_TO_POS) {
						// Location text is comma-separated. The first field goes to lo, the second
						// to la, and everything after the last comma is shown as the address. For
						// "p0,p1,Main St" that gives lo = p0, la = p1 and "Main St". Text without
						// a comma throws at str[1]; the surrounding catch swallows it and the row
						// stays partly bound.
						String[] str = entity.getText().split(",");
						final String la = str[1];
						final String lo = str[0];
						final ImageView map_img = holder.map_imageview;
						holder.tvContent.setText(entity.getText().substring(
								entity.getText().lastIndexOf(",") + 1,
								entity.getText().length()));

						// displayImage binds map_imageview itself; the completion callback then
						// sets the same bitmap again.
						loader.displayImage(entity.getPhotoUrl(),
								holder.map_imageview, options,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
									}

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap arg2) {
										map_img.setImageBitmap(arg2);
									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {
									}
								});

						// The location frame takes both a long press, which opens the popup, and a
						// click, which opens the map or returns a result.
						if (holder.chatcontent_layout != null) {
							holder.chatcontent_layout
									.setOnLongClickListener(new OnLongClickListener() {

										@Override
										public boolean onLongClick(View v) {

											ChatMsgViewAdapter.this.show_pop(v,
													position, isComMsg);
											return false;
										}
									});

							holder.chatcontent_layout
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											// In both branches la is sent as lng and lo as lat,
											// with the same address substring the row displays.
											if (boolpostion == false) {
												Intent intent = new Intent(
														ctx,
														LocationMapActivity.class);
												intent.putExtra("lng", la);
												intent.putExtra("lat", lo);
												intent.putExtra(
														"address",
														entity.getText()
																.substring(
																		entity.getText()
																				.lastIndexOf(
																						",") + 1,
																		entity.getText()
																				.length()));
												ctx.startActivity(intent);
											} else {
												Intent intent = new Intent();
												intent.putExtra("lng", la);
												intent.putExtra("lat", lo);
												intent.putExtra(
														"address",
														entity.getText()
																.substring(
																		entity.getText()
																				.lastIndexOf(
																						",") + 1,
																		entity.getText()
																				.length()));
												// Hands the location back to whatever started the
												// host activity, then finishes the host.
												ctx.setResult(ctx.RESULT_OK,
														intent);
												ctx.finish();
											}
										}

									});
						}
					} else if (isComMsg == IMsgViewType.IMVT_TO_CARD) {

						// Card text is rendered as HTML through Html.fromHtml.
						holder.tvContent.setText(Html.fromHtml(entity.getText()));
					}
					else if(isComMsg == IMsgViewType.IMVT_COM_CARD){
						holder.tvContent.setText(Html.fromHtml(entity.getText()));
					}

				} catch (Exception e) {
				}

			}
		} else {

			String str = entity.getText();

			// Plain text messages. ExpressionUtil receives the pattern (\[)f0[0-9]{2}(\]), which
			// matches tokens such as [f012]. Any exception is logged and leaves tvContent unset.
			try {
				SpannableString emotionContent = ExpressionUtil
						.getExpressionString(ctx, str,
								"(\\[)f0[0-9]{2}(\\])");
				holder.tvContent.setText(emotionContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isComMsg != IMsgViewType.IMVT_HISTORY) {
			final ImageView failureImg = holder.failureImg;
			// Outgoing types show a spinner, nothing, or a tappable failure icon depending on send
			// state. Incoming types always hide both.
			if (isComMsg == IMsgViewType.IMVT_TO_IMG
					|| isComMsg == IMsgViewType.IMVT_TO_MSG
					|| isComMsg == IMsgViewType.IMVT_TO_CARD
					|| isComMsg == IMsgViewType.IMVT_TO_POS
					|| isComMsg == IMsgViewType.IMVT_TO_SOUND) {
				if ("sending".equals(entity.getSendSuccess())) {

					holder.pb.setVisibility(View.VISIBLE);
					holder.failureImg.setVisibility(View.GONE);
					failureImg.setOnClickListener(null);
				} else if ("success".equals(entity.getSendSuccess())) {
					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.GONE);
					failureImg.setOnClickListener(null);
				} else {
					Log.i("socket", "图片发送失败。。。");
					holder.pb.setVisibility(View.GONE);
					holder.failureImg.setVisibility(View.VISIBLE);

					// Retry marks the entity as sending and redraws, so the spinner appears. It
					// then asks the owner's handler to resend with what = message type, arg1 =
					// position and obj = entity. Without a handler, only the displayed state
					// changes.
					failureImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							entity.setSendSuccess("sending");
							notifyDataSetChanged();
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.obj = entity;
								msg.what = entity.getMsgType();
								msg.arg1 = position;
								handler.sendMessage(msg);
							}
						}
					});
				}
			} else {
				holder.pb.setVisibility(View.GONE);
				holder.failureImg.setVisibility(View.GONE);
				failureImg.setOnClickListener(null);
			}
			// Name and send time text are set here, after the header logic has only changed their
			// visibility.
			holder.tvUserName.setVisibility(View.VISIBLE);
			holder.tvUserName.setText(entity.getUsername());
			holder.tvSendTime.setText(entity.getDateTime());
			final ImageView head = holder.iv_userhead;

			// The avatar loads only when the entity's userhead has more than one character. The
			// image loaded is the signed-in user's head_pic from CtHelpApplication, not the
			// entity's value. Without a head_pic, the placeholder is chosen by sex, compared here
			// with the string "2".
			if (entity.getUserhead() != null
					&& entity.getUserhead().length() > 1) {
				if (!Tools.isNull(CtHelpApplication.getInstance()
						.getUserInfo().getHead_pic())) {
					loader.displayImage(CtHelpApplication.getInstance()
							.getUserInfo().getHead_pic(), head, options,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									head.setImageBitmap(arg2);
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}
							});
				} else {
					if ("2".equals(CtHelpApplication.getInstance()
							.getUserInfo().getSex())) {
						head.setImageResource(R.drawable.weimei_nv);
					} else {
						head.setImageResource(R.drawable.weimei);
					}
				}
			}
		}

		return onClickCHarge_item;
	}

	/**
	 * Lookups for one row. A field stays null when the inflated layout lacks its id or the type
	 * skips that lookup, so code reading a field must first check the type.
	 */
	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView iv_userhead;
		public ImageView img;
		public TextView imageView_up;

		public ImageView img_sound_yd_wd;
		public int isComMsg = 0;

		public ImageView img_icon;
		public LinearLayout ll_type;
		public LinearLayout ll_top;
		public LinearLayout ll_sound;

		public ProgressBar pb;
		public ImageView failureImg;
		public TextView tvTypeName;
		public TextView tv_top;

		public TextView tvIntervalTime;

		public FrameLayout chatcontent_layout;
		public ImageView map_imageview;
		public FrameLayout chatsound_layout;
	}

	/**
	 * Returns <external storage>/Android/data/<package>/recordcache, creating it on first use with
	 * an empty .nomedia file so media scanners skip it. It returns null only when mkdirs fails; a
	 * failure to create .nomedia is ignored.
	 */
	protected File getExternalRecordCacheDir(Context context) {
		File cache;
		File sdCardDir = Environment.getExternalStorageDirectory();
		cache = new File(new File(new File(sdCardDir, "Android"), "data"),
				context.getPackageName());
		cache = new File(cache, "recordcache");
		if (!cache.exists()) {
			if (!cache.mkdirs()) {
				return null;
			} else {
				try {
					new File(cache, ".nomedia").createNewFile();
				} catch (IOException e) {

				}
			}
		}
		return cache;
	}

	/**
	 * Copies in to out through a 5 KB buffer, replacing any existing content of out. The finally
	 * block closes whichever streams were opened, so the input is still closed if opening out
	 * throws.
	 */
	public static void copyFile(File in, File out) throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(in));

			outBuff = new BufferedOutputStream(new FileOutputStream(out));

			byte[] b = new byte[5 * 1024];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}

	}

	public void clearBitmap() {
	}

}
