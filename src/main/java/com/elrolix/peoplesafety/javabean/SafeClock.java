package com.elrolix.peoplesafety.javabean;

import android.app.PendingIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A guard reminder kept on the phone: its time, repeat days, lead times and whether it is on.
 * flagss holds, per repeat day, the PendingIntent flags its alarm is set and cancelled with.
 */
public class SafeClock implements Serializable {
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private int id;
    private int hour;
    private int minute;
    private boolean select;
    private ArrayList<Repeat> weekList;
    private ArrayList<Repeat> aHeadList;
    private List<Integer> flagss = Arrays.asList(FLAGS, FLAGS, FLAGS, FLAGS, FLAGS, FLAGS, FLAGS, FLAGS);

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<Repeat> getWeekList() {
        return weekList;
    }

    public void setWeekList(ArrayList<Repeat> weekList) {
        this.weekList = weekList;
    }

    public ArrayList<Repeat> getAHeadList() {
        return aHeadList;
    }

    public void setAHeadList(ArrayList<Repeat> aHeadList) {
        this.aHeadList = aHeadList;
    }

    public List<Integer> getFlagss() {
        return flagss;
    }
}
