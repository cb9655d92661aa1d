/*
 * Builds and drives a search-and-filter bar: a text box with a saved list of recent searches,
 * followed by a row of filter controls chosen per screen. initView inflates the bar and wires the
 * search box, and putData then rebuilds the filter row from the keys present in a functionMap,
 * feeding each control its saved state. Every filter selection comes back through selectItem, and
 * every search path writes search_text and title into screenValue. Both report to the
 * ScreenSelected listener with the shared allData and screenValue maps, so the listener receives
 * the combined state. A Handler tick can also push a search text held on the application object
 * into the box.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.HistoryNameAdapter;
import com.sellevik.commercialtravellerhelp.adapter.HistoryNameAdapter.OnClickLister;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ClearEditText.ClearTextListener;
import com.sellevik.commercialtravellerhelp.view.ClearEditText.OnFocusChangerLister;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ScreenOutSideView implements ScreenItemInitViewListener {

	/**
	 * Returns the listener last set; it is null until setScreenSelected is called.
	 */
	public ScreenSelected getScreenSelected() {
		return screenSelected;
	}

	/**
	 * Must be called before the user can search or pick a filter: every search path, the clear
	 * button, selectItem and the side tab call this listener without a null check.
	 */
	public void setScreenSelected(ScreenSelected screenSelected) {
		this.screenSelected = screenSelected;
	}

	/**
	 * Host activity; used to inflate layouts and construct each filter control, and in the handler
	 * tick to test whether the screen has window focus or is finishing.
	 */
	private Activity mActivity;

	// 所有的筛选控件
	public ArrayList<BaseScreenView> baseScreenViews = new ArrayList<>();

	/**
	 * Only stores the activity; no view exists until initView runs, and putData dereferences
	 * llLayout, so initView has to come first.
	 */
	public ScreenOutSideView(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Each field from here down holds the control last built by putData for one functionMap key.
	 * The fields are reassigned on every rebuild but not reset when a later call omits a key, so
	 * one may still reference a control already removed from llLayout.
	 */
	private TimesMonthScreenView timesMonthScreenView;// 时间半年和月份
	private TimesScreenView timeScreenView;// 时间筛选
	private AreaScreenView areaScreenView;// 地区筛选
	private LevelScreenView levelScreenView;// 医院级别筛选
	private DataTypeScreenView dataTypeScreenView;// 资料类型
	private StudyLevelScreenView studyLevelScreenView;// 设置权限
	private BrandScreenView brandScreenView;// 设置品牌
	private CategoryScreenView categoryScreenView;// 设置品类
	private BaiyangScreenView baiyangScreenView;// 客户等级
	private LegalTypeScreenView legalTypeScreenView;// 法务类型
	private LegalStatusScreenView legalStatusScreenView;// 法务状态
	private LegalClassScreenView legalClassScreenView;// 法务级别
	private HealthcareScreenView healthcareScreenView;// 经营范围（筛选）
	private HeaderScreenView headerScreenView;// 人员属性（筛选）
	private BusinessTypeScreenView businessTypeScreenView;// 人员类型(筛选)
	private HuangHaiLevelScreenView huangHaiLevelScreenView;// 人员级别(筛选)
	private ThreeStatusScreenView threeStatusScreenView;// 人员状态(筛选)
	private ShLevelScreenView shLevelScreenView;// 等级(筛选)
	private ClientTypeLevelScreenView clientTypeLevelScreenView;// 客户等级(筛选)
	private ClientType2ScreenView clientType2ScreenView;// 客户类型(筛选)
	private IsZS_sensonScreenView isZS_sensonScreenView;// 是否招商(筛选)
	private AuditStatusScreenView auditStatusScreenView;// 审核状态(筛选)
	private StatusDevelopScreenView statusDevelopScreenView;// 状态（开发状态）（筛选）
	private DevloperClientScreenView devloperClientScreenView;// 是否开发（筛选）
	private WarningScreenView warningScreenView;// 是否预警（筛选）
	private HaveNoScreenView haveNoScreenView;// 是否填写(筛选)
	private RrportFillScreenView rrportFillScreenView;// 计划填写情况(筛选)
	private PromotionStatusScreenView promotionStatusScreenView;// 推广状态(筛选)
	private PoolStatusScreenView poolStatusScreenView;// 状态(筛选)
	private IllClassScreenView illClassScreenView;// 生病阶段(筛选)
	private PromotionStatusLittleScreenView promotionStatusLittleScreenView;// 推广状态(筛选)
	private TerminalStateScreenView terminalStateScreenView;// 终端状态(筛选)
	private GoodsScreenView goodsScreenView;// 是否牟利产品
	private RoleScreenView roleScreenView;// 是否筛选人员角色
	private SalesDataScreenView salesDataScreenView;// 是否有销售数据和模型销售钱
	private RankScreenView rankScreenView;// 是否有排行和默认的排行字段
	private ClientAndGoodsScreenView clientAndGoodsScreenView;// 客户产品(筛选)
	private AmountlScreenView amountlScreenView;// 金额单位(筛选)
	private StyleDisplayScreenView styleDisplayScreenView;// 是否带出人物风格(筛选)
	private FillScreenView fillScreenView;// 填写状态（筛选）
	private TypeScreenView typeScreenView;// 是否有类型
	private StandardScreenView standardScreenView;// 达标或者没达标筛选
	private QualifedScreenView qualifedScreenView;// 是否及格或者不及格筛选
	/**
	 * Public, like auditTimeScreenView and promitionTimeScreenView, so other code can reach these
	 * controls directly after putData has built them; it stays null if the matching key never
	 * appeared.
	 */
	public StudyTimeScreenView studyTimeScreenView;// 学习时长筛选
	private IsSourceScreenView isSourceScreenView;// 来源
	private IsLinkScreenView isLinkScreenView;// 链接
	private WorkTypeScreenView workTypeScreenView;// 工作计划
	private ClientTypeScreenView clientTypeScreenView;// 客户类型
	private StudyScreenView studyScreenView;// 课件类型筛选
	private FinishRateScreenView finishRateScreenView;// 完成度(筛选)
	private IsFillScreenView isFillScreenView;// 是否填写(筛选)
	private ClientGenreScreenView clientGenreScreenView;// 客户性质
	private LoseScreenView loseScreenView;// 丢失时长(过月)
	private ClientTwoScreenView clientTwoScreenView;// 客户等级2
	private TaskStatusScreenView taskStatusScreenView;// 任务状态
	public AuditTimeScreenView auditTimeScreenView;// 学习时长

	private ActivityStatusScreenView activityStatusScreenView;// 活动状态
	private ScheduleStatusScreenView scheduleStatusScreenView;// 日程状态
	private DistanceScreenView distanceScreenView;// 周边的距离
	private DoctorLevelScreenView doctorLevelScreenView;// 客户级别
	/**
	 * Root of the inflated layout; it is the view handed to showPopWindow when the search box asks
	 * for history.
	 */
	public LinearLayout ll_screen;
	/**
	 * Inline panel holding the history list. showPopWindow makes it visible only when history is
	 * not empty, and it is hidden again after any search, a tap on the panel, or removal of the
	 * last entry.
	 */
	private LinearLayout ll_show_sx;
	/**
	 * 筛选项容器
	 */
	public LinearLayout llLayout;
	/**
	 * Trailing tab, inflated anew by every putData call; tapping it asks the listener to open the
	 * inside filter screen.
	 */
	public View llSideView;
	public PromitionTimeScreenView promitionTimeScreenView;// 推广时间(筛选)

	private View view;
	/**
	 * inflate is the clear-all footer of the history list; keeping the reference lets
	 * showPopWindow add it only once, however many times history is shown.
	 */
	public View popView, inflate;
	private PopupWindow popupWinddow;
	/**
	 * Shows the history entries; when history exists, its last row is the inflate footer.
	 */
	private ListView listView;
	/**
	 * 搜索框
	 */
	public ClearEditText edContent;

	/**
	 * Receives every result; see setScreenSelected for why it must be set early.
	 */
	private ScreenSelected screenSelected;
	// 需要显示的筛选项
	private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so the object must be created on a thread with a Looper, normally the main thread,
	 * where handleMessage then runs and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 3 is handled; once such a message arrives, the handler keeps itself
			// going by re-posting what 3 every 1000 ms before doing its check.
			if (msg.what == 3) {
				handler.sendEmptyMessageDelayed(3, 1000);
				// Applies a search text stored on the application object, but only when that text
				// is not empty and was stamped recently.
				if (!Tools.isNull(CtHelpApplication.getInstance().SearchText)) {
					// True when SearchTime is at most 1000 ms in the past: with SearchTime 10000
					// and now 10800, 9800 <= 10000 passes; at now 11200, 10200 > 10000 fails.
					// Ticks are about a second apart, so a given stamp is usually applied by one
					// tick.
					if (new Date().getTime() - 1000 <= CtHelpApplication.getInstance().SearchTime) {
						// Only the screen that currently has window focus picks the text up, so a
						// background screen holding the same bar does not also fire a search.
						if (mActivity.hasWindowFocus()) {
							// 说明当前的界面为展示状态
							edContent.setText(CtHelpApplication.getInstance().SearchText);
							// Writes the text under both search_text and title, the same pair
							// every search path uses, then notifies the listener with the shared
							// maps.
							screenValue.put("search_text", edContent.getText() + "");
							screenValue.put("title", edContent.getText() + "");
							screenSelected.onScreenSelected(allData, screenValue);
						}
					}
				}
				// Ends the loop: pending ticks are dropped once the activity is finishing or is
				// null; otherwise the message posted above keeps the cycle running.
				if (mActivity != null) {
					if (mActivity.isFinishing() && handler != null) {
						handler.removeCallbacksAndMessages(null);
					}
				} else {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
					}
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Inflates the bar, looks up its views and attaches the search-box listeners, then returns the
	 * root for the caller to place. It must run before putData, which fills llLayout, and before
	 * any handler tick, which writes into edContent. Calling it again replaces every view field
	 * with a fresh inflation.
	 */
	public View initView() {
		view = mActivity.getLayoutInflater().inflate(R.layout.layout_screen_out_side, null);
		ll_screen = (LinearLayout) view.findViewById(R.id.ll_screen);

		llLayout = (LinearLayout) view.findViewById(R.id.ll_search_layout);
		// 获取到筛选的历史搜索
		ll_show_sx = (LinearLayout) view.findViewById(R.id.ll_show_sx);
		listView = (ListView) view.findViewById(R.id.listview);

		// 初始化搜索框
		edContent = (ClearEditText) view.findViewById(R.id.ed_content);
		// The Enter key submits the search. The listener reacts only to ACTION_DOWN, so the
		// matching ACTION_UP does not submit a second time.
		edContent.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						// The search goes to the listener before the empty check, so an empty box
						// still triggers a search with blank search_text and title.
						screenValue.put("search_text", edContent.getText() + "");
						screenValue.put("title", edContent.getText() + "");
						screenSelected.onScreenSelected(allData, screenValue);
						// Dropping focusability takes the caret out of the box after submitting;
						// onHaveFocus restores it when the box asks for focus again.
						edContent.setFocusable(false);
						edContent.setFocusableInTouchMode(false);
						ll_show_sx.setVisibility(View.GONE);

						// Empty text is searched but not stored in history. Returning false here
						// and at the end leaves the key event unconsumed, so it still reaches
						// other handlers.
						if (Tools.isNull(edContent.getText() + "")) {
							return false;
						}
						// Moves the text to the front of the history named by historyName, first
						// removing an earlier equal entry so no duplicate remains; in this
						// under-six branch the list grows by one only when the text is new.
						if (CtHelpApplication.getInstance().getHistoryName(historyName).size() < 6) {
							ArrayList<String> newLs = CtHelpApplication.getInstance().getHistoryName(historyName);
							for (int i = 0; i < newLs.size(); i++) {
								if (newLs.get(i).equals(edContent.getText() + "")) {
									newLs.remove(i);
									break;
								}
							}
							newLs.add(0, edContent.getText() + "");
							CtHelpApplication.getInstance().setHistoryName(newLs, historyName);
						} else {
							// With six or more stored entries: remove a duplicate if present, then
							// drop index 5 when exactly six remain. Example: [a,b,c,d,e,f] plus g
							// drops f and gives [g,a,b,c,d,e]; plus c removes c, the size of 5
							// skips the trim, giving [c,a,b,d,e,f].
							ArrayList<String> newLs = CtHelpApplication.getInstance().getHistoryName(historyName);
							for (int i = 0; i < newLs.size(); i++) {
								if (newLs.get(i).equals(edContent.getText() + "")) {
									newLs.remove(i);
									break;
								}
							}
							if (newLs.size() == 6) {
								newLs.remove(5);
							}
							// The new text lands at index 0, so the list reads newest first, and
							// the whole list is written back under historyName.
							newLs.add(0, edContent.getText() + "");
							CtHelpApplication.getInstance().setHistoryName(newLs, historyName);
						}
						break;

					default:
						break;
					}
				}
				return false;
			}
		});
		// 搜索按钮
		view.findViewById(R.id.tv_screen_status).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search button: the same steps as the Enter key, reading the current text,
				// notifying, dropping focus and hiding the history panel.
				screenValue.put("search_text", edContent.getText() + "");
				screenValue.put("title", edContent.getText() + "");
				screenSelected.onScreenSelected(allData, screenValue);
				edContent.setFocusable(false);
				edContent.setFocusableInTouchMode(false);
				ll_show_sx.setVisibility(View.GONE);
				// 搜索内容为空时不保存历史
				if (Tools.isNull(edContent.getText() + "")) {
					return;
				}
				// Same history update as the Enter path: de-duplicate, trim when full, insert at
				// the front. A change to one copy must be mirrored in the other to keep both paths
				// storing the same list.
				if (CtHelpApplication.getInstance().getHistoryName(historyName).size() < 6) {
					ArrayList<String> newLs = CtHelpApplication.getInstance().getHistoryName(historyName);
					for (int i = 0; i < newLs.size(); i++) {
						if (newLs.get(i).equals(edContent.getText() + "")) {
							newLs.remove(i);
							break;
						}
					}
					newLs.add(0, edContent.getText() + "");
					CtHelpApplication.getInstance().setHistoryName(newLs, historyName);
				} else {
					ArrayList<String> newLs = CtHelpApplication.getInstance().getHistoryName(historyName);
					for (int i = 0; i < newLs.size(); i++) {
						if (newLs.get(i).equals(edContent.getText() + "")) {
							newLs.remove(i);
							break;
						}
					}
					// The trim applies only when the de-duplicated list holds exactly six, so a
					// new search on a full list evicts the oldest entry.
					if (newLs.size() == 6) {
						newLs.remove(5);
					}
					newLs.add(0, edContent.getText() + "");
					CtHelpApplication.getInstance().setHistoryName(newLs, historyName);
				}
			}
		});
		// 设置焦点监听
		edContent.setOnFocusChangerLister(new OnFocusChangerLister() {

			@Override
			public void onShowHistory() {
				// History appears only after isShowHistory has been set true; by default the box
				// shows no history panel.
				if (isShowHistory) {
					showPopWindow(ll_screen);
				}
			}

			@Override
			public void onHaveFocus() {
				// 设置可编辑搜索
				edContent.setFocusable(true);
				edContent.setFocusableInTouchMode(true);
				// Makes the box editable again after a search cleared its focusability, then
				// requests focus so typing can begin.
				edContent.requestFocus();
			}
		});

		// The clear button resets both search keys to empty, re-runs the search at once, then
		// drops focus as a submit does.
		edContent.setClearText(new ClearTextListener() {

			@Override
			public void clearText() {
				// Empty strings, not removed keys, so the listener still sees search_text and
				// title present but blank.
				screenValue.put("search_text", "");
				screenValue.put("title", "");
				screenSelected.onScreenSelected(allData, screenValue);
				edContent.setFocusable(false);
				edContent.setFocusableInTouchMode(false);
			}
		});

		return view;
	}

	/**
	 * Names the stored history list used by every getHistoryName and setHistoryName call here; set
	 * it before the user searches so entries land in the intended list.
	 */
	public String historyName = "";
	/** 是否需要显示历史纪录 */
	public boolean isShowHistory = false;

	/**
	 * Shows history inline in ll_show_sx rather than in a PopupWindow. Each call re-reads the
	 * stored list, builds a new adapter over it and re-attaches every list listener, so the panel
	 * reflects what is saved at that moment.
	 */
	private void showPopWindow(View showLayout) {
		final ArrayList<String> listStr = CtHelpApplication.getInstance().getHistoryName(historyName);
		final HistoryNameAdapter adapter = new HistoryNameAdapter(listStr);
		// When history is empty no adapter is set and, further down, the panel is not shown,
		// though the listeners are still attached.
		if (CtHelpApplication.getInstance().getHistoryName(historyName).size() != 0) {
			// On older Android versions a footer must be added before the first setAdapter, which
			// this order ensures; the null check keeps a second call from adding another footer.
			if (inflate == null) {
				inflate = View.inflate(mActivity, R.layout.item_history_clear, null);
				listView.addFooterView(inflate);
			}
			listView.setAdapter(adapter);
		}
		// Per-row delete from the adapter: removes the entry from listStr, saves that list, and
		// hides the panel and drops focus once nothing is left.
		adapter.setOnclick(new OnClickLister() {
			@Override
			public void onClick(int position) {
				listStr.remove(position);
				CtHelpApplication.getInstance().setHistoryName(listStr, historyName);
				if (listStr.size() == 0) {
					ll_show_sx.setVisibility(View.GONE);
					edContent.setFocusable(false);
					edContent.setFocusableInTouchMode(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
		// Tapping the panel itself, outside a row, closes it without searching.
		ll_show_sx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_show_sx.setVisibility(View.GONE);
				edContent.setFocusable(false);
				edContent.setFocusableInTouchMode(false);
			}
		});
		// A tapped position equal to the stored list size is the footer, since it follows the last
		// entry: with three entries, rows 0 to 2 are history and row 3 clears all.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击底部的清空项时清除历史
				if (position == CtHelpApplication.getInstance().getHistoryName(historyName).size()) {
					// Clearing leaves the text box unchanged, and the lines below still run a
					// search with whatever text it holds.
					CtHelpApplication.getInstance().setHistoryName(new ArrayList<String>(), historyName);
				} else {
					// A history row copies its text into the box, which the lines below then
					// search for.
					edContent.setText(CtHelpApplication.getInstance().getHistoryName(historyName).get(position));
				}
				// Both branches end the same way: search, close the panel and drop focus.
				screenValue.put("search_text", edContent.getText() + "");
				screenValue.put("title", edContent.getText() + "");
				screenSelected.onScreenSelected(allData, screenValue);
				ll_show_sx.setVisibility(View.GONE);
				edContent.setFocusable(false);
				edContent.setFocusableInTouchMode(false);
			}
		});
		// The panel is made visible last, after every listener is in place.
		if (CtHelpApplication.getInstance().getHistoryName(historyName).size() != 0) {
			ll_show_sx.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Per-control data keyed by each control's key; putData replaces it wholesale and selectItem
	 * adds to it. It is the first argument of every onScreenSelected call.
	 */
	private HashMap<String, Object> allData = new HashMap<String, Object>();

	/**
	 * Flat filter values sent with every result; selectItem merges into it and the search paths
	 * set search_text and title. putData does not clear it, so values from earlier selections
	 * persist across rebuilds.
	 */
	private HashMap<String, String> screenValue = new HashMap<String, String>();

	/**
	 * When true, putData appends the inside-screen tab after the filters; it must be set before
	 * putData to take effect.
	 */
	public boolean isShowSx = true;

	/**
	 * Rebuilds the filter row. functionMap decides which controls exist, allValueh supplies a
	 * screenList shared by all controls plus per-control data under each control's key, and
	 * screenValueh carries selected values into each control's putData. The order of the blocks
	 * below is the order of the controls in llLayout.
	 */
	public void putData(HashMap<String, Object> allValueh, HashMap<String, String> screenValueh) {
		// A null argument becomes an empty map, so the containsKey and get calls below need no
		// further null checks.
		if (allValueh == null) {
			allValueh = new HashMap<String, Object>();
		}
		// allData now refers to the caller's map itself, so selectItem later writes into it. If
		// that map has no functionMap entry, the previous functionMap is kept and the same set of
		// controls is rebuilt.
		allData = allValueh;
		// 取出筛选的项目
		if (allData != null && allData.containsKey("functionMap"))
			functionMap = (HashMap<String, Boolean>) allData.get("functionMap");
		// A screenValue entry inside allData takes precedence over the screenValueh argument for
		// every control built below.
		if (allData != null && allData.containsKey("screenValue"))
			screenValueh = (HashMap<String, String>) allData.get("screenValue");
		// 重置筛选的内容
		llLayout.removeAllViews();
		// Clearing both the layout and the list first means a repeated putData replaces the
		// controls rather than appending a second set.
		baseScreenViews.clear();
		// 显示筛选一半年，一个月
		if (functionMap != null && functionMap.containsKey("isNeedTime")) {
			// Pattern for the blocks below: the key's presence in functionMap, not its Boolean
			// value, builds the control. The control gets the screenList map and this object as
			// listener, receives saved data only when allValueh has an entry under the same key,
			// and is then registered and laid out.
			timeScreenView = new TimesScreenView(mActivity, (HashMap) allValueh.get("screenList"));
			timeScreenView.setListener(this);
			if (allValueh.containsKey("isNeedTime"))
				timeScreenView.putData((HashMap) allValueh.get("isNeedTime"),
						screenValueh);
			// Weight 1 on every child makes the filters and the trailing tab split llLayout's
			// space evenly.
			llLayout.addView(timeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			// Registration in baseScreenViews is what lets onRefresh push new data to this control
			// later.
			baseScreenViews.add(timeScreenView);
		}
		if (functionMap != null && functionMap.containsKey("isNeedMonthTime")) {
			timesMonthScreenView = new TimesMonthScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			timesMonthScreenView.setListener(this);
			if (allValueh.containsKey("isNeedMonthTime"))
				timesMonthScreenView.putData(
						(HashMap) allValueh.get("isNeedMonthTime"), screenValueh);
			llLayout.addView(timesMonthScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			baseScreenViews.add(timesMonthScreenView);
		}
		if (functionMap != null && functionMap.containsKey("isActivityType")) {
			// This control is laid out and given this object as listener, but is held only in a
			// local variable, gets no putData and is not added to baseScreenViews, so onRefresh
			// does not reach it.
			ActivityTypeScreenView activityTypeScreenView = new ActivityTypeScreenView(mActivity);
			activityTypeScreenView.setListener(this);
			llLayout.addView(activityTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 区域选择
		if (functionMap != null && functionMap.containsKey("isNeedArea")) {
			areaScreenView = new AreaScreenView(mActivity, (HashMap) allValueh.get("screenList"));
			// 取出地区筛选的内容
			areaScreenView.setListener(this);
			if (allValueh.containsKey("isNeedArea"))
				areaScreenView.putData((HashMap) allValueh.get("isNeedArea"),
						screenValueh);
			llLayout.addView(areaScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			baseScreenViews.add(areaScreenView);
		}
		// 显示筛选距离
		if (functionMap != null && functionMap.containsKey("isDistance")) {
			distanceScreenView = new DistanceScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			distanceScreenView.setListener(this);
			if (allValueh.containsKey("isDistance"))
				distanceScreenView.putData((HashMap) allValueh.get("isDistance"),
						screenValueh);
			// Here and in several blocks below the control is registered before it is laid out;
			// the two calls do not depend on each other, so the order has no effect.
			baseScreenViews.add(distanceScreenView);
			llLayout.addView(distanceScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 级别
		if (functionMap != null && functionMap.containsKey("isLevel")) {
			levelScreenView = new LevelScreenView(mActivity, (HashMap) allValueh.get("screenList"));
			levelScreenView.setListener(this);
			if (allValueh.containsKey("isLevel"))
				levelScreenView.putData((HashMap) allValueh.get("isLevel"),
						screenValueh);
			baseScreenViews.add(levelScreenView);
			llLayout.addView(levelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 资料类型
		if (functionMap != null && functionMap.containsKey("isDataType")) {
			dataTypeScreenView = new DataTypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			dataTypeScreenView.setListener(this);
			if (allValueh.containsKey("isDataType"))
				dataTypeScreenView.putData((HashMap) allValueh.get("isDataType"),
						screenValueh);
			baseScreenViews.add(dataTypeScreenView);
			llLayout.addView(dataTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 课件权限
		if (functionMap != null && functionMap.containsKey("isStudyLevelCourseware")) {
			// isStudyLevelCourseware builds studyLevelScreenView; the separate isStudyCourseware
			// key further down builds studyScreenView.
			studyLevelScreenView = new StudyLevelScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			studyLevelScreenView.setListener(this);
			if (allValueh.containsKey("isStudyLevelCourseware"))
				studyLevelScreenView.putData(
						(HashMap) allValueh.get("isStudyLevelCourseware"),
						screenValueh);
			baseScreenViews.add(studyLevelScreenView);
			llLayout.addView(studyLevelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户品牌
		if (functionMap != null && functionMap.containsKey("isBrand")) {
			brandScreenView = new BrandScreenView(mActivity, (HashMap) allValueh.get("screenList"));
			brandScreenView.setListener(this);
			if (allValueh.containsKey("isBrand"))
				brandScreenView.putData((HashMap) allValueh.get("isBrand"),
						screenValueh);
			baseScreenViews.add(brandScreenView);
			llLayout.addView(brandScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户品类
		if (functionMap != null && functionMap.containsKey("isCategory")) {
			categoryScreenView = new CategoryScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			categoryScreenView.setListener(this);
			if (allValueh.containsKey("isCategory"))
				categoryScreenView.putData((HashMap) allValueh.get("isCategory"),
						screenValueh);
			baseScreenViews.add(categoryScreenView);
			llLayout.addView(categoryScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户等级
		if (functionMap != null && functionMap.containsKey("isBYlevel")) {
			baiyangScreenView = new BaiyangScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			baiyangScreenView.setListener(this);
			if (allValueh.containsKey("isBYlevel"))
				baiyangScreenView.putData((HashMap) allValueh.get("isBYlevel"),
						screenValueh);
			baseScreenViews.add(baiyangScreenView);
			llLayout.addView(baiyangScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 法务类型
		if (functionMap != null && functionMap.containsKey("isLegalType")) {
			legalTypeScreenView = new LegalTypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			legalTypeScreenView.setListener(this);
			if (allValueh.containsKey("isLegalType"))
				legalTypeScreenView.putData((HashMap) allValueh.get("isLegalType"),
						screenValueh);
			baseScreenViews.add(legalTypeScreenView);
			llLayout.addView(legalTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 法务状态
		if (functionMap != null && functionMap.containsKey("isLegalStatus")) {
			legalStatusScreenView = new LegalStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			legalStatusScreenView.setListener(this);
			if (allValueh.containsKey("isLegalStatus"))
				legalStatusScreenView.putData(
						(HashMap) allValueh.get("isLegalStatus"), screenValueh);
			baseScreenViews.add(legalStatusScreenView);
			llLayout.addView(legalStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 法务级别
		if (functionMap != null && functionMap.containsKey("isLegalClass")) {
			legalClassScreenView = new LegalClassScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			legalClassScreenView.setListener(this);
			if (allValueh.containsKey("isLegalClass"))
				legalClassScreenView.putData((HashMap) allValueh.get("isLegalClass"),
						screenValueh);
			baseScreenViews.add(legalClassScreenView);
			llLayout.addView(legalClassScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 经营范围
		if (functionMap != null && functionMap.containsKey("isHealthcare")) {
			healthcareScreenView = new HealthcareScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			healthcareScreenView.setListener(this);
			if (allValueh.containsKey("isHealthcare"))
				healthcareScreenView.putData(
						(HashMap) allValueh.get("isHealthcare"), screenValueh);
			baseScreenViews.add(healthcareScreenView);
			llLayout.addView(healthcareScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 人员属性
		if (functionMap != null && functionMap.containsKey("isHeader")) {
			headerScreenView = new HeaderScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			headerScreenView.setListener(this);
			if (allValueh.containsKey("isHeader"))
				headerScreenView.putData((HashMap) allValueh.get("isHeader"),
						screenValueh);
			baseScreenViews.add(headerScreenView);
			llLayout.addView(headerScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 人员类型
		if (functionMap != null && functionMap.containsKey("isBusinessType")) {
			businessTypeScreenView = new BusinessTypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			businessTypeScreenView.setListener(this);
			if (allValueh.containsKey("isBusinessType"))
				businessTypeScreenView.putData(
						(HashMap) allValueh.get("isBusinessType"), screenValueh);
			baseScreenViews.add(businessTypeScreenView);
			llLayout.addView(businessTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 人员级别
		if (functionMap != null && functionMap.containsKey("isHhLevel")) {
			huangHaiLevelScreenView = new HuangHaiLevelScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			huangHaiLevelScreenView.setListener(this);
			if (allValueh.containsKey("isHhLevel"))
				huangHaiLevelScreenView.putData(
						(HashMap) allValueh.get("isHhLevel"), screenValueh);
			baseScreenViews.add(huangHaiLevelScreenView);
			llLayout.addView(huangHaiLevelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 人员状态
		if (functionMap != null && functionMap.containsKey("isThreeStatus")) {
			threeStatusScreenView = new ThreeStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			threeStatusScreenView.setListener(this);
			if (allValueh.containsKey("isThreeStatus"))
				threeStatusScreenView.putData(
						(HashMap) allValueh.get("isThreeStatus"), screenValueh);
			baseScreenViews.add(threeStatusScreenView);
			llLayout.addView(threeStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 等级
		if (functionMap != null && functionMap.containsKey("ShLevel")) {
			// The key ShLevel, without the is prefix, drives shLevelScreenView; functionMap and
			// allValueh must use this exact spelling.
			shLevelScreenView = new ShLevelScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			shLevelScreenView.setListener(this);
			if (allValueh.containsKey("ShLevel"))
				shLevelScreenView.putData((HashMap) allValueh.get("ShLevel"),
						screenValueh);
			baseScreenViews.add(shLevelScreenView);
			llLayout.addView(shLevelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户类型2
		if (functionMap != null && functionMap.containsKey("isClientType2")) {
			clientType2ScreenView = new ClientType2ScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientType2ScreenView.setListener(this);
			if (allValueh.containsKey("isClientType2"))
				clientType2ScreenView.putData(
						(HashMap) allValueh.get("isClientType2"), screenValueh);
			baseScreenViews.add(clientType2ScreenView);
			llLayout.addView(clientType2ScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户等级
		if (functionMap != null && functionMap.containsKey("isClientTypeSix")) {
			// The key isClientTypeSix builds clientTypeLevelScreenView.
			clientTypeLevelScreenView = new ClientTypeLevelScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientTypeLevelScreenView.setListener(this);
			if (allValueh.containsKey("isClientTypeSix"))
				clientTypeLevelScreenView.putData(
						(HashMap) allValueh.get("isClientTypeSix"), screenValueh);
			baseScreenViews.add(clientTypeLevelScreenView);
			llLayout.addView(clientTypeLevelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否次级招商等级
		if (functionMap != null && functionMap.containsKey("isLevelSecond")) {
			// The key isLevelSecond builds isZS_sensonScreenView.
			isZS_sensonScreenView = new IsZS_sensonScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			isZS_sensonScreenView.setListener(this);
			if (allValueh.containsKey("isLevelSecond"))
				isZS_sensonScreenView.putData(
						(HashMap) allValueh.get("isLevelSecond"), screenValueh);
			baseScreenViews.add(isZS_sensonScreenView);
			llLayout.addView(isZS_sensonScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 审核状态1
		if (functionMap != null && functionMap.containsKey("isAuditStatus")) {
			auditStatusScreenView = new AuditStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			auditStatusScreenView.setListener(this);
			if (allValueh.containsKey("isAuditStatus"))
				auditStatusScreenView.putData(
						(HashMap) allValueh.get("isAuditStatus"), screenValueh);
			baseScreenViews.add(auditStatusScreenView);
			llLayout.addView(auditStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 审核状态学习时长
		if (functionMap != null && functionMap.containsKey("isAuditStudyTime")) {
			// isAuditStudyTime builds the public auditTimeScreenView.
			auditTimeScreenView = new AuditTimeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			auditTimeScreenView.setListener(this);
			if (allValueh.containsKey("isAuditStudyTime"))
				auditTimeScreenView.putData(
						(HashMap) allValueh.get("isAuditStudyTime"),
						screenValueh);
			baseScreenViews.add(auditTimeScreenView);
			llLayout.addView(auditTimeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 状态（开发状态）(筛选)
		if (functionMap != null && functionMap.containsKey("isStatusDevelop")) {
			statusDevelopScreenView = new StatusDevelopScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			statusDevelopScreenView.setListener(this);
			if (allValueh.containsKey("isStatusDevelop"))
				statusDevelopScreenView.putData(
						(HashMap) allValueh.get("isStatusDevelop"), screenValueh);
			baseScreenViews.add(statusDevelopScreenView);
			llLayout.addView(statusDevelopScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否开发（筛选）
		if (functionMap != null && functionMap.containsKey("isDevloperClient")) {
			devloperClientScreenView = new DevloperClientScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			devloperClientScreenView.setListener(this);
			if (allValueh.containsKey("isDevloperClient"))
				devloperClientScreenView.putData(
						(HashMap) allValueh.get("isDevloperClient"), screenValueh);
			baseScreenViews.add(devloperClientScreenView);
			llLayout.addView(devloperClientScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否预警（筛选）
		if (functionMap != null && functionMap.containsKey("isWarning")) {
			warningScreenView = new WarningScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			warningScreenView.setListener(this);
			if (allValueh.containsKey("isWarning"))
				warningScreenView.putData((HashMap) allValueh.get("isWarning"),
						screenValueh);
			baseScreenViews.add(warningScreenView);
			llLayout.addView(warningScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否填写（筛选）
		if (functionMap != null && functionMap.containsKey("isHaveAndNo")) {
			haveNoScreenView = new HaveNoScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			haveNoScreenView.setListener(this);
			if (allValueh.containsKey("isHaveAndNo"))
				haveNoScreenView.putData((HashMap) allValueh.get("isHaveAndNo"),
						screenValueh);
			baseScreenViews.add(haveNoScreenView);
			llLayout.addView(haveNoScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否填写（筛选）
		if (functionMap != null && functionMap.containsKey("ReportFill")) {
			// ReportFill, without the is prefix, builds rrportFillScreenView.
			rrportFillScreenView = new RrportFillScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			rrportFillScreenView.setListener(this);
			if (allValueh.containsKey("ReportFill"))
				rrportFillScreenView.putData((HashMap) allValueh.get("ReportFill"),
						screenValueh);
			baseScreenViews.add(rrportFillScreenView);
			llLayout.addView(rrportFillScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 推广状态（筛选）
		if (functionMap != null && functionMap.containsKey("isPromotionStatus")) {
			promotionStatusScreenView = new PromotionStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			promotionStatusScreenView.setListener(this);
			if (allValueh.containsKey("isPromotionStatus"))
				promotionStatusScreenView.putData(
						(HashMap) allValueh.get("isPromotionStatus"), screenValueh);
			baseScreenViews.add(promotionStatusScreenView);
			llLayout.addView(promotionStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 推广状态--一个月统计用
		if (functionMap != null && functionMap.containsKey("isPromotionLittleStatus")) {
			// isPromotionLittleStatus and isPromotionStatus are separate keys with separate
			// controls, and both can appear in one row.
			promotionStatusLittleScreenView = new PromotionStatusLittleScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			promotionStatusLittleScreenView.setListener(this);
			if (allValueh.containsKey("isPromotionLittleStatus"))
				promotionStatusLittleScreenView.putData(
						(HashMap) allValueh.get("isPromotionLittleStatus"),
						screenValueh);
			baseScreenViews.add(promotionStatusLittleScreenView);
			llLayout.addView(promotionStatusLittleScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 推广时间
		if (functionMap != null && functionMap.containsKey("isPromitionTime")) {
			promitionTimeScreenView = new PromitionTimeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			promitionTimeScreenView.setListener(this);
			if (allValueh.containsKey("isPromitionTime"))
				promitionTimeScreenView.putData(
						(HashMap) allValueh.get("isPromitionTime"), screenValueh);
			baseScreenViews.add(promitionTimeScreenView);
			llLayout.addView(promitionTimeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 终端状态
		if (functionMap != null && functionMap.containsKey("isTerminalState")) {
			terminalStateScreenView = new TerminalStateScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			terminalStateScreenView.setListener(this);
			if (allValueh.containsKey("isTerminalState"))
				terminalStateScreenView.putData(
						(HashMap) allValueh.get("isTerminalState"), screenValueh);
			baseScreenViews.add(terminalStateScreenView);
			llLayout.addView(terminalStateScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 生病
		if (functionMap != null && functionMap.containsKey("isIllClass")) {
			illClassScreenView = new IllClassScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			illClassScreenView.setListener(this);
			if (allValueh.containsKey("isIllClass"))
				illClassScreenView.putData((HashMap) allValueh.get("isIllClass"),
						screenValueh);
			baseScreenViews.add(illClassScreenView);
			llLayout.addView(illClassScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 状态(筛选)
		if (functionMap != null && functionMap.containsKey("isLinkStatus")) {
			// isLinkStatus builds poolStatusScreenView, which is distinct from the isLinkType
			// block further down.
			poolStatusScreenView = new PoolStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			poolStatusScreenView.setListener(this);
			if (allValueh.containsKey("isLinkStatus"))
				poolStatusScreenView.putData(
						(HashMap) allValueh.get("isLinkStatus"), screenValueh);
			baseScreenViews.add(poolStatusScreenView);
			llLayout.addView(poolStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 丢失筛选
		if (functionMap != null && functionMap.containsKey("isLaterMonth")) {
			// isLaterMonth builds loseScreenView.
			loseScreenView = new LoseScreenView(mActivity, (HashMap) allValueh.get("screenList"));
			loseScreenView.setListener(this);
			if (allValueh.containsKey("isLaterMonth"))
				loseScreenView.putData((HashMap) allValueh.get("isLaterMonth"),
						screenValueh);
			baseScreenViews.add(loseScreenView);
			llLayout.addView(loseScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户级别（筛选）
		if (functionMap != null && functionMap.containsKey("isDoctorLevel")) {
			doctorLevelScreenView = new DoctorLevelScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			doctorLevelScreenView.setListener(this);
			if (allValueh.containsKey("isDoctorLevel"))
				doctorLevelScreenView.putData(
						(HashMap) allValueh.get("isDoctorLevel"), screenValueh);
			baseScreenViews.add(doctorLevelScreenView);
			llLayout.addView(doctorLevelScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}

		// 客户性质(筛选)
		if (functionMap != null && functionMap.containsKey("isClientGenre")) {
			clientGenreScreenView = new ClientGenreScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientGenreScreenView.setListener(this);
			if (allValueh.containsKey("isClientGenre"))
				clientGenreScreenView.putData(
						(HashMap) allValueh.get("isClientGenre"), screenValueh);
			baseScreenViews.add(clientGenreScreenView);
			llLayout.addView(clientGenreScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户等级2(筛选)
		if (functionMap != null && functionMap.containsKey("isClientScene")) {
			// isClientScene builds clientTwoScreenView.
			clientTwoScreenView = new ClientTwoScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientTwoScreenView.setListener(this);
			if (allValueh.containsKey("isClientScene"))
				clientTwoScreenView.putData(
						(HashMap) allValueh.get("isClientScene"), screenValueh);
			baseScreenViews.add(clientTwoScreenView);
			llLayout.addView(clientTwoScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}

		// 完成度(筛选)
		if (functionMap != null && functionMap.containsKey("isFinishRate")) {
			finishRateScreenView = new FinishRateScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			finishRateScreenView.setListener(this);
			if (allValueh.containsKey("isFinishRate"))
				finishRateScreenView.putData(
						(HashMap) allValueh.get("isFinishRate"), screenValueh);
			baseScreenViews.add(finishRateScreenView);
			llLayout.addView(finishRateScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 是否填写（筛选）
		if (functionMap != null && functionMap.containsKey("isFillDoctor")) {
			// isFillDoctor builds isFillScreenView; the plain isFill key further down builds
			// fillScreenView instead.
			isFillScreenView = new IsFillScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			isFillScreenView.setListener(this);
			if (allValueh.containsKey("isFillDoctor"))
				isFillScreenView.putData((HashMap) allValueh.get("isFillDoctor"),
						screenValueh);
			baseScreenViews.add(isFillScreenView);
			llLayout.addView(isFillScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 客户类型（筛选）
		if (functionMap != null && functionMap.containsKey("isClientType")) {
			clientTypeScreenView = new ClientTypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientTypeScreenView.setListener(this);
			if (allValueh.containsKey("isClientType"))
				clientTypeScreenView.putData((HashMap) allValueh.get("isClientType"),
						screenValueh);
			baseScreenViews.add(clientTypeScreenView);
			llLayout.addView(clientTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 活动状态
		if (functionMap != null && functionMap.containsKey("isActivityScreenStatus")) {
			activityStatusScreenView = new ActivityStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			activityStatusScreenView.setListener(this);
			if (allValueh.containsKey("isActivityScreenStatus"))
				activityStatusScreenView.putData(
						(HashMap) allValueh.get("isActivityScreenStatus"),
						screenValueh);
			baseScreenViews.add(activityStatusScreenView);
			llLayout.addView(activityStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 日程状态
		if (functionMap != null && functionMap.containsKey("isScheduleScreenStatus")) {
			scheduleStatusScreenView = new ScheduleStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			scheduleStatusScreenView.setListener(this);
			if (allValueh.containsKey("isScheduleScreenStatus"))
				scheduleStatusScreenView.putData(
						(HashMap) allValueh.get("isScheduleScreenStatus"),
						screenValueh);
			baseScreenViews.add(scheduleStatusScreenView);
			llLayout.addView(scheduleStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 链接
		if (functionMap != null && functionMap.containsKey("isLinkType")) {
			isLinkScreenView = new IsLinkScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			isLinkScreenView.setListener(this);
			if (allValueh.containsKey("isLinkType"))
				isLinkScreenView.putData((HashMap) allValueh.get("isLinkType"),
						screenValueh);
			baseScreenViews.add(isLinkScreenView);
			llLayout.addView(isLinkScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 工作计划(查看,审核,拆分)
		if (functionMap != null && functionMap.containsKey("isType")) {
			// isType builds workTypeScreenView, while the capitalised Type key below builds
			// typeScreenView; the two keys are separate.
			workTypeScreenView = new WorkTypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			workTypeScreenView.setListener(this);
			if (allValueh.containsKey("isType"))
				workTypeScreenView.putData((HashMap) allValueh.get("isType"),
						screenValueh);
			baseScreenViews.add(workTypeScreenView);
			llLayout.addView(workTypeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 来源
		if (functionMap != null && functionMap.containsKey("isSource")) {
			isSourceScreenView = new IsSourceScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			isSourceScreenView.setListener(this);
			if (allValueh.containsKey("isSource"))
				isSourceScreenView.putData((HashMap) allValueh.get("isSource"),
						screenValueh);
			baseScreenViews.add(isSourceScreenView);
			llLayout.addView(isSourceScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// 课件类型筛选
		if (functionMap != null && functionMap.containsKey("isStudyCourseware")) {
			studyScreenView = new StudyScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			studyScreenView.setListener(this);
			if (allValueh.containsKey("isStudyCourseware"))
				studyScreenView.putData(
						(HashMap) allValueh.get("isStudyCourseware"), screenValueh);
			baseScreenViews.add(studyScreenView);
			llLayout.addView(studyScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 学习时长筛选
		 */
		if (functionMap != null && functionMap.containsKey("isStudyTime")) {
			studyTimeScreenView = new StudyTimeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			studyTimeScreenView.setListener(this);
			if (allValueh.containsKey("isStudyTime"))
				studyTimeScreenView.putData((HashMap) allValueh.get("isStudyTime"),
						screenValueh);
			baseScreenViews.add(studyTimeScreenView);
			llLayout.addView(studyTimeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 是否达标筛选(是否及格筛选)
		 */
		if (functionMap != null && functionMap.containsKey("isQualifed")) {
			qualifedScreenView = new QualifedScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			qualifedScreenView.setListener(this);
			if (allValueh.containsKey("isQualifed"))
				qualifedScreenView.putData((HashMap) allValueh.get("isQualifed"),
						screenValueh);
			baseScreenViews.add(qualifedScreenView);
			llLayout.addView(qualifedScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 合格筛选,是否达标筛选
		 */
		if (functionMap != null && functionMap.containsKey("Standard")) {
			// Standard and Type are matched with this exact capitalisation and no is prefix.
			standardScreenView = new StandardScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			standardScreenView.setListener(this);
			if (allValueh.containsKey("Standard"))
				standardScreenView.putData((HashMap) allValueh.get("Standard"),
						screenValueh);
			baseScreenViews.add(standardScreenView);
			llLayout.addView(standardScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 类型筛选
		 */
		if (functionMap != null && functionMap.containsKey("Type")) {
			typeScreenView = new TypeScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			typeScreenView.setListener(this);
			if (allValueh.containsKey("Type"))
				typeScreenView.putData((HashMap) allValueh.get("Type"), screenValueh);
			baseScreenViews.add(typeScreenView);
			llLayout.addView(typeScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 任务状态
		 */
		if (functionMap != null && functionMap.containsKey("isTaskScreenStatus")) {
			taskStatusScreenView = new TaskStatusScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			taskStatusScreenView.setListener(this);
			if (allValueh.containsKey("isTaskScreenStatus"))
				taskStatusScreenView.putData(
						(HashMap) allValueh.get("isTaskScreenStatus"), screenValueh);
			baseScreenViews.add(taskStatusScreenView);
			llLayout.addView(taskStatusScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 填写状态（筛选）
		 */
		if (functionMap != null && functionMap.containsKey("isFill")) {
			fillScreenView = new FillScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			fillScreenView.setListener(this);
			if (allValueh.containsKey("isFill"))
				fillScreenView.putData((HashMap) allValueh.get("isFill"), screenValueh);
			baseScreenViews.add(fillScreenView);
			llLayout.addView(fillScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 是否需要带出人员风格
		 */
		if (functionMap != null && functionMap.containsKey("isPeopleStyle")) {
			// isPeopleStyle builds styleDisplayScreenView.
			styleDisplayScreenView = new StyleDisplayScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			styleDisplayScreenView.setListener(this);
			if (allValueh.containsKey("isPeopleStyle"))
				styleDisplayScreenView.putData(
						(HashMap) allValueh.get("isPeopleStyle"), screenValueh);
			baseScreenViews.add(styleDisplayScreenView);
			llLayout.addView(styleDisplayScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 金额单位(筛选)
		 */
		if (functionMap != null && functionMap.containsKey("isAmountConversion")) {
			// isAmountConversion builds amountlScreenView.
			amountlScreenView = new AmountlScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			amountlScreenView.setListener(this);
			if (allValueh.containsKey("isAmountConversion"))
				amountlScreenView.putData(
						(HashMap) allValueh.get("isAmountConversion"), screenValueh);
			baseScreenViews.add(amountlScreenView);
			llLayout.addView(amountlScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 客户产品（筛选）
		 */
		if (functionMap != null && functionMap.containsKey("isClientAndGoods")) {
			clientAndGoodsScreenView = new ClientAndGoodsScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			clientAndGoodsScreenView.setListener(this);
			if (allValueh.containsKey("isClientAndGoods"))
				clientAndGoodsScreenView.putData(
						(HashMap) allValueh.get("isClientAndGoods"), screenValueh);
			baseScreenViews.add(clientAndGoodsScreenView);
			llLayout.addView(clientAndGoodsScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 是否有排行
		 */
		if (functionMap != null && functionMap.containsKey("isRank")) {
			rankScreenView = new RankScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			rankScreenView.setListener(this);
			if (allValueh.containsKey("isRank"))
				rankScreenView.putData((HashMap) allValueh.get("isRank"),
						screenValueh);
			baseScreenViews.add(rankScreenView);
			llLayout.addView(rankScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 是否是牟利的产品
		 */
		if (functionMap != null && functionMap.containsKey("isNeedGoods")) {
			// Before the goods control is built, the first registered control, whichever block ran
			// first, has its screenList field set to allValueh's screenList; with no earlier
			// control this step is skipped.
			if (baseScreenViews.size() > 0)
				baseScreenViews.get(0).screenList = (HashMap) allValueh.get("screenList");
			goodsScreenView = new GoodsScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			goodsScreenView.setListener(this);
			if (allValueh.containsKey("isNeedGoods"))
				goodsScreenView.putData((HashMap) allValueh.get("isNeedGoods"),
						screenValueh);
			baseScreenViews.add(goodsScreenView);
			llLayout.addView(goodsScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 人员筛选
		 */
		if (functionMap != null && functionMap.containsKey("isNeedRole")
				&& CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			// The role control also needs getAccountAssignment("screen") to be true; with the key
			// present but that call false, no role control appears.
			roleScreenView = new RoleScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			roleScreenView.setListener(this);
			if (allValueh.containsKey("isNeedRole"))
				roleScreenView.putData((HashMap) allValueh.get("isNeedRole"),
						screenValueh);
			baseScreenViews.add(roleScreenView);
			llLayout.addView(roleScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		/**
		 * 是否需要显示数量筛选或者金钱筛选
		 */
		if (functionMap != null && functionMap.containsKey("isDataAndMoney")) {
			// isDataAndMoney builds salesDataScreenView, the last filter in the row.
			salesDataScreenView = new SalesDataScreenView(mActivity,
					(HashMap) allValueh.get("screenList"));
			salesDataScreenView.setListener(this);
			if (allValueh.containsKey("isDataAndMoney"))
				salesDataScreenView.putData((HashMap) allValueh.get("isDataAndMoney"),
						screenValueh);
			baseScreenViews.add(salesDataScreenView);
			llLayout.addView(salesDataScreenView.view, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		// The tab is inflated on every call, even when isShowSx keeps it out of the layout.
		llSideView = mActivity.getLayoutInflater().inflate(R.layout.item_screen_in_side, null);
		if (isShowSx)
			llLayout.addView(llSideView, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		// The click listener is attached whether or not the tab was added; it asks the listener to
		// open the inside filter screen.
		llSideView.findViewById(R.id.ll_screen_in_side).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				screenSelected.onScreenInside();
			}
		});
	}

	/**
	 * Callback for the owner of the bar: one method for results, one for the request to open the
	 * inside filter screen.
	 */
	public interface ScreenSelected {

		/**
		 * Receives allData and the flat value map; both are this object's live fields, passed by
		 * reference rather than as snapshots.
		 */
		public void onScreenSelected(HashMap<String, Object> hashMap, HashMap<String, String> screenValue);

		/**
		 * Fired by the trailing tab and carries no data.
		 */
		public void onScreenInside();
	}

	/**
	 * Pushes fresh state to controls already built without rebuilding the row. Each registered
	 * control gets allData's entry under its own key, or null when absent, plus the shared
	 * nextSathion value map. It reads the allData parameter, not the field of that name.
	 */
	public void onRefresh(HashMap<String, Object> allData, HashMap<String, String> nextSathion) {
		for (int i = 0; i < baseScreenViews.size(); i++) {
			baseScreenViews.get(i).putData(
					(HashMap) allData.get(baseScreenViews.get(i).key),
					nextSathion);
		}
	}

	/**
	 * Called by each control through setListener(this). Stores the control's data under its key in
	 * allData, merges its values into screenValue, overwriting equal keys, then notifies. Example:
	 * key isLevel with data1 {level=2} sets allData[isLevel] and screenValue[level]=2, leaving
	 * search_text as it was.
	 */
	@Override
	public void selectItem(HashMap<String, Object> data, HashMap<String, String> data1, String key) {
		allData.put(key, data);
		// putAll adds and overwrites but never removes, so a value a control stops sending stays
		// in screenValue until something overwrites it.
		screenValue.putAll(data1);
		screenSelected.onScreenSelected(allData, screenValue);
	}

}
