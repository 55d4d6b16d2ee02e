/*
 * Builds the personal-center tile group and routes taps on those tiles. personStr, personImg and
 * personKey are parallel arrays: entry i of each describes the same tile. addPersonInfo turns each
 * label into a "person" ServicesBean, using stored preferences to decide which tiles appear.
 * PersonInfoTo maps a tapped label back to its key through that shared index, then opens a screen,
 * starts a web page, or posts an EventBus message.
 */
package com.elrolix.peoplesafety.View.PeopleSafeUtil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendGroupActivity;
import com.elrolix.peoplesafety.Activity.alarm.ReportRecordActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportHistoryActivity;
import com.elrolix.peoplesafety.Activity.clue.FireInspectionActivity;
import com.elrolix.peoplesafety.Activity.common.AboutUsActivity;
import com.elrolix.peoplesafety.Activity.common.AccountSafeActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.MineIntegralActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.config.UrlConfig;
import com.elrolix.peoplesafety.javabean.AllModelInfo;
import com.elrolix.peoplesafety.model.RegisterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeModelUtils {

    private final static String TAG="HomeModelUtils";


    /**
     * The visible tile labels. addPersonInfo reads personImg[i] for every index of this array, so
     * personImg and personKey must keep the same length and order as this array.
     */
    private static String[] personStr = {
            "报警历史",
            "我的线索",
            "亲友管理",
            "我的积分",
            "实名认证",
            "我的服务",
            "我的工作",
            "消防巡检",
            "关于我们",
            "版本更新",
            "推荐给好友",
            "设置"};
    /**
     * Icon resource ids. Each id is stored in the bean as its decimal text, in both the url and
     * the properties.
     */
    private static int[] personImg = {
            R.mipmap.application_btn_history,
            R.mipmap.application_btn_my_clue,
            R.mipmap.application_btn_friend,
            R.mipmap.application_btn_integral,
            R.mipmap.application_btn_certificate,
            R.mipmap.application_btn_service,
            R.mipmap.application_btn_work,
            R.mipmap.application_btn_fire,
            R.mipmap.application_btn_about,
            R.mipmap.application_btn_update,
            R.mipmap.application_btn_recommend,
            R.mipmap.application_btn_setup
    };
    /** The key PersonInfoTo dispatches on for each label of personStr, in the same order. */
    private static String[] personKey = {"alertHistory", "clueMy", "friend", "myScore", "certification", "myService",
            "myWork", "fireInspection", "aboutUs", "update", "recommend", "config"};

    /**
     * Builds a new group on every call, so the fire-inspection and work tiles follow whatever the
     * preferences hold at that moment.
     */
    public static AllModelInfo addPersonInfo() {
        AllModelInfo modelInfos = new AllModelInfo();
        List<RegisterModel.HostServiceEntity.ServicesBean> objects = new ArrayList<>();
        modelInfos.setName("个人中心");
        /**
         * 判断是否是消防人员 如果是消防人员放出 消防巡检 列表
         *
         * IS_SHOW_FIRE_PERSON true 是消防人员
         * IS_SHOW_FIRE_PERSON false 不是消防人员
         *
         * 巡检工作加载
         * */
        boolean isFire = Boolean.parseBoolean(SpHelper.getInstance().getBoolean("IS_SHOW_FIRE_PERSON"));
        int iscertify = SpHelper.getInstance().getIsVerify();
        boolean iscrt = false;
        // iscrt becomes true for any value other than -1, and a true value hides the "我的工作" tile.
        if (iscertify != -1) {
            iscrt = true;
        }
        for (int i = 0; i < personStr.length; i++) {
            RegisterModel.HostServiceEntity.ServicesBean childBean = new RegisterModel.HostServiceEntity.ServicesBean();
            childBean.setName(personStr[i]);
            // The resource id is converted to a string, for example an id of 2131558400 becomes
            // "2131558400".
            childBean.setUrl("" + personImg[i]);
            childBean.setType("person");
            childBean.setProperties(new RegisterModel.Propertiy().creatPro("" + personImg[i]));
            // "消防巡检" is shown only when the preference text parses as true. "我的工作" is dropped when
            // iscrt is true. Every other label is always added. For example, with isFire false and
            // iscrt true, the group holds 10 of the 12 tiles.
            if (!personStr[i].equals("消防巡检")) {

                if (!(personStr[i].equals("我的工作") && iscrt)) {
                    objects.add(childBean);
                }
            } else {
                if (isFire) {

                    objects.add(childBean);
                }
            }
        }
        modelInfos.setServicesBeans(objects);
        return modelInfos;
    }

    /**
     * Dispatches on an English key; a label of personStr (a tile of addPersonInfo) stands for the
     * key at its place in personKey. An unknown key does nothing, and a null name throws
     * NullPointerException. loadUrl is read only for "operationManual".
     */
    public static void PersonInfoTo(String name, Context context, String loadUrl) {
        // indexOf matches labels with equals, so an English key is not a label and gets -1, then
        // falls through as the switch value itself. For example, "设置" sits at index 11 and maps to
        // "config", which opens AccountSafeActivity. "question" and "operationManual" have no
        // label, so only a raw key reaches them.
        int label = Arrays.asList(personStr).indexOf(name);
        switch (label < 0 ? name : personKey[label]) {
            case "myService":
                // The work tile below uses the same start call, passing its own type string.
                CustomTopBarWebActivity.start(context,"WEB_TYPE_SERVICE");
                break;
            case "alertHistory":
                context.startActivity(new Intent(context, ReportRecordActivity.class));
                break;
            case "clueMy":
                context.startActivity(new Intent(context, ClueReportHistoryActivity.class));
                break;
            case "myScore":
                context.startActivity(new Intent(context, MineIntegralActivity.class));
                break;
            case "certification":
                //实名认证
                EventBusHelper.sendEventBusMsg("SEND_HOME_MODEL_GO_CERTFICATE");
                break;
            case "aboutUs":
                context.startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case "update":
                EventBusHelper.sendEventBusMsg("SEND_HOME_MODEL_GO_UPDATE");
                break;
            case "recommend"://推荐给好友
                EventBusHelper.sendEventBusMsg("SEND_HOME_MODEL_GO_SHARE");
                break;
            case "config":
                context.startActivity(new Intent(context, AccountSafeActivity.class));
                break;
            case "myWork":
                CustomTopBarWebActivity.start(context,"WEB_TYPE_WORK");
                break;
            case "fireInspection":
                context.startActivity(new Intent(context, FireInspectionActivity.class));
                break;
            case "friend":
                context.startActivity(new Intent(context, FriendGroupActivity.class));
                break;
            case "question"://常见问题
                // The question URL is logged, then passed as the start argument in the same way
                // that loadUrl is for the manual.
                Log.i(TAG, "PersonInfoTo: " + UrlConfig.getQuestionUrl());
                CustomTopBarWebActivity.start(context,UrlConfig.getQuestionUrl());
                break;
            case "operationManual"://操作手册
                CustomTopBarWebActivity.start(context,loadUrl);
                break;
        }
    }
}
