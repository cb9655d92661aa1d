/*
 * Shows self-reported data for a list of goods handed over in the launching Intent: a header
 * naming the selected goods, a non-scrolling list of its report figures, and two three-column
 * photo grids. onCreate binds views, wires the click and creates the photo adapters before reading
 * the Intent, because initData sends a photo request whose callback fills those adapters. Tapping
 * the header opens a popup of goods titles; choosing one rebinds the figures, stores its goods id
 * and requests photos again, so goods_id is the state that ties the current selection to each
 * request.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PLinearLayoutManager;
import com.sellevik.commercialtravellerhelp.adapter.PhotoRclAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ReportDataAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.PopupSpinnerWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class TerminalReportDetailActivity extends BaseActivity {
    /**
     * Comes from the "reportTaskList" extra; mTitleList is built from it in the same order, so a
     * popup position is also an index into this list.
     */
    private ArrayList<TerminalDataGoodsEntity> mReportTaskList;
    private PhotoRclAdapter mAdapter;
    private PhotoRclAdapter mPriceAdapter;
    private ReportDataAdapter mReportDataAdapter;
    private String mCls;
    private String mTask_id;
    private String mClient_id;
    private String mVisitType;
    private ArrayList<String> mTitleList;
    private LinearLayout mLl_report_product;

    private TextView mTv_product_name;
    private TextView mTv_product_spec;
    private TextView mTv_product_unit;
    private ImageView mIv_arrow_down;
    private RecyclerView mRcl_report_data;
    private RecyclerView mRcl_report_pic;
    private RecyclerView mRcl_report_price_pic;
    private TextView mTv_report_pic_title;
    private TextView mTv_report_price_pic_title;
    /**
     * Goods id sent with each photo request; stays empty until initData or a popup choice sets it.
     */
    private String goods_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_report_detai);
        initView();
        initClick();
        configRecyclerView();
        initData();
    }

    private void initView() {
        mLl_report_product = (LinearLayout) findView(R.id.ll_report_product);
        mTv_product_name = (TextView) findView(R.id.tv_product_name);
        mTv_product_spec = (TextView) findView(R.id.tv_product_spec);
        mTv_product_unit = (TextView) findView(R.id.tv_product_unit);
        mIv_arrow_down = (ImageView) findView(R.id.iv_arrow_down);
        mRcl_report_data = (RecyclerView) findView(R.id.rcl_report_data);
        mRcl_report_pic = (RecyclerView) findView(R.id.rcl_report_pic);
        mRcl_report_price_pic = (RecyclerView) findView(R.id.rcl_report_price_pic);
        mTv_report_pic_title = (TextView) findView(R.id.tv_report_price_pic_title);
        mTv_report_price_pic_title = (TextView) findView(R.id.tv_report_price_pic_title);
    }

    private void initClick() {
        mLl_report_product.setOnClickListener(this);
    }

    private void configRecyclerView() {
        // Each grid has its own PhotoRclAdapter, so the two photo lists returned by getPhotoList
        // stay apart.
        mRcl_report_pic.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PhotoRclAdapter(this);
        mRcl_report_pic.setAdapter(mAdapter);

        mRcl_report_price_pic.setLayoutManager(new GridLayoutManager(this, 3));
        mPriceAdapter = new PhotoRclAdapter(this);
        mRcl_report_price_pic.setAdapter(mPriceAdapter);
    }

    private void initData() {
        setTitle("自报数据");
        hideRight();
        Intent intent = getIntent();
        if (intent != null) {
            // Any exception here is only logged and skips the remaining steps: a missing list
            // extra stops at the loop, and an empty list skips the header but throws at get(0)
            // after the photo request has already been sent.
            try {
                mReportTaskList = (ArrayList<TerminalDataGoodsEntity>) intent.getSerializableExtra("reportTaskList");
                intent.getStringExtra("sence");
                mCls = intent.getStringExtra("cls");
                mTask_id = intent.getStringExtra("task_id");
                mVisitType = intent.getStringExtra("visitType");
                mClient_id = intent.getStringExtra("clientId");
                mTitleList = new ArrayList<>();
                for (int i = 0; i < mReportTaskList.size(); i++) {
                    // Example: name N, spec S and unit U give the title "N  S   单位:U".
                    mTitleList.add(mReportTaskList.get(i).getGood_name() + "  " + mReportTaskList.get(i).getGoods_spec() + "   单位:" + mReportTaskList.get(i).getGoods_unit());
                }
                if (mReportTaskList.size() > 0) {
                    mTv_product_name.setText(mReportTaskList.get(0).getGood_name());
                    mTv_product_spec.setText(mReportTaskList.get(0).getGoods_spec());
                    mTv_product_unit.setText("单位:" + mReportTaskList.get(0).getGoods_unit());
                    // Set before refreshPicList, so the first request asks for the first goods'
                    // photos.
                    goods_id = mReportTaskList.get(0).getGood_id();
                }
                refreshPicList();
                mReportDataAdapter = new ReportDataAdapter(this);
                mRcl_report_data.setAdapter(mReportDataAdapter);
                PLinearLayoutManager manager = new PLinearLayoutManager(this);
                manager.setScrollEnabled(false);
                mRcl_report_data.setLayoutManager(manager);
                mReportDataAdapter.bindData(mReportTaskList.get(0));
            } catch (Exception e) {
                LogUtils.debug(e.getMessage());
            }

        }
    }

    private void refreshPicList() {
        // Always requests type "1", although getPhotoList accepts any type.
        String type = "1";
        getPhotoList(type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // setArrow runs when the popup opens and again after a choice, flipping the arrow each
        // time.
        if (v == mLl_report_product) {

            setArrow();
            setPopwin(mTitleList, mLl_report_product, new PopupSpinnerWindow.OnItemSelectedListenter() {
                @Override
                public void onItemSelected(View view, int position) {
                    mTv_product_name.setText(mReportTaskList.get(position).getGood_name());
                    mTv_product_spec.setText(mReportTaskList.get(position).getGoods_spec());
                    mTv_product_unit.setText("单位:" + mReportTaskList.get(position).getGoods_unit());
                    mReportDataAdapter.bindData(mReportTaskList.get(position));
                    // goods_id must change before refreshPicList, which reads it while building
                    // the request.
                    goods_id = mReportTaskList.get(position).getGood_id();
                    refreshPicList();
                    setArrow();
                }
            });
        }
    }

    private void setArrow() {
        // Drawables loaded from the same resource share their constant state
        Drawable background = mIv_arrow_down.getBackground();
        // Compares against a freshly loaded jt_down: a background from jt_down flips to jt_up, and
        // anything else, including no background, becomes jt_down.
        if (background != null && background.getConstantState() == getResources().getDrawable(R.drawable.jt_down).getConstantState()) {
            mIv_arrow_down.setBackgroundResource(R.drawable.jt_up);
        } else {
            mIv_arrow_down.setBackgroundResource(R.drawable.jt_down);
        }
    }

    /**
     * Builds a new popup on every tap, anchored to the header row.
     */
    private void setPopwin(ArrayList<String> arrayList, LinearLayout mLl_report_product, PopupSpinnerWindow.OnItemSelectedListenter onItemSelectedListenter) {
        PopupSpinnerWindow popupSpinnerWindow = new PopupSpinnerWindow(this);
        popupSpinnerWindow.show(mLl_report_product, arrayList);
        popupSpinnerWindow.setOnItemSelectedListenter(onItemSelectedListenter);
    }

    private void getPhotoList(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", mTask_id);
        params.put("type", type);
        params.put("report_day_id", "");
        params.put("client_id", mClient_id);
        params.put("class", mCls);
        params.put("goods_id", goods_id);
        FastHttp.ajax(P2PSURL.REPORT_EDIT, params, new AjaxCallBack() {

            @Override
            public boolean stop(int what) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // The transport status is checked first, then the body's own status; any other
                // result leaves both grids showing their previous photos.
                if (r.getStatus() == 0) {
                    HashMap photoMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Concatenating with "" lets a numeric and a text status both match: Integer 0
                    // becomes "0".
                    if ("0".equals("" + photoMap.get("status"))) {
                        HashMap dataMap = (HashMap) photoMap.get("data");
                        // taskPhotoOneList fills the main grid and taskPhotoTwoList fills the
                        // price grid.
                        ArrayList picList = (ArrayList) dataMap.get("taskPhotoOneList");
                        ArrayList pricePicList = (ArrayList) dataMap.get("taskPhotoTwoList");
                        mAdapter.bindData(picList);
                        mPriceAdapter.bindData(pricePicList);

                    }
                }
            }

        });
    }
}
