/*
 * Static data and helpers for setting up guard clocks: labels for the hour and minute wheels, the
 * repeat and advance-notice choices, the cached clock list, and a dialog that confirms removing a
 * member. The option arrays are public and mutable, so the lists built from them reflect any
 * change made to the arrays.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;
import com.elrolix.peoplesafety.javabean.Repeat;
import com.elrolix.peoplesafety.javabean.SafeClock;

import java.util.ArrayList;
import java.util.List;

public class SafeManager {

    /**
     * Entry 0 is the one-time option, and getWeekList preselects it.
     */
    public static String[] weekList = {"仅一次","星期日","星期一","星期二","星期三","星期四","星期五","星期六"};

    /**
     * Parallel to aHead: label i describes aHead[i] minutes, so index 1 stands for 5.
     */
    public static String[] aHeadList = {"提前2分钟","提前5分钟","提前10分钟"};
    public static Integer[] aHead = {2,5,10};

    /**
     * Hour labels 00 to 23, with a leading zero below 10.
     */
    public static List<String> getLeftClockInfo() {
        List<String> clockInfos = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                clockInfos.add("0"+i);
            } else {
                clockInfos.add(""+i);
            }

        }
        return clockInfos;
    }

    /**
     * Minute labels 00 to 59, padded the same way as the hours.
     */
    public static List<String> getRightClockInfo() {
        List<String> clockInfos = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                clockInfos.add("0"+i);
            } else {
                clockInfos.add(""+i);
            }
        }
        return clockInfos;
    }

    public static ArrayList<Repeat> getWeekList() {
        ArrayList<Repeat> weeks = new ArrayList<>();
        for (int i = 0; i < weekList.length; i++) {
            Repeat repeat = new Repeat();
            repeat.setName(weekList[i]);
            if (i == 0) {
                repeat.setSelect(true);
            }
            weeks.add(repeat);
        }
        return weeks;
    }

    public static ArrayList<Repeat> getAheadList() {
        ArrayList<Repeat> weeks = new ArrayList<>();
        for (int i = 0; i < aHeadList.length; i++) {
            Repeat repeat = new Repeat();
            repeat.setName(aHeadList[i]);
            weeks.add(repeat);
        }
        return weeks;
    }

    /**
     * Returns an empty list when nothing is cached under CLOCK_INFO. The cache is read twice, so
     * the list returned comes from the second read.
     */
    public static ArrayList<SafeClock> getClockInfo() {
        if (ACache.get().getAsObject("CLOCK_INFO") == null) {
            return new ArrayList<>();
        } else {
            return (ArrayList<SafeClock>) ACache.get().getAsObject("CLOCK_INFO");
        }
    }

    public static String DELETE_TEAMER = "删除成员";
    public static String DELETE_TEAMER_END = "后，您守护TA的互助记录也将被删除，您确定删除该成员吗？";
    public static void deleteTeamerDialog(String name, Activity activity) {

        // The blue span runs from the end of the prefix to the end of the name, so only the
        // member's name is coloured; a 2-character name after the 4-character prefix gives the
        // span 4 to 6.
        NormalFragmentDialog fragmentDialog = NormalFragmentDialog.getInstance()
                .getTvContent(DELETE_TEAMER + name + DELETE_TEAMER_END,
                        AppUtils.getColor(R.color.text_blue, activity),DELETE_TEAMER.length(),DELETE_TEAMER.length()+name.length())
                .setStrOk("删除",ContextCompat.getColor(activity , R.color.text_blue))
                .setLeftButtonVisible(true)
                .setokListener(() -> {});
        fragmentDialog.show(activity.getFragmentManager(),"");
    }
}
