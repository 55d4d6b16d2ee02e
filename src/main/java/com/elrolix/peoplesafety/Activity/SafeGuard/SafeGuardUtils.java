/*
 * Static helpers for the safe-guard screens. They supply picker data for hours, minutes, repeat
 * and remind options, and read the cached clock list. They also show a member-deletion dialog,
 * post event-bus notifications, join group names, build map marker views, open a record screen and
 * upload a map image. The methods share no state except the public static arrays, which repeatList
 * and remindList read. REMIND_MINUTES is indexed in step with REMIND_OPTIONS. Each method stands
 * alone and needs no call order.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.Repeat;
import com.elrolix.peoplesafety.javabean.SafeClock;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全管家数据管理
 */
public class SafeGuardUtils {

  private static final String TAG = "SafeManager";


  /**
   * Eight entries: index 0 means once only, and indices 1 to 7 run Sunday to Saturday. repeatList
   * builds one Repeat per entry in this order.
   */
  public static String[] REPEAT_NAMES = {"仅一次", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

  public static String[] REMIND_OPTIONS = { "提前2分钟", "提前5分钟", "提前10分钟"};

  /**
   * Holds the minute count for the option at the same index in REMIND_OPTIONS; e.g. index 1 pairs
   * 5 with the five-minutes-early label, so both arrays must keep the same length and order.
   */
  public static Integer[] REMIND_MINUTES = {2, 5, 10};

  public static String DELETE_MEMBER_TITLE = "删除成员";
  /**
   * Appended after the nickname, so the dialog text reads title, then nickname, then this warning.
   */
  public static String DELETE_MEMBER_WARNING = "后，您守护TA的互助记录也将被删除，您确定删除该成员吗？";


  /**
   * 初始化钟点
   */
  public static List<String> hourList() {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < 24; i++) {
      // Pads single digits with a leading zero so every entry has two characters, giving 24
      // entries from 00 to 23.
      if (i < 10) {
        list.add("0" + i);
      } else {
        list.add("" + i);
      }
    }
    return list;
  }


  /**
   * 初始化分钟
   */
  public static List<String> minuteList() {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      // Same zero padding as hourList, giving 60 entries from 00 to 59.
      if (i < 10) {
        list.add("0" + i);
      } else {
        list.add("" + i);
      }
    }
    return list;
  }


  /**
   * 初始化重复原始数据
   */
  public static ArrayList<Repeat> repeatList() {
    ArrayList<Repeat> lists = new ArrayList<>();
    for (int i = 0; i < REPEAT_NAMES.length; i++) {
      Repeat repeat = new Repeat();
      repeat.setName(REPEAT_NAMES[i]);
      // Only the once-only entry is marked selected; setSelect is not called for the seven weekday
      // entries, so they keep the Repeat default.
      if (i == 0) {
        repeat.setSelect(true);
      }
      lists.add(repeat);
    }
    return lists;
  }


  /**
   * 初始化提醒原始数据
   */
  public static ArrayList<Repeat> remindList() {
    // Builds one entry per REMIND_OPTIONS label without calling setSelect; a chosen index maps to
    // minutes through REMIND_MINUTES.
    ArrayList<Repeat> lists = new ArrayList<>();
    for (int i = 0; i < REMIND_OPTIONS.length; i++) {
      Repeat remind = new Repeat();
      remind.setName(REMIND_OPTIONS[i]);
      lists.add(remind);
    }
    return lists;
  }

  /**
   * 读取缓存闹钟
   */
  public static ArrayList<SafeClock> loadClocks() {
    // Returns a fresh empty list when nothing is cached under CLOCK_INFO. Otherwise the cached
    // object is read a second time and cast, which assumes it was stored as an ArrayList of
    // SafeClock.
    if (ACache.get().getAsObject("CLOCK_INFO") == null) {
      return new ArrayList<SafeClock>();
    } else {
      return (ArrayList<SafeClock>) ACache.get().getAsObject("CLOCK_INFO");
    }
  }


  /**
   * 删除成员
   */
  public static void showDeleteMemberDialog(String nickName, Activity activity,
      NormalFragmentDialog.OkView okView) {
    // DELETE_MEMBER_TITLE is four characters, so in content the nickname runs from index 4 to
    // fromIndex; e.g. nickname abc gives fromIndex 7. Those two bounds go to setTvContent with the
    // blue color.
    int fromIndex = nickName.length() + 4;

    String content = DELETE_MEMBER_TITLE + nickName + DELETE_MEMBER_WARNING;

    // The confirm button is labelled delete in blue, the left button is made visible, and okView
    // is the listener for the confirm action.
    NormalFragmentDialog.getInstance()
        .setTvContent(content, AppUtils.getColor(R.color.text_blue, activity),
            4, fromIndex)
        .setStrOk("删除", ContextCompat.getColor(activity, R.color.text_blue))
        .setLeftButtonVisible(true).setokListener(okView)
        .show(activity.getFragmentManager(), "");
  }


  /**
   * 发送事件通知
   */
  public static void postSafeStateChanged(boolean isSplitStatus) {
    // Posts straight to the default EventBus with UPDATE_LOCATION and the split flag.
    // postRefreshEvent, by contrast, goes through EventBusHelper with UPDATE_LOCATION_STOP and no
    // payload.
    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATE_LOCATION, isSplitStatus));
  }


  /**
   * 发送事件通知
   */
  public static void postRefreshEvent() {
    EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATE_LOCATION_STOP);
  }


  /**
   * 连接组别名称
   */
  public static String joinGroupNames(List<SafeGroupInfo> groups) {

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < groups.size(); i++) {
      // The last element is written without the separator. So [A, B, C] yields A、B、C, a single
      // group yields just its name, and an empty list yields an empty string.
      if (groups.size() == i + 1) {
        sb.append(groups.get(i).getName());
      } else {
        sb.append(groups.get(i).getName());
        sb.append("、");
      }
    }

    return sb.toString();
  }


  /**
   * 构造标注定位样式
   */
  public static View createMarkerView(Context context, String text) {
    // Inflated with no parent, so the view stands alone for use as a marker. text must not be null
    // because equals is called on it below.
    View customView = LayoutInflater.from(context)
        .inflate(R.layout.marker_simple_red_green, null);
    TextView tvText = customView.findViewById(R.id.tv_text);
    tvText.setText(text);
    ImageView ivBack = customView.findViewById(R.id.iv_tag_back);

    // Only the start and end labels replace the background image; any other text keeps the image
    // set in the layout.
    if(text.equals("开始")){
      ivBack.setImageResource(R.mipmap.map_icon_start);
    }
    if(text.equals("结束")){
      ivBack.setImageResource(R.mipmap.map_icon_finish);
    }

    return customView;
  }


  /**
   * 根据路线类型选择相应界面打开
   */
  public static void openRecordDetail(Context context, String lineType, String dayName,
      String startTime,
      String endTime) {
    // Line type 1 opens ShareMapActivity with the day and start time only. Any other value,
    // including null, opens SafeEndRecordActivity and passes the end time as well.
    if ("1".equals(lineType)) {
      ShareMapActivity.launch(context, dayName, startTime);
    } else {
      SafeEndRecordActivity.Companion.to(context, dayName, startTime, endTime);
    }
  }


  /**
   * Encodes the bitmap as PNG in memory and posts it as a multipart form to the upload URL, with
   * the stored token in the APP_TOKEN header. OkHttp runs the callback on its own background
   * thread, not the UI thread.
   */
  public static void uploadMapImage(Bitmap bitmap, Callback callback) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 does not change the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] bytes = baos.toByteArray();

    MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("type", "31")
        .addFormDataPart("files", "cutMap.png",
            RequestBody.create(MediaType.parse("image/png"), bytes))
        .build();

    Request request = new Request.Builder()
        .url(ApiConstants.getUploadUrl())
        .post(requestBody)
        .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
        .build();

    // A new client is built for each upload with a 60-second read timeout; its other timeouts keep
    // the OkHttp defaults.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .readTimeout(60L, TimeUnit.SECONDS)
        .build();

    okHttpClient.newCall(request).enqueue(callback);
  }


}
