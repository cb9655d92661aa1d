/*
 * Holds process-wide state for the app as its Android Application object: startup wiring of
 * third-party services, a registry of open activities, and many cached lists and values that
 * survive restarts. Most cached values follow one pattern: a private field starts empty, its
 * getter loads the serialized copy through getObj when the field is empty, and its setter writes
 * through saveObj before replacing the field. saveObj and getObj pick the same storage location
 * from the API level and external-storage state at the moment of the call, so a value is found
 * again only while those conditions match. onCreate must run first, because it sets mInstance,
 * mContext and dao1, which nearly every other method reaches through getInstance. Device identity
 * is kept in two places, the my_save_key preference and the stored deviceId object, and getSaveKey
 * and getSAVEKEY keep them in step.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.iflytek.cloud.SpeechUtility;
import com.sellevik.commercialtravellerhelp.activity.Lock.LockPatternUtils;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.thl.fingerlib.FingerprintIdentify;
import com.thl.fingerlib.base.BaseFingerprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CtHelpApplication extends MultiDexApplication {

    /**
     * Returns null until onCreate has run, because mInstance is assigned only there; static
     * helpers such as getSaveKey, setRole_desc and getRoleUtil dereference it without checking.
     */
    public static CtHelpApplication getInstance() {
        return mInstance;
    }

    /**
     * Registers an activity so that clearActivity can finish it later; the list allows duplicates,
     * so an activity added twice is held twice and has finish() called on it twice.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Only drops the activity from the registry and does not call finish(), so the caller must
     * close the activity itself; ArrayList.remove drops only the first matching entry.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);

    }

    /**
     * Calls finish() on every registered activity in insertion order, then empties the registry
     * and resets isFirst to false; the loop removes nothing itself, and clear() runs once after
     * all finish() calls.
     */
    public void clearActivity() {
        for (int pos = 0; pos < activities.size(); pos++) {
            Activity activity = activities.get(pos);
            activity.finish();
        }

        activities.clear();
        isFirst = false;
    }

    /**
     * Assigned in onCreate together with mContext, and both then stay set for the life of the
     * process.
     */
    private static CtHelpApplication mInstance = null;

    public static final boolean isLock = false;

    public static final String strKey = "YOUR_MAP_KEY";

    SqliteDao dao1;

    private SharedPreferences preferences;
    private FingerprintIdentify mFingerprintIdentify;

    private RoleUtil roleUtil;

    private int activityCount;

    public boolean m_bKeyRight = true;

    /**
     * Taken from the image library's process-wide singleton when this object is built; initloadimg
     * must call init on it before any image is loaded.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public boolean isFirst = false;

    public String count = "0";

    public String role_desc = "";

    public String role_id = "";

    public ArrayList<Activity> handList = new ArrayList<Activity>();

    public static boolean bottomIsExpanded = false;

    public static int bottomBarHeight = 0;

    public static int smartBarHeight = 0, gesterHeight = 0;

    public String type;
    public String startTime;
    public String questionId;

    public long SearchTime;
    public String SearchText;

    public static int currentRunning = -1;
    public static Activity mapActivity;

    public BaseFragment CtFragment;
    public BaseFragment CtSalesFragment;
    public Activity page2Activity;

    public HashMap<String, Integer> moduleMap = new HashMap<String, Integer>();

    public HashMap<String, Object> dictMap = new HashMap<String, Object>();
    public HashMap<String, Object> tempDictMap = new HashMap<String, Object>();
    public HashMap<String, Object> doctorMap = new HashMap<String, Object>();
    public ArrayList<HashMap<String, Object>> dict_data_list = new ArrayList<HashMap<String, Object>>();
    public boolean dbmStatus = false;

    public boolean isCutPicture = true;


    /**
     * The registry used by addActivity, finishActivity and clearActivity; nothing in this class
     * removes destroyed activities automatically.
     */
    public ArrayList<Activity> activities = new ArrayList<Activity>();

    private DisplayImageOptions options;

    /**
     * Reads the id saved under the preference key enterprise_id_1 on every call; the value is
     * never cached in this class.
     */
    public String getCompany_id() {
        String company_id = SharedPreferencesManager.getInstance(
                getApplicationContext()).get("enterprise_id_1");

        return company_id;
    }

    public String getCompany_code() {
        return SharedPreferencesManager.getInstance(getApplicationContext())
                .get("enterprise_code");

    }

    /**
     * Static Application context set in onCreate; getOffsetTime, setOffsetTime, getIsEmulator and
     * getAppContext depend on it, so they need onCreate to have run.
     */
    private static Context mContext;

    private ArrayList<String> historyNameList = new ArrayList<String>();

    /**
     * Starts as a fresh LocationInfo; getLocationInfo treats it as not loaded for as long as its
     * task id is empty.
     */
    private LocationInfo locationInfo = new LocationInfo();

    /**
     * Reloads the stored copy whenever the field is null or has no task id, so an in-memory
     * LocationInfo without a task id is replaced by whatever was saved last. It returns null when
     * nothing is stored or reading fails, and the next call then tries storage again.
     */
    public LocationInfo getLocationInfo() {
        if (locationInfo == null || Tools.isNull(locationInfo.getTask_id())) {
            locationInfo = (LocationInfo) getObj("locationInfo");
        }
        return locationInfo;
    }

    /**
     * Caches and persists in one step; passing null also writes a null object under locationInfo,
     * which loads back as null later.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
        saveObj("locationInfo", locationInfo);
    }

    /**
     * Used as a set of client ids: only the keys matter, and every value is an empty string.
     */
    private HashMap<String, Object> accountAssignment = new HashMap<String, Object>();

    /**
     * An empty map counts as not loaded, so the first call after start reads the saved copy. If
     * the field is null, including after a load that found nothing, the method returns false at
     * once and never tries storage again in this process.
     */
    public boolean getAccountAssignment(String client_id) {
        if (accountAssignment == null) {
            return false;
        }
        if (accountAssignment.keySet().size() == 0) {
            accountAssignment = (HashMap<String, Object>) getObj("accountAssignment");
        }
        if (accountAssignment == null) {
            return false;
        }
        return accountAssignment.containsKey(client_id);
    }

    /**
     * Zero doubles as the not-loaded marker, so a stored offset of 0 makes every getOffsetTime
     * call read preferences again.
     */
    private long offsetTime = 0;

    /**
     * Widens the stored int to long; the value can only hold the int range, because setOffsetTime
     * takes an int.
     */
    public long getOffsetTime() {
        if (offsetTime == 0) {
            offsetTime = SharedPreferencesManager.getInstance(mContext).getInt("offsetTime");
        }
        return offsetTime;
    }

    /**
     * Writes preferences before the field, so the next process start sees the same offset that
     * this process uses.
     */
    public void setOffsetTime(int offsetTime) {
        SharedPreferencesManager.getInstance(mContext).saveInt("offsetTime", offsetTime);
        this.offsetTime = offsetTime;
    }

    private ArrayList<HashMap<String, Object>> clientScreenStatusOption = new ArrayList<HashMap<String, Object>>();

    /**
     * Typical lazy loader: an empty list counts as not loaded, so the saved copy is read, and a
     * null result becomes a new empty list. Because emptiness is the test, a saved list that
     * really is empty is read from storage again on every call. If the field itself is null, set
     * that way through the setter, the null guard skips loading and null is returned.
     */
    public ArrayList<HashMap<String, Object>> getClientScreenStatusOption() {
        if (clientScreenStatusOption != null && clientScreenStatusOption.size() == 0) {
            clientScreenStatusOption = (ArrayList<HashMap<String, Object>>) getObj("clientScreenStatusOption");
            if (clientScreenStatusOption == null) {
                clientScreenStatusOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clientScreenStatusOption;
    }

    private ArrayList<HashMap<String, Object>> doctorCustomDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getDoctorCustomDropdown() {
        if (doctorCustomDropdown != null && doctorCustomDropdown.size() == 0) {
            doctorCustomDropdown = (ArrayList<HashMap<String, Object>>) getObj("doctorCustomDropdown");
            if (doctorCustomDropdown == null) {
                doctorCustomDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorCustomDropdown;
    }

    /**
     * Persists first, then caches the same list object; later edits to that list change the cached
     * field but not the stored file until a setter is called again.
     */
    public void setDoctorCustomDropdown(ArrayList<HashMap<String, Object>> doctorCustomDropdown) {
        saveObj("doctorCustomDropdown", doctorCustomDropdown);
        this.doctorCustomDropdown = doctorCustomDropdown;
    }

    private HashMap<String, Object> clientClassLabel = new HashMap<String, Object>();

    /**
     * The storage key is clientClassLabelList although the field is named clientClassLabel; the
     * setter uses the same key, so the two stay paired.
     */
    public HashMap<String, Object> getClientClassLabelList() {
        if (clientClassLabel != null && clientClassLabel.size() == 0) {
            clientClassLabel = (HashMap<String, Object>) getObj("clientClassLabelList");
            if (clientClassLabel == null) {
                clientClassLabel = new HashMap<String, Object>();
            }
        }
        return clientClassLabel;
    }

    public void setClientClassLabelList(HashMap<String, Object> list) {
        saveObj("clientClassLabelList", list);
        this.clientClassLabel = list;
    }

    private String guidePic = "";

    /**
     * When the field is empty the stored URI is read and joined with an empty string, so a missing
     * entry gives the four-character text null rather than a Java null.
     */
    public String getGuidePic() {
        if (Tools.isNull(guidePic)) {
            guidePic = getObj("guidePic") + "";
        }
        return guidePic;
    }

    /**
     * Does not touch the guidePic field: the URI is persisted only from the load callbacks after
     * the image has been fetched, and a failed or cancelled load stores an empty string. A value
     * that getGuidePic has already cached keeps its old contents for the rest of the process.
     */
    public void setGuidePic(String guidePic) {
        // Uses getOptions rather than the loader defaults, so the fetched image is kept in the
        // memory and disc caches for later display from the same URI.
        CtHelpApplication.getInstance().getImageLoader().loadImage(guidePic, getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                saveObj("guidePic", "");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                saveObj("guidePic", imageUri);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                saveObj("guidePic", "");
            }
        });

    }

    private ArrayList<HashMap<String, Object>> taskFlowDropdown = new ArrayList<HashMap<String, Object>>();
    /**
     * Parallel to flowsRes: index i of both arrays is the same picture in small and full size,
     * twelve entries each, chosen by each dropdown entry's position value.
     */
    public int[] flowsResSmall = new int[]{R.drawable.icon_eggplant_small, R.drawable.icon_leaf_small, R.drawable.icon_radish_small, R.drawable.icon_stars_small, R.drawable.icon_sun_small, R.drawable.icon_moon_small, R.drawable.icon_apple_small, R.drawable.icon_cherry_small, R.drawable.icon_grape_small, R.drawable.icon_bird_small, R.drawable.icon_duck_small, R.drawable.icon_fish_small};
    private int flowsRes[] = new int[]{R.drawable.icon_eggplant, R.drawable.icon_leaf, R.drawable.icon_radish, R.drawable.icon_stars, R.drawable.icon_sun, R.drawable.icon_moon, R.drawable.icon_apple, R.drawable.icon_cherry, R.drawable.icon_grape, R.drawable.icon_bird, R.drawable.icon_duck, R.drawable.icon_fish};

    /**
     * Loads the list like the other getters, then on every call decorates each entry in place with
     * flow_res, flow_res_small and flow_string. Because the maps are changed in place, the
     * decoration also shows up in the cached list, but not in the stored file until
     * setTaskFlowDropdown runs.
     */
    public ArrayList<HashMap<String, Object>> getTaskFlowDropdown() {
        if (taskFlowDropdown != null && taskFlowDropdown.size() == 0) {
            taskFlowDropdown = (ArrayList<HashMap<String, Object>>) getObj("taskFlowDropdown");
        }
        if (taskFlowDropdown == null) {
            taskFlowDropdown = new ArrayList<HashMap<String, Object>>();
        }
        for (int i = 0; i < taskFlowDropdown.size(); i++) {
            HashMap<String, Object> taskFlowDropdownMap = taskFlowDropdown.get(i);
            // An empty position counts as 0. The value must parse as an int from 0 to 11, the
            // bounds of both drawable arrays, and non-numeric text makes parseInt throw; for
            // example position 3 selects icon_stars and icon_stars_small.
            String pos = taskFlowDropdownMap.get("position") + "";
            if (Tools.isNull(pos)) pos = "0";
            int position = Integer.parseInt(pos);
            taskFlowDropdownMap.put("flow_res", flowsRes[position]);
            taskFlowDropdownMap.put("flow_res_small", flowsResSmall[position]);
            // A missing text entry yields the text null here, because the value is joined with an
            // empty string.
            taskFlowDropdownMap.put("flow_string", taskFlowDropdownMap.get("text") + "");
        }


        return taskFlowDropdown;
    }

    public void setTaskFlowDropdown(ArrayList<HashMap<String, Object>> taskFlowDropdown) {
        saveObj("taskFlowDropdown", taskFlowDropdown);
        this.taskFlowDropdown = taskFlowDropdown;
    }


    public void setClientScreenStatusOption(ArrayList<HashMap<String, Object>> clientScreenStatusOption) {
        saveObj("clientScreenStatusOption", clientScreenStatusOption);
        this.clientScreenStatusOption = clientScreenStatusOption;
    }


    public void setTaskVisitFormDropdown(ArrayList<HashMap<String, Object>> taskVisitFormDropdown) {
        saveObj("taskVisitFormDropdown", taskVisitFormDropdown);
        this.taskVisitFormDropdown = taskVisitFormDropdown;
    }

    private ArrayList<HashMap<String, Object>> taskVisitFormDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTaskVisitFormDropdown() {
        if (taskVisitFormDropdown != null && taskVisitFormDropdown.size() == 0) {
            taskVisitFormDropdown = (ArrayList<HashMap<String, Object>>) getObj("taskVisitFormDropdown");
            if (taskVisitFormDropdown == null) {
                taskVisitFormDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskVisitFormDropdown;
    }

    public void setYearMonthInPeriod(ArrayList<HashMap<String, Object>> yearMonthInPeriod) {
        saveObj("yearMonthInPeriod", yearMonthInPeriod);
        this.yearMonthInPeriod = yearMonthInPeriod;
    }

    private ArrayList<HashMap<String, Object>> yearMonthInPeriod = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getYearMonthInPeriod() {
        if (yearMonthInPeriod != null && yearMonthInPeriod.size() == 0) {
            yearMonthInPeriod = (ArrayList<HashMap<String, Object>>) getObj("yearMonthInPeriod");
            if (yearMonthInPeriod == null) {
                yearMonthInPeriod = new ArrayList<HashMap<String, Object>>();
            }
        }
        return yearMonthInPeriod;
    }



    public void setTaskSettingSignRadius(ArrayList<HashMap<String, Object>> taskSettingSignRadius) {
        saveObj("taskSettingSignRadius", taskSettingSignRadius);
        this.taskSettingSignRadius = taskSettingSignRadius;
    }

    private ArrayList<HashMap<String, Object>> taskSettingSignRadius = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTaskSettingSignRadius() {
        if (taskSettingSignRadius != null && taskSettingSignRadius.size() == 0) {
            taskSettingSignRadius = (ArrayList<HashMap<String, Object>>) getObj("taskSettingSignRadius");
            if (taskSettingSignRadius == null) {
                taskSettingSignRadius = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskSettingSignRadius;
    }


    private ArrayList<HashMap<String, Object>> clientNatureDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getClientNatureDropdown() {
        if (clientNatureDropdown != null && clientNatureDropdown.size() == 0) {
            clientNatureDropdown = (ArrayList<HashMap<String, Object>>) getObj("clientNatureDropdown");
            if (clientNatureDropdown == null) {
                clientNatureDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clientNatureDropdown;
    }

    private String deviceId;

    /**
     * Persisted under the object key deviceId; getSaveKey and getSAVEKEY call this to keep it
     * equal to the my_save_key preference.
     */
    public void setDeviceId(String deviceId) {
        saveObj("deviceId", deviceId);
        this.deviceId = deviceId;
    }

    /**
     * Ignores the cached field and reads storage on every call, then caches the result; a value
     * that the Tools.isNull check rejects is replaced by an empty string. The cast assumes the
     * stored object is a String.
     */
    public String getDeviceId_2() {
        deviceId = (String) getObj("deviceId");
        if (Tools.isNull(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }


    public void setClientNatureDropdown(ArrayList<HashMap<String, Object>> clientNatureDropdown) {
        saveObj("clientNatureDropdown", clientNatureDropdown);
        this.clientNatureDropdown = clientNatureDropdown;
    }

    private ArrayList<HashMap<String, Object>> hotVisitIconList = new ArrayList<HashMap<String, Object>>();

    /**
     * Unlike most loaders, a null result from storage is returned as it is, so callers must handle
     * null; that null also stops further loading, because the guard requires a non-null field.
     */
    public ArrayList<HashMap<String, Object>> getHotVisitIconList() {
        if (hotVisitIconList != null && hotVisitIconList.size() == 0) {
            hotVisitIconList = (ArrayList<HashMap<String, Object>>) getObj("hotVisitIconList");
        }
        return hotVisitIconList;
    }

    public void setHotVisitIconList(ArrayList<HashMap<String, Object>> hotVisitIconList) {
        saveObj("hotVisitIconList", hotVisitIconList);
        this.hotVisitIconList = hotVisitIconList;
    }

    private ArrayList<HashMap<String, Object>> clientPayTypeDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getClientPayTypeDropdown() {
        if (clientPayTypeDropdown != null && clientPayTypeDropdown.size() == 0) {
            clientPayTypeDropdown = (ArrayList<HashMap<String, Object>>) getObj("clientPayTypeDropdown");
            if (clientPayTypeDropdown == null) {
                clientPayTypeDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clientPayTypeDropdown;
    }

    public void setClientPayTypeDropdown(ArrayList<HashMap<String, Object>> clientPayTypeDropdown) {
        saveObj("clientPayTypeDropdown", clientPayTypeDropdown);
        this.clientPayTypeDropdown = clientPayTypeDropdown;
    }

    private ArrayList<HashMap<String, Object>> clientTrenchDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getClientTrenchDropdown() {
        if (clientTrenchDropdown != null && clientTrenchDropdown.size() == 0) {
            clientTrenchDropdown = (ArrayList<HashMap<String, Object>>) getObj("clientTrenchDropdown");
            if (clientTrenchDropdown == null) {
                clientTrenchDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clientTrenchDropdown;
    }

    public void setClientTrenchDropdown(ArrayList<HashMap<String, Object>> clientTrenchDropdown) {
        saveObj("clientTrenchDropdown", clientTrenchDropdown);
        this.clientTrenchDropdown = clientTrenchDropdown;
    }

    private ArrayList<HashMap<String, Object>> clientShelfDropdown = new ArrayList<HashMap<String, Object>>();

    /**
     * Same as getHotVisitIconList: there is no empty-list fallback, so callers can receive null
     * once a load finds nothing.
     */
    public ArrayList<HashMap<String, Object>> getClientShelfDropdown() {
        if (clientShelfDropdown != null && clientShelfDropdown.size() == 0) {
            clientShelfDropdown = (ArrayList<HashMap<String, Object>>) getObj("clientShelfDropdown");
        }
        return clientShelfDropdown;
    }

    public void setClientShelfDropdown(ArrayList<HashMap<String, Object>> clientShelfDropdown) {
        saveObj("clientShelfDropdown", clientShelfDropdown);
        this.clientShelfDropdown = clientShelfDropdown;
    }

    private ArrayList<HashMap<String, Object>> taskScreenStatusOption = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTaskScreenStatusOption() {
        if (taskScreenStatusOption != null && taskScreenStatusOption.size() == 0) {
            taskScreenStatusOption = (ArrayList<HashMap<String, Object>>) getObj("taskScreenStatusOption");
            if (taskScreenStatusOption == null) {
                taskScreenStatusOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskScreenStatusOption;
    }

    public void setTaskScreenStatusOption(ArrayList<HashMap<String, Object>> taskScreenStatusOption) {
        saveObj("taskScreenStatusOption", taskScreenStatusOption);
        this.taskScreenStatusOption = taskScreenStatusOption;
    }

    private ArrayList<HashMap<String, Object>> questionCategoryDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getQuestionCategoryDropdown() {
        if (questionCategoryDropdown != null && questionCategoryDropdown.size() == 0) {
            questionCategoryDropdown = (ArrayList<HashMap<String, Object>>) getObj("questionCategoryDropdown");
            if (questionCategoryDropdown == null) {
                questionCategoryDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return questionCategoryDropdown;
    }

    public void setQuestionCategoryDropdown(ArrayList<HashMap<String, Object>> questionCategoryDropdown) {
        saveObj("questionCategoryDropdown", questionCategoryDropdown);
        this.questionCategoryDropdown = questionCategoryDropdown;
    }


    private ArrayList<HashMap<String, Object>> taskMatterOption = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTaskMatterOption() {
        if (taskMatterOption != null && taskMatterOption.size() == 0) {
            taskMatterOption = (ArrayList<HashMap<String, Object>>) getObj("taskMatterOption");
            if (taskMatterOption == null) {
                taskMatterOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskMatterOption;
    }

    public void setTaskMatterOption(ArrayList<HashMap<String, Object>> taskMatterOption) {
        saveObj("taskMatterOption", taskMatterOption);
        this.taskMatterOption = taskMatterOption;
    }

    private ArrayList<HashMap<String, Object>> scheduleScreenStatusOption = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getScheduleScreenStatusOption() {
        if (scheduleScreenStatusOption != null && scheduleScreenStatusOption.size() == 0) {
            scheduleScreenStatusOption = (ArrayList<HashMap<String, Object>>) getObj("scheduleScreenStatusOption");
            if (scheduleScreenStatusOption == null) {
                scheduleScreenStatusOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return scheduleScreenStatusOption;
    }

    public void setScheduleScreenStatusOption(ArrayList<HashMap<String, Object>> scheduleScreenStatusOption) {
        saveObj("scheduleScreenStatusOption", scheduleScreenStatusOption);
        this.scheduleScreenStatusOption = scheduleScreenStatusOption;
    }

    private ArrayList<HashMap<String, Object>> activityScreenStatusOption = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getActivityScreenStatusOption() {
        if (activityScreenStatusOption != null && activityScreenStatusOption.size() == 0) {
            activityScreenStatusOption = (ArrayList<HashMap<String, Object>>) getObj("activityScreenStatusOption");
            if (activityScreenStatusOption == null) {
                activityScreenStatusOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return activityScreenStatusOption;

    }


    public void setActivityScreenStatusOption(ArrayList<HashMap<String, Object>> activityScreenStatusOption) {
        saveObj("activityScreenStatusOption", activityScreenStatusOption);
        this.activityScreenStatusOption = activityScreenStatusOption;
    }

    private ArrayList<HashMap<String, Object>> devloperClientStage = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getDevloperClientStage() {
        if (devloperClientStage != null && devloperClientStage.size() == 0) {
            devloperClientStage = (ArrayList<HashMap<String, Object>>) getObj("devloperClientStage");
            if (devloperClientStage == null) {
                devloperClientStage = new ArrayList<HashMap<String, Object>>();
            }

        }
        return devloperClientStage;
    }


    public void setDevloperClientStage(ArrayList<HashMap<String, Object>> devloperClientStage) {
        saveObj("devloperClientStage", devloperClientStage);
        this.devloperClientStage = devloperClientStage;
    }

    private ArrayList<HashMap<String, Object>> timeOffTerritoryTypeDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTimeOffTerritoryTypeDropdown() {
        if (timeOffTerritoryTypeDropdown != null && timeOffTerritoryTypeDropdown.size() == 0) {
            timeOffTerritoryTypeDropdown = (ArrayList<HashMap<String, Object>>) getObj("timeOffTerritoryTypeDropdown");
            if (timeOffTerritoryTypeDropdown == null) {
                timeOffTerritoryTypeDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return timeOffTerritoryTypeDropdown;
    }

    public void setTimeOffTerritoryTypeDropdown(ArrayList<HashMap<String, Object>> timeOffTerritoryTypeDropdown) {
        saveObj("timeOffTerritoryTypeDropdown", timeOffTerritoryTypeDropdown);
        this.timeOffTerritoryTypeDropdown = timeOffTerritoryTypeDropdown;
    }

    /**
     * The last result computed by getIsEmulator; it starts as 0.
     */
    private String isEmulator = "0";

    /**
     * Returns "1" when no light sensor is present or either detector reports an emulator, otherwise "0".
     */
    public String getIsEmulator() {
        // Any exception, for example from a missing sensor service, is swallowed and leaves the
        // previous result in place, so a first call that throws returns 0.
        try {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

            // Both detection libraries run on every call; the callback's emulatorInfo is discarded
            // and only the boolean result is used.
            boolean b = EmulatorDetectUtil.isEmulator(mContext);
            boolean result = EasyProtectorLib.checkIsRunningInEmulator(mContext, new EmulatorCheckCallback() {
                @Override
                public void findEmulator(String emulatorInfo) {
                }
            });
            if (null == sensor || b || result) {
                isEmulator = "1";
            } else {
                isEmulator = "0";
            }

        } catch (Exception e) {

        }
        return isEmulator;
    }

    /**
     * Reaches the platform class android.os.SystemProperties by reflection and calls its static
     * get(String); the class object passed as receiver is ignored for a static method, and any
     * reflection failure reaches the caller as an Exception.
     */
    private static String getSystemProperty(String name) throws Exception {
        Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");

        return (String) systemPropertyClazz.getMethod("get", new Class[]{String.class}).invoke(systemPropertyClazz, new Object[]{name});
    }

    /**
     * Names searched for in the tty driver list by CheckQEmuDriverFile; a match on any one entry
     * is enough.
     */
    private static String[] known_qemu_drivers = {"goldfish"};

    /**
     * Returns true as soon as one entry of known_qemu_drivers occurs anywhere in the text of
     * /proc/tty/drivers, and false when the file is missing, unreadable or contains no match.
     */
    public static Boolean CheckQEmuDriverFile() {
        File driver_file = new File("/proc/tty/drivers");
        if (driver_file.exists() && driver_file.canRead()) {
            // The buffer is sized from File.length() and filled by a single read call; bytes that
            // the read does not fill stay zero, and the text decoded from them is still searched.
            byte[] data = new byte[(int) driver_file.length()];
            try {
                InputStream inStream = new FileInputStream(driver_file);
                inStream.read(data);
                inStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Decodes with the platform default charset; the search is a plain substring test, so
            // a driver name inside a longer name also matches.
            String driver_data = new String(data);
            for (String known_qemu_driver : known_qemu_drivers) {
                if (driver_data.indexOf(known_qemu_driver) != -1) {
                    Log.v("Result:", "Find known_qemu_drivers!");
                    return true;
                }
            }
        }
        Log.v("Result:", "Not Find known_qemu_drivers!");
        return false;
    }

    /**
     * When external storage is not mounted, sdDir stays null and String.valueOf returns the text
     * null rather than an empty string.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return String.valueOf(sdDir);
    }

    private ArrayList<HashMap<String, Object>> clientGenreOption = new ArrayList<HashMap<String, Object>>();

    public void setClientGenreOption(
            ArrayList<HashMap<String, Object>> clientGenreOption) {
        saveObj("clientGenreOption", clientGenreOption);
        this.clientGenreOption = clientGenreOption;
    }

    public ArrayList<HashMap<String, Object>> getclientGenreOption() {
        if (clientGenreOption != null && clientGenreOption.size() == 0) {
            clientGenreOption = (ArrayList<HashMap<String, Object>>) getObj("clientGenreOption");
            if (clientGenreOption == null) {
                clientGenreOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clientGenreOption;
    }

    private ArrayList<HashMap<String, Object>> clickCountList = new ArrayList<HashMap<String, Object>>();

    public void setClickCountList(ArrayList<HashMap<String, Object>> clickCountList) {
        saveObj("clickCountList", clickCountList);
        this.clickCountList = clickCountList;
    }

    public ArrayList<HashMap<String, Object>> getClickCountList() {
        if (clickCountList != null && clickCountList.size() == 0) {
            clickCountList = (ArrayList<HashMap<String, Object>>) getObj("clickCountList");
            if (clickCountList == null) {
                clickCountList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return clickCountList;
    }

    private ArrayList<HashMap<String, Object>> companyCodeList = new ArrayList<HashMap<String, Object>>();

    public void setCompanyCodeList(ArrayList<HashMap<String, Object>> companyCodeList) {
        saveObj("companyCodeList", companyCodeList);
        this.companyCodeList = companyCodeList;
    }

    public ArrayList<HashMap<String, Object>> getCompanyCodeList() {
        if (companyCodeList != null && companyCodeList.size() == 0) {
            companyCodeList = (ArrayList<HashMap<String, Object>>) getObj("companyCodeList");
            if (companyCodeList == null) {
                companyCodeList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return companyCodeList;
    }

    private ArrayList<HashMap<String, Object>> doctorLevelOption = new ArrayList<HashMap<String, Object>>();

    public void setDoctorLevelOption(ArrayList<HashMap<String, Object>> doctorLevelOption) {
        saveObj("doctorLevelOption", doctorLevelOption);
        this.doctorLevelOption = doctorLevelOption;
    }

    public ArrayList<HashMap<String, Object>> getDoctorLevelOption() {
        if (doctorLevelOption != null && doctorLevelOption.size() == 0) {
            doctorLevelOption = (ArrayList<HashMap<String, Object>>) getObj("doctorLevelOption");
            if (doctorLevelOption == null) {
                doctorLevelOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorLevelOption;
    }

    private ArrayList<HashMap<String, Object>> doctorLevelAll = new ArrayList<HashMap<String, Object>>();

    public void setDoctorLevelAll(ArrayList<HashMap<String, Object>> doctorLevelAll) {
        saveObj("doctorLevelAll", doctorLevelAll);
        this.doctorLevelAll = doctorLevelAll;
    }

    public ArrayList<HashMap<String, Object>> getDoctorLevelAll() {
        if (doctorLevelAll != null && doctorLevelAll.size() == 0) {
            doctorLevelAll = (ArrayList<HashMap<String, Object>>) getObj("doctorLevelAll");
            if (doctorLevelAll == null) {
                doctorLevelAll = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorLevelAll;
    }

    private ArrayList<HashMap<String, Object>> clientLevelOption = new ArrayList<HashMap<String, Object>>();

    public void setclientLevelOption(
            ArrayList<HashMap<String, Object>> clientLevelOption) {
        saveObj("clientLevelOption", clientLevelOption);
        this.clientLevelOption = clientLevelOption;
    }

    /**
     * Replaces the whole set: each list element becomes a key through its string form, and the
     * stored copy is overwritten. The field is replaced before the loop, so a null list throws
     * after the field already holds an empty map, and a failed save still changes lookups for this
     * process.
     */
    public void setAccountAssignment(ArrayList<HashMap<String, Object>> list) {
        accountAssignment = new HashMap<String, Object>();
        for (int i = 0; i < list.size(); i++) {
            // A client id passed to getAccountAssignment is found only if it equals this string
            // form of an element; for a HashMap element that is the map's toString text.
            accountAssignment.put(list.get(i) + "", "");
        }
        saveObj("accountAssignment", accountAssignment);
    }

    private ArrayList<HashMap<String, Object>> globalSettingList = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getGlobalSettingList() {
        if (globalSettingList != null && globalSettingList.size() == 0) {
            globalSettingList = (ArrayList<HashMap<String, Object>>) getObj("globalSettingList");
            if (globalSettingList == null) {
                globalSettingList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return globalSettingList;
    }

    public void setGlobalSettingList(
            ArrayList<HashMap<String, Object>> globalSettingList) {
        saveObj("globalSettingList", globalSettingList);
        this.globalSettingList = globalSettingList;
    }

    private ArrayList<HashMap<String, Object>> authRoleList = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getAuthRoleList() {
        if (authRoleList != null && authRoleList.size() == 0) {
            authRoleList = (ArrayList<HashMap<String, Object>>) getObj("authRoleList");
            if (authRoleList == null) {
                authRoleList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return authRoleList;
    }

    public void setAuthRoleList(ArrayList<HashMap<String, Object>> authRoleList) {
        saveObj("authRoleList", authRoleList);
        this.authRoleList = authRoleList;
    }

    /**
     * Null is the only not-loaded marker here, and a load that finds nothing leaves null, so the
     * next call reads storage again and callers may receive null.
     */
    private String[] years;

    public String[] getYears() {
        if (years == null) {
            years = (String[]) getObj("years");
        }
        return years;
    }

    private String[] yearsWeek;

    public String[] getYearsWeek() {
        if (yearsWeek == null) {
            yearsWeek = (String[]) getObj("yearsWeek");
        }
        return yearsWeek;

    }

    public void setYearsWeek(String[] yearsWeek) {
        saveObj("yearsWeek", yearsWeek);
        this.yearsWeek = yearsWeek;
    }

    public void setYears(String[] years) {
        saveObj("years", years);
        this.years = years;
    }

    private ArrayList<HashMap<String, Object>> activityClientList = new ArrayList<HashMap<String, Object>>();

    /**
     * This group tests null or empty, so a null field set through the setter is reloaded from
     * storage instead of being returned.
     */
    public ArrayList<HashMap<String, Object>> getActivityClientList() {
        if (activityClientList == null || activityClientList.size() == 0) {
            activityClientList = (ArrayList<HashMap<String, Object>>) getObj("activityClientList");
            if (activityClientList == null) {
                activityClientList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return activityClientList;
    }

    public void setActivityClientList(ArrayList<HashMap<String, Object>> activityClientList) {
        saveObj("activityClientList", activityClientList);
        this.activityClientList = activityClientList;
    }

    private ArrayList<HashMap<String, Object>> approveClassData = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getApproveClassData() {
        if (approveClassData == null || approveClassData.size() == 0) {
            approveClassData = (ArrayList<HashMap<String, Object>>) getObj("approveClassData");
            if (approveClassData == null) {
                approveClassData = new ArrayList<HashMap<String, Object>>();
            }
        }
        return approveClassData;
    }

    public void setApproveClassData(ArrayList<HashMap<String, Object>> approveClassData) {
        saveObj("approveClassData", approveClassData);
        this.approveClassData = approveClassData;
    }

    private ArrayList<HashMap<String, Object>> scheduleOptionData = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getScheduleOptionData() {
        if (scheduleOptionData == null || scheduleOptionData.size() == 0) {
            scheduleOptionData = (ArrayList<HashMap<String, Object>>) getObj("scheduleOptionData");
            if (scheduleOptionData == null) {
                scheduleOptionData = new ArrayList<HashMap<String, Object>>();
            }
        }
        return scheduleOptionData;
    }

    private ArrayList<HashMap<String, Object>> scheduleDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getScheduleDropdown() {
        if (scheduleDropdown == null || scheduleDropdown.size() == 0) {
            scheduleDropdown = (ArrayList<HashMap<String, Object>>) getObj("scheduleDropdown");
            if (scheduleDropdown == null) {
                scheduleDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return scheduleDropdown;
    }

    public void setScheduleDropdown(ArrayList<HashMap<String, Object>> scheduleDropdown) {
        saveObj("scheduleDropdown", scheduleDropdown);
        this.scheduleDropdown = scheduleDropdown;
    }

    public void setScheduleOptionData(ArrayList<HashMap<String, Object>> scheduleOptionData) {
        saveObj("scheduleOptionData", scheduleOptionData);
        this.scheduleOptionData = scheduleOptionData;
    }

    private ArrayList<HashMap<String, Object>> doctorDutyDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getDoctorDutyDropdown() {
        if (doctorDutyDropdown == null || doctorDutyDropdown.size() == 0) {
            doctorDutyDropdown = (ArrayList<HashMap<String, Object>>) getObj("doctorDutyDropdown");
            if (doctorDutyDropdown == null) {
                doctorDutyDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorDutyDropdown;
    }

    public void setDoctorDutyDropdown(ArrayList<HashMap<String, Object>> doctorDutyDropdown) {
        saveObj("doctorDutyDropdown", doctorDutyDropdown);
        this.doctorDutyDropdown = doctorDutyDropdown;
    }

    private ArrayList<HashMap<String, Object>> doctorRankOption = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getDoctorRankOption() {
        if (doctorRankOption == null || doctorRankOption.size() == 0) {
            doctorRankOption = (ArrayList<HashMap<String, Object>>) getObj("doctorRankOption");
            if (doctorRankOption == null) {
                doctorRankOption = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorRankOption;
    }

    public void setDoctorRankOption(ArrayList<HashMap<String, Object>> doctorRankOption) {
        saveObj("doctorRankOption", doctorRankOption);
        this.doctorRankOption = doctorRankOption;
    }

    /**
     * Always reads storage and ignores the cached field, so each call returns a freshly loaded
     * list. The caller picks the key, which shares one namespace with every other saveObj key.
     */
    public ArrayList<String> getHistoryName(String key) {
        historyNameList = (ArrayList<String>) getObj(key);
        if (null == historyNameList) {
            historyNameList = new ArrayList<>();
        }
        return historyNameList;
    }

    /**
     * Saves under the caller's key; a key such as navData or home_fun would overwrite that
     * object's stored copy.
     */
    public void setHistoryName(ArrayList<String> list, String key) {
        saveObj(key, list);
        this.historyNameList = list;
    }

    private ArrayList<HashMap<String, Object>> taskOptionList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> taskPurposeDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getTaskOptionList() {
        if (taskOptionList == null || taskOptionList.size() == 0) {
            taskOptionList = (ArrayList<HashMap<String, Object>>) getObj("taskOptionList");
            if (taskOptionList == null) {
                taskOptionList = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskOptionList;
    }

    public void setTaskPurposeDropdown(ArrayList<HashMap<String, Object>> list) {
        saveObj("taskPurposeDropdown", list);
        this.taskPurposeDropdown = list;
    }

    public ArrayList<HashMap<String, Object>> getTaskPurposeDropdown() {
        if (taskPurposeDropdown != null && taskPurposeDropdown.size() == 0) {
            taskPurposeDropdown = (ArrayList<HashMap<String, Object>>) getObj("taskPurposeDropdown");
            if (taskPurposeDropdown == null) {
                taskPurposeDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return taskPurposeDropdown;
    }

    public void setTaskOptionList(ArrayList<HashMap<String, Object>> list) {
        saveObj("taskOptionList", list);
        this.taskOptionList = list;
    }

    private ArrayList<HashMap<String, Object>> doctorCustomFiledDropdown = new ArrayList<HashMap<String, Object>>();

    public ArrayList<HashMap<String, Object>> getDoctorCustomFiledDropdown() {
        if (doctorCustomFiledDropdown == null || doctorCustomFiledDropdown.size() == 0) {
            doctorCustomFiledDropdown = (ArrayList<HashMap<String, Object>>) getObj("doctorCustomFiledDropdown");
            if (doctorCustomFiledDropdown == null) {
                doctorCustomFiledDropdown = new ArrayList<HashMap<String, Object>>();
            }
        }
        return doctorCustomFiledDropdown;
    }

    public void setDoctorCustomFiledDropdown(ArrayList<HashMap<String, Object>> doctorCustomFiledDropdown) {
        saveObj("doctorCustomFiledDropdown", doctorCustomFiledDropdown);
        this.doctorCustomFiledDropdown = doctorCustomFiledDropdown;
    }

    private HashMap<String, Object> taskCustomFiledDropdown = new HashMap<String, Object>();

    public HashMap<String, Object> getTaskCustomFiledDropdown() {
        if (taskCustomFiledDropdown == null || taskCustomFiledDropdown.size() == 0) {
            taskCustomFiledDropdown = (HashMap<String, Object>) getObj("taskCustomFiledDropdown");
            if (taskCustomFiledDropdown == null) {
                taskCustomFiledDropdown = new HashMap<String, Object>();
            }
        }
        return taskCustomFiledDropdown;
    }

    public void setTaskCustomFiledDropdown(HashMap<String, Object> taskCustomFiledDropdown) {
        saveObj("taskCustomFiledDropdown", taskCustomFiledDropdown);
        this.taskCustomFiledDropdown = taskCustomFiledDropdown;
    }

    private HashMap<String, Object> clientCustomFiledDropdown = new HashMap<String, Object>();

    public HashMap<String, Object> getClientCustomFiledDropdown() {
        if (clientCustomFiledDropdown == null || clientCustomFiledDropdown.size() == 0) {
            clientCustomFiledDropdown = (HashMap<String, Object>) getObj("clientCustomFiledDropdown");
            if (clientCustomFiledDropdown == null) {
                clientCustomFiledDropdown = new HashMap<String, Object>();
            }
        }
        return clientCustomFiledDropdown;
    }

    public void setClientCustomFiledDropdown(HashMap<String, Object> clientCustomFiledDropdown) {
        saveObj("clientCustomFiledDropdown", clientCustomFiledDropdown);
        this.clientCustomFiledDropdown = clientCustomFiledDropdown;
    }

    /**
     * Holds HomeFun objects, which must be Serializable for saveObj to store them; otherwise
     * ObjectOutputStream throws, the error is only printed, and nothing usable is persisted.
     */
    private ArrayList<HomeFun> customIconList = new ArrayList<HomeFun>();

    public ArrayList<HomeFun> getCustomIconList() {
        if (customIconList == null || customIconList.size() == 0) {
            customIconList = (ArrayList<HomeFun>) getObj("customIconList");
            if (customIconList == null) {
                customIconList = new ArrayList<HomeFun>();
            }
        }
        return customIconList;
    }

    public void setCustomIconList(ArrayList<HomeFun> customIconList) {
        saveObj("customIconList", customIconList);
        this.customIconList = customIconList;
    }

    public ArrayList<HashMap<String, Object>> getNavData() {


        if (navData == null || navData.size() == 0) {
            navData = (ArrayList<HashMap<String, Object>>) getObj("navData");
            if (navData == null) {
                navData = new ArrayList<HashMap<String, Object>>();
            }
        }

        return navData;
    }

    public void setNavData(
            ArrayList<HashMap<String, Object>> navData) {
        saveObj("navData", navData);
        this.navData = navData;
    }

    private ArrayList<HashMap<String, Object>> navData = new ArrayList<HashMap<String, Object>>();
    private String pic_path = "";

    /**
     * Creates the cache directory on first use and caches its absolute path. The same field is
     * also written by getp2ps_path, getP2psAssitant and setPic_path, so after one of those runs
     * this getter returns their path instead.
     */
    public String getPic_path() {
        if (Tools.isNull(pic_path)) {
            File file = new File(Tools.getCachePath("assist", "imgCache"));
            if (!file.exists()) {
                file.mkdirs();
            }
            pic_path = file.getAbsolutePath();
        }
        return pic_path;

    }

    /**
     * Rebuilds the path under external storage on every call, creating directories as needed, and
     * stores it in pic_path, which changes what getPic_path returns from then on.
     */
    public String getp2ps_path() {
        File file = new File(Environment.getExternalStorageDirectory() + "/p2p/picture");
        if (!file.exists()) {
            file.mkdirs();
        }
        pic_path = file.getAbsolutePath();
        return pic_path;

    }

    /**
     * Same as getp2ps_path for the assitant folder, and it overwrites pic_path in the same way.
     */
    public String getP2psAssitant() {
        File file = new File(Environment.getExternalStorageDirectory() + "/p2p/assitant");
        if (!file.exists()) {
            file.mkdirs();
        }
        pic_path = file.getAbsolutePath();
        return pic_path;

    }

    /**
     * When the guard passes, this builds the chat image cache directory from Tools.getCachePath
     * and creates it if it is missing; the path is not cached, so every call checks the file
     * system.
     */
    public String getChatPic_path() {
        if (Tools.isNull("")) {
            File file = new File(Tools.getCachePath("Chat", "imgCache"));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * This is the directory that saveObj and getObj use on API 24 and above, under the app's
     * external cache directory. If a plain file already sits at that path, deleteOnExit only
     * schedules its removal for VM exit, so the returned path still names that file during this
     * run; mkdirs runs only when nothing exists there.
     */
    public String getObjectPath() {
        if (Tools.isNull("")) {
            String path = mInstance.getExternalCacheDir() + "/p2p/object";

            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    file.deleteOnExit();
                }
            } else {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * Same layout as getObjectPath but rooted at the shared external storage directory instead of
     * the app cache; saveObj and getObj do not read from it.
     */
    public String getObjectPathDetail() {
        if (Tools.isNull("")) {
            String path = Environment.getExternalStorageDirectory().toString() + "/p2p/object";

            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    file.deleteOnExit();
                }
            } else {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";

    }


    /**
     * Builds and, if needed, creates the chat voice cache directory on every call, returning its
     * absolute path without caching it.
     */
    public String getChatVoice_path() {
        if (Tools.isNull("")) {
            File file = new File(Tools.getCachePath("Chat",
                    "voiceCache"));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * Same pattern for the assist voice cache: the directory is created on demand and its absolute
     * path is rebuilt on every call.
     */
    public String getVoice_path() {
        if (Tools.isNull("")) {
            File file = new File(Tools.getCachePath("assist",
                    "voiceCache"));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * Overrides the cached path that getPic_path returns.
     */
    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    /**
     * When the field is empty it falls back to the msg preferences, with sales as the default;
     * setRole_desc changes only the field, so the preference value is never updated by it.
     */
    public String getRole_desc() {
        if (Tools.isNull(role_desc)) {
            role_desc = getSharedPreferences("msg", Context.MODE_APPEND).getString("role_desc", "sales");
        }
        return role_desc;
    }

    /**
     * Static, and writes through getInstance, so it needs onCreate to have run; the value is not
     * persisted.
     */
    public static void setRole_desc(String role_desc) {
        getInstance().role_desc = role_desc;
    }


    private UserInfo userInfos;

    /**
     * Queries the SQLite dao in three cases: role_id is empty, in which case role_id is first read
     * from the msg preferences with default 2; no user is cached; or the cached user has no role
     * id. In every other case the cached object is returned without a query.
     */
    public UserInfo getUserInfo() {
        if (Tools.isNull(role_id)) {
            role_id = getSharedPreferences("msg", Context.MODE_APPEND).getString("role_id", "2");
            userInfos = dao1.SelecttUser(role_id);
        } else if (null == userInfos) {
            userInfos = dao1.SelecttUser(role_id);
        } else if (Tools.isNull(userInfos.getRole_id())) {
            userInfos = dao1.SelecttUser(role_id);
        }
        return userInfos;
    }



    /**
     * Called from onCreate before any image request. It points Contants.CHATCACHE at the image
     * disc cache directory so that chat code and the loader share one folder, then sets up the
     * loader with 10 * 1024 * 1024 = 10,485,760 bytes of memory cache, five threads at priority
     * NORM_PRIORITY - 2 = 3, an unlimited disc cache with hash-code file names, and one in-memory
     * size per image.
     */
    public void initloadimg() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "p2p/ImgCache/Img/");
        Contants.CHATCACHE = cacheDir.getAbsolutePath();
        // Stored in the options field for getOptions and setGuidePic; the loader's own defaults
        // are set separately in the builder below.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCacheSize(10 * 1024 * 1024)
                .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();

        // Must run before the loader handles any request, because until then it has no
        // configuration.
        imageLoader.init(config);

    }

    /**
     * Builds the same memory-and-disc caching options as initloadimg when they are missing, so
     * callers get usable options even before initloadimg has run.
     */
    public DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true).build();
        }
        return options;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

    /**
     * Upserts by user id: selectuser_id returns a count, a count above zero updates the row, and
     * zero inserts one. A null user skips the database but still clears the cached userInfos, so
     * the next getUserInfo call queries the dao again.
     */
    public void setUserInfo(Context mContext, UserInfo userinfo) {

        if (null != userinfo) {
            int isHaveId = dao1.selectuser_id(userinfo.getUser_id());
            if (isHaveId > 0) {
                dao1.upDateUser(userinfo);
            } else {
                dao1.insertUser(userinfo);
            }
        }
        this.userInfos = userinfo;
    }

    /**
     * When the field is empty it returns whatever storage holds, null included, without
     * substituting an empty list; otherwise the cached field is returned.
     */
    public ArrayList<HashMap<String, Object>> getTab_fun() {
        if (tab_fun == null || tab_fun.size() == 0) {
            tab_fun = (ArrayList<HashMap<String, Object>>) getObj("tab_fun");
            return tab_fun;
        } else {
            return tab_fun;
        }
    }

    public void setTab_fun(
            ArrayList<HashMap<String, Object>> tab_fun) {
        saveObj("tab_fun", tab_fun);
        this.tab_fun = tab_fun;
    }

    /**
     * Same behaviour as getTab_fun: a load that finds nothing leaves the field null and returns
     * null.
     */
    public ArrayList<HashMap<String, Object>> getScreen_fun() {
        if (screen_fun == null || screen_fun.size() == 0) {
            screen_fun = (ArrayList<HashMap<String, Object>>) getObj("screen_fun");
            return screen_fun;
        } else {
            return screen_fun;
        }

    }

    public void setScreen_fun(
            ArrayList<HashMap<String, Object>> screen_fun) {
        saveObj("screen_fun", screen_fun);
        this.screen_fun = screen_fun;
    }

    /**
     * A null field is first replaced by an empty list, which then triggers a load; the load result
     * can still be null, and the next call turns that back into an empty list before trying again.
     */
    public ArrayList<HomeFun> getHome_fun() {
        if (home_fun == null) {
            home_fun = new ArrayList<HomeFun>();
        }
        if (home_fun.size() == 0) {
            home_fun = (ArrayList<HomeFun>) getObj("home_fun");
            return home_fun;
        } else {
            return home_fun;
        }

    }

    public void setHome_fun(ArrayList<HomeFun> home_fun) {
        saveObj("home_fun", home_fun);
        this.home_fun = home_fun;
    }


    private ArrayList<HomeFun> home_fun = new ArrayList<HomeFun>();

    private ArrayList<HashMap<String, Object>> tab_fun = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> screen_fun = new ArrayList<HashMap<String, Object>>();

    /**
     * Serializes an object under the given key: app-private files below API 24,
     * the external cache object directory when storage is mounted, otherwise
     * app-private files once storage permission has been granted.
     */
    public void saveObj(String key, Object o) {
        // Below API 24 the object always goes to the app's private files, with the key as file
        // name, so the key must be a plain file name without path separators.
        if (android.os.Build.VERSION.SDK_INT < 24) {

            try {
                // MODE_PRIVATE truncates any existing file, so each save replaces the previous
                // value for that key.
                FileOutputStream fos = openFileOutput(key, MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(o);
                oos.close();
                fos.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return;
        } else {
            // The branch depends on mount state at call time; the two branches use different
            // directories, so a value saved while storage is mounted is not found by getObj while
            // it is unmounted, and the reverse.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // One file per key inside getObjectPath(); FileOutputStream truncates it, so the
                // newest save wins.
                File file = new File(getObjectPath(), key);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(o);
                    fos.close();
                    oos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // Requests storage permission with request code 500, which the listener checks.
                // The write below runs only if isCanStorage is already true when this returns, so
                // a grant that arrives later takes effect only on a later save.
                AndPermission.with(CtHelpApplication.getInstance())
                        .requestCode(500)
                        .permission(Permission.STORAGE)
                        .callback(listener)
                        .start();
                if (isCanStorage) {
                    try {
                        FileOutputStream fos = openFileOutput(key, MODE_PRIVATE);
                        ObjectOutputStream oos = new ObjectOutputStream(fos);

                        oos.writeObject(o);
                        oos.close();
                        fos.close();
                    } catch (FileNotFoundException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Set to true only by the permission listener for request code 500, and never reset to false
     * in this class.
     */
    private boolean isCanStorage = false;
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Confirms the granted list with AndPermission.hasPermission before accepting it; a
            // denial reaches onFailed, which leaves isCanStorage unchanged.
            if (AndPermission.hasPermission(getInstance(), grantedPermissions)) {
                if (requestCode == 500) {
                    isCanStorage = true;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
        }


    };

    /**
     * Mirror of saveObj: it picks the same location from API level and mount state, deserializes
     * one object, and returns null when the file is missing, the stored class no longer matches,
     * or any other read error occurs. Errors are only printed, so callers just see null and
     * usually fall back to an empty value.
     */
    public Object getObj(String key) {
        Object ret = null;

        if (android.os.Build.VERSION.SDK_INT < 24) {
            try {
                FileInputStream fis = getInstance().openFileInput(key);
                ObjectInputStream ois = new ObjectInputStream(fis);

                ret = ois.readObject();

                ois.close();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(getObjectPath(), key);
                try {
                    FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream oos = new ObjectInputStream(fis);
                    Object obj = oos.readObject();
                    fis.close();
                    oos.close();
                    Utility.isNullOrEmpty(obj);
                    return obj;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Same permission flow as saveObj; unless a grant is already recorded, ret stays
                // null.
                AndPermission.with(CtHelpApplication.getInstance())
                        .requestCode(500)
                        .permission(Permission.STORAGE)
                        .callback(listener)
                        .start();
                if (isCanStorage) {
                    try {
                        FileInputStream fis = getInstance().openFileInput(key);
                        ObjectInputStream ois = new ObjectInputStream(fis);

                        ret = ois.readObject();

                        ois.close();
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return ret;
    }


    /**
     * Static access to the Application context for code that has no Context of its own; it is null
     * before onCreate.
     */
    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public File getExternalFilesDir(String file) {
        return super.getExternalFilesDir(file);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because everything that follows, and getObj through
        // getInstance, depends on these statics.
        mInstance = this;
        mContext = this;
        // The dao must exist before getUserInfo or setUserInfo is called, since both use it
        // without a null check.
        dao1 = new SqliteDao(this);
        // Created here so that getLockPatternUtils returns null only before onCreate.
        mLockPatternUtils = new LockPatternUtils(this);



        initloadimg();
        // Only resume events are handled: the last resumed activity becomes the current one and is
        // never cleared, so getCurrentActivity can return an activity that has since been paused
        // or destroyed.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                CtHelpApplication.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        // First launch only: when record_on_off has never been saved, recording is switched on (1)
        // and record_time is set to 10, so the location service below starts by default.
        if (!SharedPreferencesManager.getInstance(this).has("record_on_off")) {
            SharedPreferencesManager.getInstance(this).saveInt("record_on_off", 1);
            SharedPreferencesManager.getInstance(this).saveInt("record_time", 10);
        }


        // From API 24 the VM policy is replaced by one built from an empty builder, which has no
        // checks enabled.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Passes the app id string resource to the speech utility as the appid parameter.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        // Starts LocationServices only while record_on_off is 1. From API 26 it is started as a
        // foreground service, and the platform then requires the service to call startForeground
        // shortly after it starts.
        if (SharedPreferencesManager.getInstance(mContext).getInt("record_on_off") == 1) {
            Intent intent = new Intent(getInstance(), LocationServices.class);

            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }

        // Records fingerprint availability in preferences during startup, before any screen reads
        // it.
        getFiggetr();

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {

            }
        };


        // Starts the X5 web core setup without waiting; both callbacks are empty, so nothing
        // depends on when it finishes.
        QbSdk.initX5Environment(mContext, cb);

        // Debug mode is switched on before init so that the push library's logging is active from
        // the start.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Crash reporting is set up last, after the other services have been started.
        initBugly();
    }

    /**
     * The last resumed activity, written only by the lifecycle callback registered in onCreate.
     */
    private Activity activity;

    private void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * Stores availability as isHaveHandleRecognition in the fingerprint preferences; commit()
     * writes synchronously during startup. If the library reports an exception, the listener
     * writes false, which can overwrite a true written here.
     */
    private void getFiggetr() {
        preferences = getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(), new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                preferences.edit().putBoolean("isHaveHandleRecognition", false).commit();
            }
        });
        if (mFingerprintIdentify.isFingerprintEnable()) {
            preferences.edit().putBoolean("isHaveHandleRecognition", true).commit();
        } else {
            preferences.edit().putBoolean("isHaveHandleRecognition", false).commit();
        }
    }

    /**
     * Passes this package name in the user strategy before initialising crash reporting.
     */
    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * Resolves a stable device key. If neither the my_save_key preference nor the stored deviceId
     * exists, a new key is written to both. After that the preference wins and its value is copied
     * into deviceId; failing that the stored deviceId is used; failing both, a key is generated
     * and saved. Example: on first run both are empty, getMyUUID returns a random UUID because no
     * deviceId is stored, the UUID is saved to both, and the second block returns it.
     */
    public static String getSaveKey() {
        if (Tools.isNull(SharedPreferencesManager.getInstance(mInstance).get("my_save_key")) && Tools.isNull(getInstance().getDeviceId_2())) {
            String uuid = CtHelpApplication.getMyUUID();
            SharedPreferencesManager.getInstance(mInstance).save("my_save_key", uuid);
            CtHelpApplication.getInstance().setDeviceId(uuid);
        }
        String deviceId = "";
        if (!Tools.isNull(SharedPreferencesManager.getInstance(mInstance).get("my_save_key"))) {
            deviceId = SharedPreferencesManager.getInstance(mInstance).get("my_save_key");
            CtHelpApplication.getInstance().setDeviceId(deviceId);
        } else if (!Tools.isNull(CtHelpApplication.getInstance().getDeviceId_2())) {
            deviceId = CtHelpApplication.getInstance().getDeviceId_2();
        } else {
            deviceId = CtHelpApplication.getMyUUID();
            SharedPreferencesManager.getInstance(mInstance).save("my_save_key", deviceId);
            CtHelpApplication.getInstance().setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Like getSaveKey, but when both stores are empty it first tries the telephony device id, and
     * falls back to the preference or a new UUID when that id is empty, exactly 0, or zero of any
     * length such as 000000000000000. The chosen value is then saved to both stores.
     */
    public static String getSAVEKEY() {


        if (Tools.isNull(SharedPreferencesManager.getInstance(mInstance).get("my_save_key")) && Tools.isNull(getInstance().getDeviceId_2())) {
            // TelephonyManager.getDeviceId needs the phone-state permission; without it the
            // platform throws SecurityException, and nothing here catches it.
            TelephonyManager tm = (TelephonyManager) mInstance.getSystemService(Context.TELEPHONY_SERVICE);
            String smid = tm.getDeviceId();
            if (Tools.isNull(smid) || "0".equals(smid) || isZero(smid)) {
                smid = SharedPreferencesManager.getInstance(mInstance).get("my_save_key");
                if (Tools.isNull(smid)) {
                    smid = CtHelpApplication.getMyUUID();
                    CtHelpApplication.getInstance().setDeviceId(smid);
                    SharedPreferencesManager.getInstance(mInstance).save("my_save_key", smid);
                }
            }
            // Runs on every path through this block, so an accepted telephony id becomes
            // my_save_key.
            SharedPreferencesManager.getInstance(mInstance).save("my_save_key", smid);
            CtHelpApplication.getInstance().setDeviceId(smid);
        }
        String deviceId = "";
        if (!Tools.isNull(SharedPreferencesManager.getInstance(mInstance).get("my_save_key"))) {
            deviceId = SharedPreferencesManager.getInstance(mInstance).get("my_save_key");
            CtHelpApplication.getInstance().setDeviceId(deviceId);
        } else if (!Tools.isNull(CtHelpApplication.getInstance().getDeviceId_2())) {
            deviceId = CtHelpApplication.getInstance().getDeviceId_2();
        } else {
            deviceId = CtHelpApplication.getMyUUID();
            SharedPreferencesManager.getInstance(mInstance).save("my_save_key", deviceId);
            CtHelpApplication.getInstance().setDeviceId(deviceId);
        }
        return deviceId;

    }

    /**
     * True only for text that parses as a long equal to zero: 0000 gives true and 12 gives false,
     * while text that is not a number or exceeds the long range makes parseLong throw, which
     * yields false.
     */
    private static boolean isZero(String v) {
        boolean b = false;
        try {
            long d = Long.parseLong(v);
            if (0 == d) {
                b = true;
            }
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * Returns the stored deviceId whenever one exists, so the random UUID is used only when none
     * is stored; a new key therefore never replaces an existing device id.
     */
    public static String getMyUUID() {
        final UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        if (!Tools.isNull(CtHelpApplication.getInstance().getDeviceId_2())) {
            str = CtHelpApplication.getInstance().getDeviceId_2();
        }
        return str;
    }

    private LockPatternUtils mLockPatternUtils;

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * Creates one RoleUtil per process on first use, reached through getInstance, so it needs
     * onCreate to have run.
     */
    public static RoleUtil getRoleUtil() {
        if (getInstance().roleUtil == null) {
            getInstance().roleUtil = new RoleUtil();
        }
        return getInstance().roleUtil;
    }

    /**
     * Posts an empty parameter map to the year endpoint and stores the result asynchronously;
     * callers cannot tell when years become available.
     */
    public void getYear(String company_id) {
        HashMap<String, String> mapLogin = new HashMap<String, String>();

        FastHttp.ajax(P2PSURL.COMMON_SERVER_YEAR, mapLogin, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Status 0 from the transport means a response arrived; parsing then moves to a
                // new thread, and the payload's own status must also be the text 0.
                if(r.getStatus() == 0) {
                    final String jsonString = r.getContentAsString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(jsonString, getApplicationContext());
                            if("0".equals(jsonMap.get("status") + "")) {
                                // The payload must contain data with a yearList list of maps; each
                                // entry's year value is joined with an empty string, so a missing
                                // year becomes the text null.
                                ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) jsonMap.get("data")).get("yearList");
                                String[] strings = new String[datalist.size()];
                                for(int i = 0; i < datalist.size(); i++) {
                                    strings[i] = datalist.get(i).get("year") + "";
                                }
                                // The same array is saved as both years and yearsWeek; each setter
                                // serializes its own copy, but the two fields share one array
                                // object in memory.
                                CtHelpApplication.getInstance().setYears(strings);
                                CtHelpApplication.getInstance().setYearsWeek(strings);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public boolean stop(int stop) {
                return false;
            }
        });
    }

    /**
     * Keeps the flag only in memory; it is not saved, so it is null after a process restart until
     * it is set again.
     */
    public void setStatement(String is_show_hospitail_stat_change_scene) {
        this.is_show_hospitail_stat_change_scene = is_show_hospitail_stat_change_scene;
    }

    public String getStatement() {
        return is_show_hospitail_stat_change_scene;
    }

    private String is_show_hospitail_stat_change_scene;
}
