/*
 * Answers permission questions from two sources: integer account roles passed in by callers, and
 * named assignment flags read from CtHelpApplication.getInstance(). It also turns menu maps into
 * HomeFun items that carry a name, an id and an icon resource. The static checks are independent;
 * each tests a fixed set of role numbers or ORs a group of flag keys. The instance methods are
 * reached through getInstance, and getHomeMenuData walks the top-level entries and their "submenu"
 * lists, calling getHomeTabBg for each and passing the parent's id so that a child id can pick its
 * icon by context. Apart from the lazily created singleton reference, nothing is kept between
 * calls.
 */
package com.sellevik.commercialtravellerhelp.utils;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no field beyond the singleton reference, so each instance method's result depends only on
 * its arguments and the fixed drawable constants.
 */
public class RoleUtil {
    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    private static RoleUtil roleUtil;

    /**
     * Selects which role table showRightPop consults; each constant has its own fixed set of
     * accepted role numbers.
     */
    public static enum RoleEnum {
        List, TASK, TASKSf
    }

    /**
     * Builds the shared instance on first use; every later call returns that same object.
     */
    public static RoleUtil getInstance() {
        if (roleUtil == null) {
            roleUtil = new RoleUtil();
        }
        return roleUtil;
    }

    /**
     * Returns true only when account_role is in the set tied to type. Roles outside every listed
     * case, such as 0, 22 or negatives, give false, and a null type throws NullPointerException at
     * the switch.
     */
    public boolean showRightPop(RoleEnum type, int account_role) {
        switch (type) {
            // List accepts roles 2 to 8 and 10 to 21, so from 1 to 22 only 1, 9 and 22 are
            // refused.
            case List:
                switch (account_role) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        return true;
                    default:
                        return false;
                }
            // TASK drops 1, 2, 7, 9 and 10 from the range 1 to 21; for example, role 7 passes List
            // but fails here.
            case TASK:
                switch (account_role) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        return true;
                    default:
                        return false;
                }
            // TASKSf accepts 1 to 21 except 2, 7 and 10, which are exactly the roles accepted by
            // clientTaskSf or buinessTaskSf below. Role 9, refused by the other two tables, passes
            // here.
            case TASKSf:
                switch (account_role) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        return true;
                    default:
                        return false;
                }

        }
        // Each case above returns, so this line runs only for an enum constant that has no case
        // here; Java still requires a return after the switch.
        return false;
    }

    /**
     * True only for roles 7 and 10, both of which the TASKSf table in showRightPop refuses.
     */
    public static boolean buinessTaskSf(int account_role) {
        return account_role == 7 || account_role == 10;
    }

    /**
     * Only role 22 qualifies; canCreateInvestTask applies the same single-role test, and
     * showRightPop refuses 22 under every type.
     */
    public static boolean canCreateInvest(int account_role) {
        return account_role == 22;
    }

    public static boolean canCreateInvestTask(int account_role) {
        return account_role == 22;
    }

    /**
     * True for roles 2 and 7; role 7 also satisfies buinessTaskSf, so it passes both.
     */
    public static boolean clientTaskSf(int account_role) {
        return account_role == 2 || account_role == 7;
    }

    /**
     * True only for role 11, which also passes every showRightPop table.
     */
    public static boolean showHomePre(int account_role) {
        return account_role == 11;
    }

    public static boolean showRightBtn(String user_id, String select_user_id) {
        return false;
    }

    /**
     * Accepts four roles: 2, 3, 7 and 22. Role 22 is the only one outside every showRightPop
     * table, so it can pass here while failing there.
     */
    public static boolean isCanCreateAction(int account_role) {
        return account_role == 2 || account_role == 3 || account_role == 7 || account_role == 22;
    }

    /**
     * True when any of three client edit flags is set; the OR stops at the first true flag, so the
     * later keys are not read in that case.
     */
    public static boolean createClientTempEdit() {
        return CtHelpApplication.getInstance().getAccountAssignment("clientOneThreeEdit") || CtHelpApplication.getInstance()
                .getAccountAssignment("clientTwoThreeEdit") || CtHelpApplication.getInstance().getAccountAssignment("clientThreeThreeEdit");
    }

    /**
     * ORs five task edit flags; because taskFourEdit is among them, whenever createInVestTaskEdit
     * returns true this one does too.
     */
    public static boolean createTaskEdit() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneEdit") ||
                CtHelpApplication.getInstance().getAccountAssignment("taskOneEdit") ||
                CtHelpApplication.getInstance().getAccountAssignment("taskTwoEdit") ||
                CtHelpApplication.getInstance().getAccountAssignment("taskThreeEdit") ||
                CtHelpApplication.getInstance().getAccountAssignment("taskFourEdit");
    }

    /**
     * Has the same three-key OR shape as createClientTempEdit, but over the matching Basic flags.
     */
    public static boolean createClientTempBasic() {
        return CtHelpApplication.getInstance().getAccountAssignment("clientOneThreeBasic") || CtHelpApplication.getInstance()
                .getAccountAssignment("clientTwoThreeBasic") || CtHelpApplication.getInstance().getAccountAssignment("clientThreeThreeBasic");
    }

    /**
     * ORs three assign flags. It includes the key that createCheckTaskAssignemnt reads alone, so a
     * true there implies a true here, but it leaves out the taskThreeAssign key used by
     * createTaskBusinessAssignemnt.
     */
    public static boolean createTaskAssignemnt() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneAssign") || CtHelpApplication.getInstance().getAccountAssignment(
                "taskOneAssign") || CtHelpApplication.getInstance().getAccountAssignment("taskTwoAssign");
    }

    /**
     * Single-flag check whose key is one of the three that createTaskAssignemnt ORs.
     */
    public static boolean createCheckTaskAssignemnt() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneAssign");
    }

    public static boolean createTaskBusinessAssignemnt() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskThreeAssign");
    }

    /**
     * Reads one of the five keys that createTaskEdit ORs together.
     */
    public static boolean createInVestTaskEdit() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskFourEdit");
    }

    /**
     * Reads taskFourAssign, a key that no other method here checks.
     */
    public static boolean createInVestTaskAssignemnt() {
        return CtHelpApplication.getInstance().getAccountAssignment("taskFourAssign");
    }

    /**
     * True when any of four client edit flags is set; these keys differ from the
     * clientOneThreeEdit-style keys read by createClientTempEdit.
     */
    public static boolean createClientAssign() {
        return CtHelpApplication.getInstance().getAccountAssignment("clientOneEdit") || CtHelpApplication.getInstance().getAccountAssignment(
                "clientTwoEdit") || CtHelpApplication.getInstance().getAccountAssignment("clientThreeEdit") || CtHelpApplication.getInstance()
                .getAccountAssignment("clientFourEdit");
    }

    /**
     * Builds a fresh list on each call, in menuList order, with one HomeFun per top-level entry
     * and its children attached as subFuns.
     */
    public ArrayList<HomeFun> getHomeMenuData(ArrayList<HashMap<String, Object>> menuList, int type) {
        ArrayList<HomeFun> menuData = new ArrayList<>();
        menuData.clear();
        // Returns an empty list rather than null, so callers can iterate the result without a
        // check.
        if (menuList == null) {
            return menuData;
        }

        // Each top-level entry must hold a "submenu" list. A missing key makes itemchilds null and
        // the size call throws NullPointerException, and a value of another type throws
        // ClassCastException at the cast. An empty list just gives the item no children.
        for (int i = 0; i < menuList.size(); i++) {
            HashMap<String, Object> hashMap = menuList.get(i);
            ArrayList<HashMap<String, Object>> itemchilds = (ArrayList<HashMap<String, Object>>) hashMap.get("submenu");
            // Top-level items pass 0 as the parent id, so id 11209 at this level matches neither
            // inner case and keeps the initial icon.
            HomeFun homeFun = getHomeTabBg(hashMap, 0);
            ArrayList<HomeFun> listFuns = new ArrayList<>();
            for (int j = 0; j < itemchilds.size(); j++) {
                // Children pass the parent's parsed id, which getHomeTabBg uses only for id 11209.
                // For example, child 11209 under parent 112003 gets icon_home_business_report, and
                // under parent 10100 it keeps the initial icon.
                listFuns.add(getHomeTabBg(itemchilds.get(j), homeFun.getFun_id()));
            }
            homeFun.setSubFuns(listFuns);
            // Each top-level item is added only after its children are attached, and the result
            // keeps menuList order.
            menuData.add(homeFun);
        }

        return menuData;
    }

    /**
     * Parses the map's "int" entry into the id, copies "str" into the name and picks a drawable by
     * id; type is the parent id and matters only for 11209.
     */
    private HomeFun getHomeTabBg(HashMap<String, Object> map, int type) {
        HomeFun homeFun = new HomeFun();
        // Concatenating with "" turns any value into text before parsing, so both an Integer 10100
        // and a String "10100" work. A missing key yields "null", and parseInt throws
        // NumberFormatException on it, as it does on text with a decimal point.
        int tag = Integer.parseInt("" + map.get("int"));
        // A missing "str" key becomes the literal text "null" rather than a null name.
        homeFun.fun_name = "" + map.get("str");
        homeFun.fun_id = tag;

        // kept only by 11209 when the parent menu id matches none of its cases
        int down = R.drawable.icon_tsjs_ydjs;
        // Several ids share one drawable through stacked cases, for example 10201 with 112002, or
        // 10114 through 10117.
        switch (tag) {
            case 10100:
                down = R.drawable.icon_home_otc;
                break;
            case 10101:
                down = R.drawable.m_ico_b3;
                break;
            case 10102:
                down = R.drawable.m_ico_b2;
                break;
            case 10103:
                down = R.drawable.m_ico_b1;
                break;
            case 10104:
                down = R.drawable.icon_yd_sf;
                break;
            case 10105:
                down = R.drawable.icon_ph_home;
                break;
            case 10106:
                down = R.drawable.icon_rz_ph_week;
                break;
            case 10107:
                down = R.drawable.icon_rz_ph_month;
                break;
            case 10108:
                down = R.drawable.icon_home_ph_report;
                break;
            case 10110:
                down = R.drawable.icon_home_ph_value;
                break;
            case 10111:
                down = R.drawable.icon_home_ph_amount;
                break;
            case 10112:
                down = R.drawable.m_ico_b1;
                break;
            case 10113:
                down = R.drawable.icon_yd_sf;
                break;
            case 10114:
            case 10115:
            case 10116:
            case 10117:
                down = R.drawable.icon_jhbf;
                break;
            case 10118:
                down = R.drawable.icon_home_marketing;
                break;
            case 10123:
                down = R.drawable.xsbb;
                break;
            case 10124:
                down = R.drawable.icon_chainls;
                break;
            case 10125:
                down = R.drawable.gyzd;
                break;
            case 10200:
                down = R.drawable.icon_home_hos;
                break;
            case 10201:
            case 112002:
                down = R.drawable.m_ico_a3;
                break;
            case 10202:
                down = R.drawable.m_ico_a2;
                break;
            case 10203:
                down = R.drawable.m_ico_a1;
                break;
            case 10204:
                down = R.drawable.icon_yy_sf;
                break;
            case 10205:
                down = R.drawable.icon_home_hos_yw;
                break;
            case 10206:
                down = R.drawable.icon_home_doctor;
                break;
            case 10207:
                down = R.drawable.icon_hos_home;
                break;
            case 10208:
                down = R.drawable.icon_home_hos_week;
                break;
            case 10209:
                down = R.drawable.icon_home_hos_month;
                break;
            case 10210:
                down = R.drawable.icon_home_hos_report;
                break;
            case 10211:
                down = R.drawable.icon_home_ywxf;
                break;
            case 10215:
                down = R.drawable.icon_home_hos_value;
                break;
            case 10216:
                down = R.drawable.icon_home_hos_amount;
                break;
            case 10217:
                down = R.drawable.level;
                break;
            case 10218:
                down = R.drawable.value;
                break;
            case 10219:
                down = R.drawable.icon_estimate;
                break;
            case 10222:
                down = R.drawable.yykf;
                break;
            case 10300:
                down = R.drawable.icon_home_business;
                break;
            case 10312:
                down = R.drawable.icon_home_swhk;
                break;
            case 10313:
            case 10314:
                down = R.drawable.bf_icon;
                break;
            case 10315:
                down = R.drawable.icon_warnng;
                break;
            case 10317:
                down = R.drawable.business_order;
                break;

            case 10301:
                down = R.drawable.m_ico_e1;
                break;
            case 10302:
                down = R.drawable.swbf_icon;
                break;
            case 10303:
                down = R.drawable.swsf_icon;
                break;
            case 10304:
                down = R.drawable.icon_business_home;
                break;
            case 10305:
                down = R.drawable.icon_rz_business_week;
                break;
            case 10306:
                down = R.drawable.icon_rz_business_month;
                break;
            case 10307:
                down = R.drawable.swrz_icon;
                break;
            case 10316:
                down = R.drawable.bf_business;
                break;
            case 10308:
                down = R.drawable.icon_home_business_zb;
                break;
            case 10311:
                down = R.drawable.icon_home_business_xszb;
                break;
            case 10500:
            case 10599:
                down = R.drawable.m_ico_d3;
                break;
            case 10501:
                down = R.drawable.dash;
                break;
            case 10502:
                down = R.drawable.glsh;
                break;
            case 10600:
                down = R.drawable.gzrz_icon;
                break;
            case 10400:
                down = R.drawable.icon_home_invest;
                break;

            case 10700:
                down = R.drawable.swrz_icon;
                break;
            case 10800:
                down = R.drawable.m_ico_d2;
                break;
            case 10900:
                down = R.drawable.zdzb_icon;
                break;
            case 11000:
                down = R.drawable.m_ico_c1;
                break;
            case 11002:
                down = R.drawable.icon_ph_action;
                break;
            case 11003:
                down = R.drawable.icon_hos_action;
                break;
            case 11004:
                down = R.drawable.icon_bs_action;
                break;
            case 11005:
                down = R.drawable.icon_invest_action;
                break;
            case 11016:
                down = R.drawable.mbgl;
                break;
            case 11100:
                down = R.drawable.m_ico_c2;
                break;
            case 11200:
                down = R.drawable.ico_home_tj;
                break;
            case 11201:
                down = R.drawable.icon_bf_home;
                break;
            case 11202:
                down = R.drawable.icon_sf_home;
                break;
            case 11203:

                down = R.drawable.icon_zdrd_home;
                break;
            case 11204:
                down = R.drawable.icon_qybf_home;
                break;
            case 11205:
                down = R.drawable.doc_hot_icon;
                break;
            case 11206:
                down = R.drawable.icon_gz_home;
                break;
            case 11207:
                down = R.drawable.pflb_icon;
                break;
            case 11208:
            case 112004:
                down = R.drawable.icon_home_other_data;
                break;
            case 11209:
                // the icon depends on the parent menu id
                switch (type) {
                    case 112002:
                        down = R.drawable.icon_tsjs_hosjss;
                        break;
                    case 112003:
                        down = R.drawable.icon_home_business_report;
                        break;
                }
                break;
            case 11210:
                down = R.drawable.icon_home_rcbw;
                break;
            case 11211:
                down = R.drawable.diligence;
                break;
            case 11213:
                down = R.drawable.icon_terminal_analysis2;
                break;
            case 11300:
                down = R.drawable.m_ico_e2;
                break;
            case 11400:
                down = R.drawable.m_ico_e3;
                break;
            case 11500:
                down = R.drawable.icon_sy_ssmm;
                break;
            case 11600:
                down = R.drawable.home_talk_entrance_icon;
                break;
            case 11700:
                down = R.drawable.icon_home_gzrz;
                break;
            case 11701:
            case 11702:
            case 11704:
                down = R.drawable.icon_moren;
                break;
            case 11705:
                down = R.drawable.icon_rz_business_week;
                break;
            case 11706:
                down = R.drawable.icon_rz_business_month;
                break;

            case 11800:
                down = R.drawable.icon_home_rcbw;
                break;
            case 11900:
                down = R.drawable.icon_home_work_task;
                break;
            case 12000:
                down = R.drawable.icon_home_work_report;
                break;
            case 12100:
                down = R.drawable.icon_home_audit;
                break;
            case 12101:
                down = R.drawable.ywspl;
                break;
            case 12200:
                down = R.drawable.icon_questionnaire_survey;
                break;
            case 12300:
                down = R.drawable.threetop;
                break;
            case 12400:
                down = R.drawable.tot;
                break;
            case 12500:
                down = R.drawable.workstatement;
                break;
            case 12501:
                down = R.drawable.icon_day;
                break;
            case 12502:
                down = R.drawable.icon_week;
                break;
            case 12503:
                down = R.drawable.icon_month;
                break;
            case 12504:
                down = R.drawable.workstatement;
                break;
            case 12600:
                down = R.drawable.yd_three;
                break;
            case 12700:
                down = R.drawable.ywzd;
                break;
            case 12800:
                down = R.drawable.lszyc;
                break;
            case 12810:
                down = R.drawable.shzyc;
                break;
            case 12820:
                down = R.drawable.lsszyc;
                break;
            case 12900:
                down = R.drawable.yyzyc;
                break;
            case 13000:
                down = R.drawable.czjl;
                break;
            case 14000:
                down = R.drawable.ylq;
                break;

            case 14001:
                down = R.drawable.icon_article;
                break;
            case 14002:
                down = R.drawable.icon_questionnaire2;
                break;
            case 14003:
                down = R.drawable.icon_statistics2;
                break;
            case 15000:
                down = R.drawable.xxkh;
                break;
            case 16000:
                down = R.drawable.fjzd;
                break;
            case 16001:
                down = R.drawable.fjyy;
                break;
            case 16002:
                down = R.drawable.fjyd;
                break;
            case 18000:
                down = R.drawable.xhg;
                break;
            case 19000:
                down = R.drawable.wsp;
                break;

            case 112001:
                down = R.drawable.m_ico_b3;
                break;
            case 112003:
                down = R.drawable.m_ico_e1;
                break;
            case 10401:
            case 112005:
                down = R.drawable.icon_invest_person;
                break;
            case 10403:
            case 112006:
                down = R.drawable.icon_invest_pha;
                break;
            case 10404:
                down = R.drawable.icon_invest_shop;
                break;
            case 112007:
                down = R.drawable.icon_invest_hos;
                break;
            case 112008:
                down = R.drawable.icon_invest_shop;
                break;
            case 112010:
                down = R.drawable.yyfgl;
                break;
            case 112011:
                down = R.drawable.ydfgl;
                break;
            case 10405:
                down = R.drawable.icon_invest_person_visit;
                break;
            case 10406:
                down = R.drawable.icon_invest_hos_visit;
                break;
            case 10407:
                down = R.drawable.icon_invest_pha_visit;
                break;
            case 10408:
                down = R.drawable.icon_invest_shop_visit;
                break;
            case 10402:
                down = R.drawable.icon_invest_hos;
                break;
            case 10413:
                down = R.drawable.icon_invest_sales_index;
                break;
            case 10414:
                down = R.drawable.icon_invest_amount_index;
                break;
            case 10415:
                down = R.drawable.terminal_zs;
                break;

            case 10424:
                down = R.drawable.xfgr;
                break;
            case 10425:
                down = R.drawable.xfky;
                break;
            case 10426:
                down = R.drawable.xfkd;
                break;
            case 10427:
                down = R.drawable.xfsh;
                break;
            // Any id without its own case, such as 10109 or 0, gets this generic icon.
            default:
                down = R.drawable.icon_moren;
                break;
        }

        // The chosen resource id is stored directly on the field; fun_id and fun_name were already
        // set before the switch.
        homeFun.tabDrawable = down;

        return homeFun;
    }

    /**
     * Uses the same parsing as getHomeTabBg but a small id table from 1 to 10. Any other id, such
     * as 0 or 11, keeps m_ico_a1, and a missing "int" key throws NumberFormatException in the same
     * way.
     */
    public HomeFun getTsjsHome(HashMap<String, Object> hashMap) {
        HomeFun homeFun = new HomeFun();
        int tag = Integer.parseInt("" + hashMap.get("int"));
        homeFun.fun_name = "" + hashMap.get("str");
        homeFun.fun_id = tag;
        int down = R.drawable.m_ico_a1;
        switch (tag) {
            case 1:
                down = R.drawable.icon_bf_home;
                break;
            case 2:
                down = R.drawable.icon_sf_home;
                break;
            case 3:
                down = R.drawable.icon_zdrd_home;
                break;
            case 4:
                down = R.drawable.icon_qybf_home;
                break;
            case 5:
                down = R.drawable.doc_hot_icon;
                break;
            case 6:
                down = R.drawable.icon_gz_home;
                break;
            case 7:
                down = R.drawable.pflb_icon;
                break;
            case 8:
                down = R.drawable.icon_hd_home;
                break;
            case 9:
                down = R.drawable.icon_tsjs_ydjs;
                break;
            case 10:
                down = R.drawable.icon_tsjs_hosjs;
                break;
        }
        homeFun.tabDrawable = down;

        return homeFun;
    }

    /**
     * Maps ids 1 to 6 to paired icons: odd ids get a *_week drawable and even ids the matching
     * *_month one. Any other id keeps m_ico_a1.
     */
    public HomeFun getWorkWeekHome(HashMap<String, Object> hashMap) {
        HomeFun homeFun = new HomeFun();
        int tag = Integer.parseInt("" + hashMap.get("int"));
        homeFun.fun_name = "" + hashMap.get("str");
        homeFun.fun_id = tag;
        int down = R.drawable.m_ico_a1;
        switch (tag) {
            case 1:
                down = R.drawable.icon_rz_ph_week;
                break;
            case 2:
                down = R.drawable.icon_rz_ph_month;
                break;
            case 3:
                down = R.drawable.icon_rz_hos_week;
                break;
            case 4:
                down = R.drawable.icon_rz_hos_month;
                break;
            case 5:
                down = R.drawable.icon_rz_business_week;
                break;
            case 6:
                down = R.drawable.icon_rz_business_month;
                break;
        }
        homeFun.tabDrawable = down;

        return homeFun;
    }

    /**
     * Picks a zoom value by role: role 2 gives 12, roles 3 and 7 give 11, and roles 4, 5, 6 and 8
     * give 5. Every other role, such as 1 or 9, keeps 13.
     */
    public int getMapZoom(int account_role) {
        int zoom = 13;
        switch (account_role) {
            case 2:
                zoom = 12;
                break;
            case 3:
            case 7:
                zoom = 11;
                break;
            case 4:
            case 5:
            case 6:
            case 8:
                zoom = 5;
                break;
        }

        return zoom;

    }


    /**
     * Collapses roles into four types. The default label is stacked with case 1, so any unlisted
     * role, such as 9 or 0, falls through to type 1. For example, role 6 gives 3 and role 5 gives
     * 4.
     */
    public int getWorkLogType(int account_role) {
        int type;
        switch (account_role) {
            default:
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
            case 6:
            case 7:
            case 8:
                type = 3;
                break;
            case 4:
            case 5:
                type = 4;
                break;

        }
        return type;
    }

    /**
     * Builds a one-line text per role. For roles 2, 3 and 4 it wraps sfnums in a fixed prefix and
     * suffix, and for roles 5, 6 and 8 it appends hashMap's "mobile" value. Every other role
     * returns an empty string.
     */
    public String getRoleInfo(String sfnums, int og_account_role, HashMap<String, Object> hashMap) {
        String info = "";
        // A null sfnums is not rejected; concatenation writes it as the text "null".
        switch (og_account_role) {
            case 2:
                info = "该片区下有" + sfnums + "个销售代表";
                break;
            case 3:
                info = "该省区下有" + sfnums + "个片区经理";
                break;
            case 4:
                info = "该省区下有" + sfnums + "个省区经理";
                break;
            // Only this branch reads hashMap, so hashMap may be null for other roles but must not
            // be null here. A missing "mobile" key appends the text "null".
            case 5:
            case 6:
            case 8:
                info = "手机：" + hashMap.get("mobile");
                break;


        }
        return info;
    }

    /**
     * With tag "1", roles 1 to 3 each check their own distribution flag and every other role is
     * refused. Any other tag, including null, checks clientFourDistribution regardless of role.
     */
    public static boolean canBatchClient(int account_role, String tag) {
        // Calling equals on the literal keeps a null tag from throwing; null simply takes the
        // final branch.
        if ("1".equals(tag)) {
            switch (account_role) {
                case 1:
                    return CtHelpApplication.getInstance().getAccountAssignment("clientOneDistribution");
                case 2:
                    return CtHelpApplication.getInstance().getAccountAssignment("clientTwoDistribution");
                case 3:
                    return CtHelpApplication.getInstance().getAccountAssignment("clientThreeDistribution");
            }
            // Reached for any role other than 1, 2 or 3 while tag is "1"; no flag is read.
            return false;
        }
        return CtHelpApplication.getInstance().getAccountAssignment("clientFourDistribution");
    }


    /**
     * True for roles 1 and 2, the same test that isZj applies.
     */
    public boolean isActiveMember(int account_role) {
        return account_role == 1 || account_role == 2;
    }

    /**
     * True for roles 3 and 9.
     */
    public boolean isActiveMemberForBuiness(int account_role) {
        return account_role == 3 || account_role == 9;
    }

    /**
     * True only for role 2.
     */
    public boolean isAllotable(int account_role) {
        return account_role == 2;
    }

    /**
     * True only for role 3.
     */
    public boolean isAllotableForBusiness(int account_role) {
        return account_role == 3;
    }

    public boolean isZj(int account_role) {
        return account_role == 1 || account_role == 2;
    }

    /**
     * True for roles 4, 5, 6 and 8: the three roles from getRoleInfo's mobile branch plus role 4,
     * which gets a count there instead.
     */
    public boolean isCanReadColleagueInfo(int account_role) {
        return account_role == 4 || account_role == 5 || account_role == 6 || account_role == 8;
    }

    /**
     * True for roles 5 to 8 inclusive.
     */
    public boolean isFromParent(int role) {
        return role == 5 || role == 6 || role == 7 || role == 8;
    }
}
