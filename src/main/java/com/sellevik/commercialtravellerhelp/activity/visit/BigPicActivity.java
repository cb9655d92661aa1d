/*
 * Shows a swipeable full-screen gallery of visit photos and lets the user save the shown bitmap to
 * the device. onCreate reads the intent's type, map and position extras and picks the photo list
 * for that type. initpager then inflates one page per photo and loads only the starting page,
 * while onPageSelected loads each newly shown page and refreshes the title and info fields. Every
 * completed load stores its bitmap in bmp, which the save button writes to disk on a worker
 * thread, and the Handler brings save results back to the main thread.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MutilTouchImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class BigPicActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    public static final int SHOWHEADBOTTOM = 0;// 显示图片底部
    /**
     * Bitmap from the most recently completed image load, from either initpager or onPageSelected;
     * the save button writes this one, so it stays null until some load completes.
     */
    protected Bitmap bmp;
    private TextView tv_position;
    private LinearLayout info;
    private MutilTouchImageView img;
    private LinearLayout ll_ptime, ll_location;
    private TextView p_time;// 员工标注时间
    private TextView p_desc;// 员工备注描述
    private TextView pic_scr_name;
    private TextView p_mode;// 陈列方式
    private TextView p_postion;// 陈列位置
    private ImageLoader loader = ImageLoader.getInstance();
    private ViewPager pic_pager;
    private TextView tv_md_position;// ， 门店包装类型 陈列位置
    private ListPagerAdapter pagerAdapter;
    /**
     * Number of pager pages, computed in initpager as the photo count divided by pagenum and then
     * rounded up through res.
     */
    private int size;// 浏览的页数
    private int res;// 余数
    /**
     * pagenum is photos per page and stays 1 here, so each photo gets its own page; position is
     * the starting page index taken from the intent.
     */
    private int pagenum = 1, position;// 当前照片
    private ArrayList<View> views;
    private  HashMap<String, Object> map;
    private String client_type;
    private DisplayImageOptions options;
    private boolean isQuestion;//是否是调研问题详情页

    /**
     * Created on the main thread, so messages sent from the save thread are handled where views
     * and toasts may be touched. Code 1001 carries the saved file path in obj, 1002 signals a
     * failed save, and any other code toggles the info panel; initpager passes this handler to
     * every page's image view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    // A failed media-store insert is only logged; the scan broadcast, success
                    // toast and dialog close still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            new File("" + msg.obj).getAbsolutePath(), new File(
                                    "" + msg.obj).getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File("" + msg.obj)));
                sendBroadcast(intent);
                ToastHelper.show(mContext, "保存成功");
                endDialog(false);
            } else if (msg.what == 1002) {
                endDialog(false);
                ToastHelper.show(mContext, "保存失败");
            } else {
                // These types never show the info panel, so the toggle does nothing for them.
                if (type == 7 || type == 6 || type == 8 || type == 520520) {

                } else {
                    if (info.getVisibility() == View.VISIBLE) {
                        info.setVisibility(View.INVISIBLE);
                    } else {
                        // When info is hidden and switch "32" is on, only the time and location
                        // rows are set to GONE and info itself stays invisible; otherwise info is
                        // shown again.
                        if (ScreenUtils.isOpen("32")) {
                            ll_ptime.setVisibility(View.GONE);
                            ll_location.setVisibility(View.GONE);
                        } else {
                            info.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }

        ;
    };
    /**
     * Selects which photo list and which path key are used; it defaults to 1 when the intent
     * carries no type.
     */
    private int type = 1;
    /**
     * Plain path strings used by types 8 and 10; every other type reads pic_data maps instead.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private LinearLayout ll_scr;
    private TextView tv_business_name;
    private TextView tv_business_zw;
    private TextView tv_business_bm;

    /**
     * isHide records that onCreate hid the display-mode and position rows, so onPageSelected does
     * not show the position row again; showTime enables the per-page time row.
     */
    private boolean isHide = false, showTime;
    /**
     * Page index to that page's image view and to its full image URL; initpager fills both and
     * onPageSelected reads them.
     */
    private HashMap<Integer, MutilTouchImageView> imgs = new HashMap<Integer, MutilTouchImageView>();
    private HashMap<Integer, String> paths = new HashMap<Integer, String>();
    private ArrayList<HashMap<String, Object>> pic_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_big_pic);
        // Paired with onDestroy, which sets the flag back to true.
        Contants.in_detail = false;
        showTime = getIntent().getBooleanExtra("showTime", false);
        isQuestion = getIntent().getBooleanExtra("isQuestion", false);
        // Images are cached in memory and on disc, so a page shown again can be served from cache
        // instead of being fetched again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        boolean isTerminal = getIntent().getBooleanExtra("isTerminal", false);
        info = (LinearLayout) findViewById(R.id.info);
        ll_scr = (LinearLayout) findViewById(R.id.ll_scr);
        ll_ptime = (LinearLayout) findViewById(R.id.ll_ptime);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        // Same rule as the handler's toggle: with switch "32" on, the time and location rows are
        // hidden, otherwise info starts visible.
        if (ScreenUtils.isOpen("32")) {
            ll_ptime.setVisibility(View.GONE);
            ll_location.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
        }
        tv_md_position = (TextView) findViewById(R.id.tv_md_position);
        pic_pager = (ViewPager) findViewById(R.id.pic_pager);
        p_time = (TextView) findViewById(R.id.product_ptime);
        p_desc = (TextView) findViewById(R.id.product_desc);
        pic_scr_name = (TextView) findViewById(R.id.pic_sc_name);
        p_mode = (TextView) findViewById(R.id.product_display_mode);
        tv_position = (TextView) findViewById(R.id.tv_position);
        p_postion = (TextView) findViewById(R.id.product_display_position);
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        position = getIntent().getIntExtra("position", 0);
        client_type = getIntent().getStringExtra("client_type");
        type = getIntent().getIntExtra("type", 1);

        // Four separate checks can hide the display-mode and position rows: these types or a
        // terminal view, a client_type of "6" from the intent, switch "12" with type 1, or a
        // client_type of "6" inside map's clientRow.
        if (type == 2 || type == 3 || type == 4 || type == 5 || isTerminal
                || type == 9) {
            findViewById(R.id.ll_display_mode).setVisibility(View.GONE);
            findViewById(R.id.ll_display_position).setVisibility(View.GONE);
            isHide = true;
        }
        if ("6".equals(client_type)) {
            findViewById(R.id.ll_display_mode).setVisibility(View.GONE);
            findViewById(R.id.ll_display_position).setVisibility(View.GONE);
            isHide = true;
        }
        if (ScreenUtils.isOpen("12") && type == 1) {
            findViewById(R.id.ll_display_mode).setVisibility(View.GONE);
            findViewById(R.id.ll_display_position).setVisibility(View.GONE);
            isHide = true;
        }

        // clientRow is read only when present and actually a HashMap, so a missing or differently
        // typed value leaves the rows as they are.
        if (map != null && map.containsKey("clientRow")
                && map.get("clientRow") instanceof HashMap) {
            if ("6".equals(""
                    + ((HashMap<String, Object>) map.get("clientRow"))
                    .get("client_type"))) {
                findViewById(R.id.ll_display_mode).setVisibility(View.GONE);
                findViewById(R.id.ll_display_position).setVisibility(View.GONE);
                isHide = true;
            }
        }
        if (type == 5) {
            ll_scr.setVisibility(View.VISIBLE);
        }

        tv_business_name = (TextView) findViewById(R.id.tv_business_name);
        tv_business_zw = (TextView) findViewById(R.id.tv_business_zw);
        tv_business_bm = (TextView) findViewById(R.id.tv_business_bm);
        // Any exception in this block, such as a missing or mistyped list, is caught and ignored,
        // and the rest of the block is skipped; the save button below is still wired.
        try {
            // Each type reads its list from a different map key; types 8 and 10 fill list with
            // strings, and every other type fills pic_data, falling back to photoList.
            if (map != null) {
                if (type == 5) {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("activityPhotoList");
                } else if (type == 3) {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("schedulePhotoList");
                } else if (type == 1 || type == 2) {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("taskPhotoList");
                } else if (type == 6) {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("clientPhotoList");
                } else if (type == 8) {
                    list = (ArrayList<String>) map.get("picList");
                } else if (type == 9) {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("taskClientMaterielPhotoList");
                } else if(type == 10){
                    list = (ArrayList<String>) map.get("pic");
                }else {
                    pic_data = (ArrayList<HashMap<String, Object>>) map
                            .get("photoList");
                }
                // Must run after the list is chosen, because initpager sizes the pager from list
                // or pic_data.
                initpager();
                if (type == 6) {
                    info.setVisibility(View.GONE);
                } else {
                    if (type == 7 || type == 8 || type == 9 || type == 10 || type == 520520) {
                        info.setVisibility(View.GONE);
                    } else {
                        // Fills the info panel from the starting photo; onPageSelected sets the
                        // same fields for every later page.
                        p_time.setText(pic_data.get(position).get("shoot_date") + "");
                        p_desc.setText(pic_data.get(position).get("description")
                                + "");
                        p_mode.setText(pic_data.get(position).get("display_mode")
                                + "");
                        // A display_mode of "门店包装" relabels the position row as a package-type
                        // row, and "宣传彩页" hides the position row entirely.
                        if ("门店包装".equals(""
                                + pic_data.get(position).get("display_mode"))) {
                            tv_md_position.setText("门店包装类型");
                        } else {
                            tv_md_position.setText("陈列位置");
                        }
                        if ("宣传彩页".equals(""
                                + pic_data.get(position).get("display_mode"))) {
                            findViewById(R.id.ll_display_position).setVisibility(
                                    View.GONE);
                        }
                        p_postion.setText(pic_data.get(position).get(
                                "display_location")
                                + "");
                        tv_position.setText(Tools.getValue1(""
                                + pic_data.get(position).get("position")));
                        pic_scr_name.setText(pic_data.get(position).get("realname")
                                + "");
                    }
                }

            } else {
                // Without a map, a clientPhotoList extra is shown directly, with the info panel
                // hidden.
                if (getIntent().getSerializableExtra("clientPhotoList") != null) {// 查看客户照片
                    pic_data = (ArrayList<HashMap<String, Object>>) getIntent()
                            .getSerializableExtra("clientPhotoList");
                    initpager();
                    info.setVisibility(View.GONE);
                }
            }

            // Type 10 also shows the contact name, job and department taken straight from map.
            if (type == 10) {
                findViewById(R.id.info_business).setVisibility(View.VISIBLE);
                tv_business_name.setText("联系人:" + map.get("realname"));
                tv_business_zw.setText("职务:" + map.get("job"));
                tv_business_bm.setText("部门:" + map.get("dept"));
            }

            // The title counts from 1; for example position 2 of 5 photos gives "照片3/5", and an
            // empty list gives "照片0/0".
            if (type == 8||type==10) {
                if (list.size() > 0) {
                    setTitle("照片" + (position + 1) + "/" + list.size());
                } else {
                    setTitle("照片" + 0 + "/" + list.size());
                }
            } else {
                if (pic_data.size() > 0) {
                    setTitle("照片" + (position + 1) + "/" + pic_data.size());
                } else {
                    setTitle("照片" + 0 + "/" + pic_data.size());
                }
            }

        } catch (Exception e) {
        }
        // The save action itself is handled in onClick through btn_ok.
        setRight("", R.drawable.iocn_preservation);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the flag that onCreate cleared.
        Contants.in_detail = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            // The dialog stays up until the handler receives 1001 or 1002 and calls endDialog.
            showDialog(false, "保存中..");
            // Saving runs off the main thread; the file name is the current time in milliseconds
            // followed by the user's role id, so time 1000 and role id 3 give "10003.jpg".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveFile(
                            bmp,
                            System.currentTimeMillis()
                                    + CtHelpApplication.getInstance().getUserInfo()
                                    .getRole_id() + ".jpg");
                }
            }).start();
        }
    }

    /**
     * Writes bm into the app's photo directory, creating the directory and the file when missing,
     * and reports the outcome to the handler. Any failure while writing, including a null bm when
     * no image has finished loading, sends 1002 instead of 1001.
     */
    public void saveFile(Bitmap bm, String fileName) {
        String path = CtHelpApplication.getInstance().getp2ps_path();
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(path, fileName);
        if (!myCaptureFile.exists()) {
            try {
                myCaptureFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
            // The absolute path travels in msg.obj, so the handler can insert and scan that exact
            // file.
            handler.sendMessage(handler.obtainMessage(1001,
                    myCaptureFile.getAbsolutePath()));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
    }

    /**
     * Builds one page view per photo and gives the list to ListPagerAdapter. Only the page at
     * position starts loading here; other pages load when onPageSelected fires for them.
     */
    public void initpager() {
        imgs.clear();
        LayoutInflater inflater = null;
        try {
            inflater = LayoutInflater.from(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        views = new ArrayList<View>();
        if (type == 8||type == 10) {
            // With pagenum 1, seven photos give size 7 and res 0; res adds one page only when a
            // remainder is left over, which needs pagenum above 1.
            size = list.size() / pagenum;
            res = list.size() % pagenum > 0 ? 1 : 0;
        } else {
            size = pic_data.size() / pagenum;
            res = pic_data.size() % pagenum > 0 ? 1 : 0;
        }

        size += res;

        for (int i = 0; i < size; i++) {
            View view = null;
            view = inflater.inflate(R.layout.item_big_pic_page, null);
            img = (MutilTouchImageView) view
                    .findViewById(R.id.imageView1);
            TextView is_meet = (TextView) view.findViewById(R.id.meet);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            imgs.put(i, img);
            String path = "";

            // Each image view gets the activity handler, whose non-save messages toggle the info
            // panel.
            img.setmHandler(handler);
            // Types 8 and 10 use the raw string as the path; other types resolve it from the map
            // keys below.
            if (type == 8 || type == 10) {
                path = list.get(i) + "";
                paths.put(i, Contants.IMG_URL + path);
            } else {
                HashMap<String, Object> maps = pic_data.get(i);
                // The time row appears only when create_date has a value and the intent asked for
                // showTime.
                if (!Tools.isNull(maps.get("create_date") + "")) {
                    if (showTime) {
                        view.findViewById(R.id.ll_showtime).setVisibility(
                                View.VISIBLE);
                    }
                    tv_time.setText(maps.get("create_date") + "");
                }
                if (type == 6 || type == 520520) {
                    path = maps.get("file_path") + "";
                } else if (type == 7) {
                    if (isQuestion) {
                        path = "" + maps.get("file_path");
                    } else {
                        if (Tools.isNull("" + maps.get("file_name"))) {// 如果取不到file_name
                            path = "" + maps.get("pic");
                        } else {
                            if(!Tools.isNull(""+maps.get("file_path"))){
                                path =  "" + maps.get("file_path");
                            }else {//如果取不到值 就取file_name
                                if(("" + maps.get("file_name")).startsWith("http")){
                                    path =  "" + maps.get("file_name");
                                }else {
                                    path = "file://" + maps.get("file_name");
                                }
                            }
                        }
                    }
                } else if (type == 8) {
                    path = "" + maps.get("file_name");
                } else if (type == 9) {
                    path = "" + maps.get("file_path");
                } else {
                    path = "" + maps.get("file_name");
                }
                // paths keeps the full URL per index so onPageSelected can load the page later
                // without resolving it again.
                paths.put(i, Contants.IMG_URL + path);
                // The meet label is shown for photos whose is_meet is "0", unless switch "32" is
                // on.
                if ("0".equals(maps.get("is_meet") + "")) {
                    if (ScreenUtils.isOpen("32")) {
                        is_meet.setVisibility(View.INVISIBLE);
                    } else {
                        is_meet.setVisibility(View.VISIBLE);
                    }
                }
                if (type == 7) {
                    info.setVisibility(View.INVISIBLE);
                }
            }
            // Only the starting page is loaded here; its completed bitmap becomes bmp so the save
            // button has an image before any swipe.
            if (i == position) {
                loader.displayImage(Contants.IMG_URL + path, img,
                        options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1,
                                                        FailReason arg2) {

                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1,
                                                          Bitmap arg2) {
                                bmp = arg2;
                                // imgs holds this same page's view under position, put there
                                // earlier in this loop.
                                imgs.get(position).setImageRotateBitmapResetBase(arg2, true, true);
                                imgs.get(position).setImageBitmap(arg2);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });
            }
            views.add(view);
        }
        pagerAdapter = new ListPagerAdapter(views);
        pic_pager.setAdapter(pagerAdapter);
        pic_pager.setOnPageChangeListener(this);
        // Opens the pager on the page given by the intent's position.
        pic_pager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(final int arg0) {

        // Loads the page on every selection; completion replaces bmp, so a save after swiping
        // writes whichever image finished loading last.
        loader.displayImage(paths.get(arg0), imgs.get(arg0), options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View arg1,
                                                FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View arg1,
                                                  Bitmap arg2) {
                        bmp = arg2;
                        imgs.get(arg0).setImageRotateBitmapResetBase(arg2, true, true);
                        imgs.get(arg0).setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View arg1) {

                    }
                });
        // These types keep the info panel hidden on every page.
        if (type == 6 || type == 7 || type == 520520) {
            info.setVisibility(View.GONE);
        }
        // Types 8 and 10 have no photo maps, so only the title changes for them.
        if (type == 8||type == 10) {
            setTitle("照片" + (arg0 + 1) + "/" + list.size());
        } else {
            p_desc.setText(pic_data.get(arg0).get("description") + "");
            p_mode.setText(pic_data.get(arg0).get("display_mode") + "");
            if ("门店包装".equals(""+pic_data.get(arg0).get("display_mode"))) {
                tv_md_position.setText("门店包装类型");
            } else {
                tv_md_position.setText("陈列位置");
            }
            if ("宣传彩页".equals(""+pic_data.get(arg0).
                    get("display_mode"))) {
                findViewById(R.id.ll_display_position).setVisibility(
                        View.GONE);
            } else {
                // The position row comes back after a "宣传彩页" page only when onCreate did not hide
                // it for good through isHide.
                if (!isHide)
                    findViewById(R.id.ll_display_position).setVisibility(
                            View.VISIBLE);
            }
            p_postion.setText(pic_data.get(arg0).get("display_location")
                    + "");
            p_time.setText(pic_data.get(arg0).get("shoot_date") + "");
            pic_scr_name.setText(pic_data.get(arg0).get("realname") + "");
            tv_position.setText(Tools.getValue1(""
                    + pic_data.get(arg0).get("position")));
            // Same title rule as onCreate, counting from 1 against the pic_data size.
            setTitle("照片" + (arg0 + 1) + "/" + pic_data.size());
        }
    }
}
