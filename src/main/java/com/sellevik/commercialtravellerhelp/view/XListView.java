/*
 * ListView with a header whose height follows the finger and a footer whose bottom margin grows as
 * it is pulled up; onTouchEvent drives both, and a Scroller advanced in computeScroll animates
 * them back. Finger travel is divided by 1.8 before it moves either one. The list registers itself
 * as its own scroll listener and passes calls on to any listener the caller sets, so
 * setOnScrollListener never removes that hook.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * The refresh header is always row 0 (so item rows start at position 1) and the load-more footer
 * is the last row: getCount() is the items plus 2. Pulling the header down past its own height
 * and letting go calls onRefresh; tapping the footer, or pulling up past the end by more than
 * PULL_LOAD_MORE_DELTA, calls onLoadMore. Neither fires again until stopRefresh / stopLoadMore.
 * Load-more starts disabled (footer hidden); refresh starts enabled. A handler set with
 * setHandler gets message 1 while the list scrolls and 0 when it comes to rest.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	/**
	 * Bounce-back duration in milliseconds, for header and footer alike.
	 */
	private static final int SCROLL_DURATION = 400;
	// 上拉超过50px时加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 手指移动距离与头尾移动距离之比
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * These states pick the arrow, progress bar and hint text in setHeaderState and
	 * setFooterState.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 marks no gesture; it is reset on release and seeded from the first event seen.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Tells computeScroll which view the shared Scroller is moving; starting one bounce replaces
	 * any other still running.
	 */
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private Handler handler;

	// 头部：外层高度随下拉变化，内容高度固定
	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Full content height read from layout params; releasing with the header pulled beyond it
	 * starts a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * Set by startRefresh, cleared only by stopRefresh.
	 */
	private boolean mPullRefreshing = false;

	// 尾部
	private LinearLayout mFooterView;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	/**
	 * Set by startLoadMore; cleared by stopLoadMore and by setPullLoadEnable.
	 */
	private boolean mPullLoading;
	/**
	 * The footer is added on the first setAdapter call, not in the constructor.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly because this class's setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, header, false);
		// The header sits in a wrapper at height 0, so the row stays collapsed until pulled; this
		// layout height is what the pull changes.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// Taken before the header is ever laid out, so it is the height declared in the layout.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// Not selectable and without data; as the first header it is row 0.
		addHeaderView(header, null, false);

		// Inflated against the list to get layout params, but not attached; setAdapter adds it.
		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Load-more starts off: footer content hidden and not clickable.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，且排在调用者自己加的尾部之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the arrow and text but keeps their space.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否允许加载更多：关闭时隐藏尾部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Clears any load in flight, so startLoadMore can fire again even without
			// stopLoadMore.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// A new click listener on each enable; startLoadMore ignores taps while a load is
			// running.
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		}
	}

	/** 同setPullLoadEnable，但关闭时尾部仍显示“已加载全部” */
	public void setPullLoadEnable_1(boolean enable) {
		// First hides the footer through setPullLoadEnable, then shows it again with the progress
		// hidden and the load-done text; it stays unclickable.
		setPullLoadEnable(enable);
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.loaddone);
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so extra calls are harmless.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, the header animates back to 0.
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// If load-more was turned off meanwhile, the footer keeps what that call set.
			if (mEnablePullLoad) {
				setFooterState(STATE_NORMAL);
			}
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 滚动时发1，停止时发0 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the caller's listener; onScrollStateChanged and onScroll pass calls on to
		// it.
		mScrollListener = l;
	}

	/**
	 * Called only from the release branch of onTouchEvent, after it checks mPullRefreshing, so
	 * onRefresh fires once per pull.
	 */
	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards against a second tap or pull while loading, and against load-more being off.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		// The arrow turns 180 degrees once letting go would refresh.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_NORMAL) {
			mHeaderHint.setText("下拉刷新");
		} else if (state == STATE_READY) {
			mHeaderHint.setText("松开刷新数据");
		} else {
			mHeaderHint.setText(R.string.loading);
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_NORMAL) {
			mFooterHint.setText("查看更多");
		} else if (state == STATE_READY) {
			mFooterHint.setText("松开载入更多");
		} else {
			mFooterHint.setText(R.string.loading);
		}
	}

	private int getHeaderVisibleHeight() {
		// The wrapper's layout height, which starts at 0.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Clamped so pulling up past zero leaves the header collapsed.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Header content 100, finger down 90px gives delta 50: height goes from 0 to 50, still
		// below 100, so the state stays NORMAL.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	/** 收起头部：刷新中停在头部高度，否则收到0 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// Nothing to animate when already collapsed, or when refreshing and not pulled past the
		// content height.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		// Refreshing and pulled to 180 with content 100: animates back to 100; otherwise to 0.
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		// The Scroller's y runs from the current height to the target; computeScroll writes it
		// into the header.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			// A margin above 50 after this move means letting go will load more.
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last position when the first event seen is not a DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive means the finger moved down since the last event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header branch: top row showing and either already open or finger moving down; moving
			// up shrinks an open header before the list scrolls.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// Footer branch: last row showing and either margin open or finger moving up; the
				// sign is flipped so pulling up grows the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every other action value lands here, up and cancel included, and ends the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Refresh starts only when pulled past the content height with none running; the
				// header is reset either way, to the content height while refreshing.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// Released more than 50px past the end; startLoadMore itself ignores this when
				// load-more is off or already running.
				if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while a bounce runs; each frame writes the Scroller's y into the view mScrollBack
		// names and asks for another frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	private void invokeOnScrolling() {
		// Only a caller listener that implements OnXScrollListener hears header and footer
		// movement.
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (handler != null) {
			// 0 when idle, 1 for any other scroll state.
			handler.sendEmptyMessage(scrollState == SCROLL_STATE_IDLE ? 0 : 1);
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** 头尾回弹时也会收到onXScrolling */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
