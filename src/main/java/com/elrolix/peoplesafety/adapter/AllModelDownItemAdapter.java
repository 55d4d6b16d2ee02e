/*
 * Shows a grid of home service tiles and routes each tap to the matching action. Tiles come from
 * one of two lists, picked by setServiceBean or setAllModelInfo, one of which must be called
 * before binding because getItemCount reads the chosen list. Some taps open a web page or activity
 * at once. Others only ask VideoTypePresenter to check a module, and the real action runs later in
 * showResult, keyed on the saved mAlarmType and selectPosition. Alarm requests first set the call
 * flags, and showAlarmInfo reads them when it starts the WebRTC call.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Activity.SafeGuard.GuardRecordActivity;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Activity.alarm.SimulationActivity;
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.clue.report.PetitionOnlineActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.HomeModelActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Net.ApiConstants;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.HomeModelUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.AllModelInfo;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;
import com.elrolix.peoplesafety.model.RegisterModel;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class AllModelDownItemAdapter extends BaseRecyAdapter implements VideoTypePresenter.SwitchResultView,
    VideoTypePresenter.AlarmView {
  private static final String TAG = "AllModelDownItemAdapter";

  /**
   * Base prefix joined directly to each unlock service's log path to form the icon URL in
   * unlock-list mode.
   */
  private String mImageUrl = ApiConstants.getShortApi();
  private List<UnlockServiceBean.ServicesBean> mServicesBeans;
  private List<RegisterModel.HostServiceEntity.ServicesBean> mServicesBeanList;
  /**
   * True while the unlock-service list (mServicesBeans) is shown, false for the host-service list
   * (mServicesBeanList); binding, getItemCount and the click handlers all read this flag.
   */
  private boolean mBoolean;
  private MediaInfoBean.AlarmHintInfo alarmHintInfo;
  private HomeModelActivity mActivity;
  /**
   * Type of the last tapped host-service tile, written in the click handler and read by
   * showResult.
   */
  String mAlarmType;
  private VideoTypePresenter mVideoTypePresenter;

  // 获取推荐的本地区域
  private String mLocalCode;
  /**
   * Set only by showAlarmInfo; while it is null, toCallPolice shows a network toast instead of
   * starting a call.
   */
  private MediaInfoBean mMediaSessionBean;

  /**
   * mVideoType and the two flags below are set by toAlarm, toQuiteAlarm or toFireAlarm before the
   * request goes out. toCallPolice reads them only when the answer arrives, so a newer alarm that
   * starts in between decides the call.
   */
  private String mVideoType = "";
  private boolean isSilenceCall = false;
  private boolean isTestCall = false;
  private boolean isCall = false;
  private boolean isSelect = false;

  /**
   * showResult reads this to find the personLost URL. Each bind overwrites it, so
   * only the click handler's assignment makes it point at the tapped row.
   */
  private int selectPosition = -1;

  private static final String ANALOG_CALL = "8";
  private static final String SILENT_CALL = "101";
  public static final String NORMAL_CALL = "100";

  public AllModelDownItemAdapter(Context context, int reLayout) {
    super(context, reLayout);
  }

  /**
   * Switches to unlock-list mode, copies the selection flag and rebuilds the presenter; it does
   * not notify the adapter of the new data.
   */
  public void setServiceBean(UnlockServiceBean serviceBeans) {
    this.mBoolean = true;
    isSelect = serviceBeans.isSelecting();
    this.mServicesBeans = serviceBeans.getServices();
    init();
  }

  /**
   * Switches to host-service mode; otherwise the same as setServiceBean.
   */
  public void setAllModelInfo(AllModelInfo serviceBeans) {
    this.mBoolean = false;
    isSelect = serviceBeans.isSelecting();
    this.mServicesBeanList = serviceBeans.getServicesBeans();
    init();
  }

  //判断是否被选择
  public void setSelect(boolean select) {
    isSelect = select;
  }

  /**
   * mContext must be a HomeModelActivity or the cast throws. Every call creates a new presenter
   * and registers this adapter as its two views (the switch check and the alarm).
   */
  public void init() {
    mVideoTypePresenter = new VideoTypePresenter();
    mVideoTypePresenter.attachView(this);
    mVideoTypePresenter.attachResultView(this);
    mActivity = (HomeModelActivity) mContext;
    // Re-reads the area code on every init, so mLocalCode follows the latest stored value or
    // location.
    getLocalFeature();
  }

  //更新选中item的字体颜色
  public void upDataTextColor() {
    // The non-empty payload sends each row to the three-argument onBindViewHolder, which only
    // recolors the title and leaves images and click listeners in place.
    notifyItemRangeChanged(0, getItemCount(), "sd");
  }

  @Override
  public void onBindViewHolder(MYViewholder holder, int item) {
    RelativeLayout rl_main = (RelativeLayout) holder.getView(R.id.rl_main);
    setTitleTextColor(holder, isSelect);
    selectPosition = item;
    if (mBoolean) {
      final UnlockServiceBean.ServicesBean bean = mServicesBeans.get(item);
      holder.setText(R.id.tv_text, bean.getName());
      ImageView mImageView = (ImageView) holder.getView(R.id.iv_icon);
      Tools.showUrlImage(mContext,mImageUrl + bean.getLog(),mImageView);
      rl_main.setOnClickListener(v -> {
        String url = bean.getUrl();
        // A url of exactly "0" marks a service that is not open yet and gets a toast. Any other
        // url loses its first character, so "xabc" is passed on as "abc" together with the stored
        // unlock area code.
        if ("0".equals(url)) {
          Toast.makeText(mContext, "暂未开放", Toast.LENGTH_SHORT).show();
        } else {
          CustomTopBarWebActivity.start(mContext,
              ApiConstants.getPoliceServiceUrl(url.substring(1, url.length()),
                  SpHelper.getInstance().getUnlockAreaCodeLast()));
        }
      });
    } else {
      final RegisterModel.HostServiceEntity.ServicesBean bean = mServicesBeanList.get(item);
      ImageView mImageView = (ImageView) holder.getView(R.id.iv_icon);
      // Loads the icon from its full URL, with the grey circle drawable as the fallback.
      Tools.showAllUrl(mContext,bean.getProperties().getIcon(),mImageView,R.drawable.circle_grary_targe_qian);
      setPersonImg(mImageView,bean,item);

      holder.setText(R.id.tv_text, bean.getName());
      rl_main.setOnClickListener(v -> {
        // Saved because showResult switches on it when the check returns. A second
        // tap before then changes which action runs.
        mAlarmType = bean.getType();
        selectPosition = item;
        Log.i(TAG, "onItemClick: " + mAlarmType);
        // Types that need an alarm setup return early when checkAlarmReady fails, so no module
        // check is sent and showResult never runs for that tap. Types not listed do nothing.
        switch (mAlarmType) {
          case "alarm":
            if (!AlarmUtil.checkAlarmReady((BaseActivity) mContext)) {
              return;
            }
            // Only starts the module check. The alarm itself starts later in showResult, which
            // handles alarm, alarmSilence, personLost, fireAlarm and clue.
            mVideoTypePresenter.loadModuleSwitch("alarm", mVideoTypePresenter.getModuleId("alarm"));
            break;
          case "fireAlarm":
            if (!AlarmUtil.checkAlarmReady((BaseActivity) mContext)) {
              return;
            }
            mVideoTypePresenter.loadModuleSwitch("fireAlarm", mVideoTypePresenter.getModuleId("fireAlarm"));
            break;
          case "personLost":
            mVideoTypePresenter.loadModuleSwitch("personLost", mVideoTypePresenter.getModuleId("personLost"));
            break;
          case "alarmSilence":
            if (!AlarmUtil.checkAlarmReady((BaseActivity) mContext)) {
              return;
            }
            mVideoTypePresenter.loadModuleSwitch("alarmSilence", mVideoTypePresenter.getModuleId("alarmSilence"));
            break;
          case "clue":
            mVideoTypePresenter.loadModuleSwitch("clue", mVideoTypePresenter.getModuleId("clue"));
            break;
          case "cluePetitionOnline":
            mActivity.startActivity(new Intent(mActivity, PetitionOnlineActivity.class));
            break;
          case "safe":
            // 无网络时不请求权限
            if (Tools.getNetworkType(mContext) != 0) {
              checkPermissions();
            }
            break;
          case "tel110":
            // Each phone and SMS tile reports its own code to the presenter and then opens the
            // dialer or SMS app with the application context.
            mVideoTypePresenter.postTelephoto("200");
            AppUtils.toPhoto(PeopleSafetyApplication.getAppContext(), "110");
            break;
          case "tel122":
            mVideoTypePresenter.postTelephoto("204");
            AppUtils.toPhoto(PeopleSafetyApplication.getAppContext(), "122");
            break;
          case "sms110":
            mVideoTypePresenter.postTelephoto("203");
            // The SMS goes to 12110, not to 110.
            AppUtils.toSms(PeopleSafetyApplication.getAppContext(), "12110");
            break;
          case "alarmSim":
            if (!AlarmUtil.checkAlarmReady((BaseActivity) mContext)) {
              return;
            }
            // The simulation check needs no module switch, so it opens SimulationActivity at once.
            toSimulateAlarm();
            break;
          case "safeRecord":
            toSafeRecord();
            break;
          case "person":
            HomeModelUtils.PersonInfoTo(bean.getName(), mContext, null);
            break;
          default:
            break;
        }
      });
    }
  }

  /**
   * For "person" tiles the url field holds a drawable resource id as text, which replaces the icon
   * loaded above. Text that is not a number makes parseInt throw NumberFormatException.
   */
  private void setPersonImg(ImageView imageView, RegisterModel.HostServiceEntity.ServicesBean bean, int item) {
    if (bean.getType().equals("person")){
      int res = Integer.parseInt(bean.getUrl());
      Glide.with(mContext).load(res).into(imageView);
    }
  }

  /**
   * 获取本地区域recomendcity
   */
  public void getLocalFeature() {
    PeoPlesafefLocation location = PeopleSafetyApplication.getLocation();
    mLocalCode = SpHelper.getInstance().getString("Amap_location_codeSC_area");
    // The stored code wins. The location's area code is used only when the stored value is null or
    // empty and a location with an area code exists; for example, a stored "" with a location area
    // code of "510100" gives "510100".
    if ((mLocalCode == null || "".equals(mLocalCode)) && location != null && location.getAreacode() != null) {
      mLocalCode = location.getAreacode();
    }
  }

  @Override
  public void onBindViewHolder(MYViewholder holder, int position, List<Object> payloads) {
    // An empty payload list means a full bind through the base class. A payload such as "sd" from
    // upDataTextColor only updates the title color.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      setTitleTextColor(holder, isSelect);
    }
  }

  private void setTitleTextColor(MYViewholder holder, boolean isSelect) {
    TextView mTextView = (TextView) holder.getView(R.id.tv_text);
    // Selected rows use black_333333 and unselected rows use gray_text.
    mTextView.setTextColor(ContextCompat.getColor(isSelect ? mContext : mContext, isSelect ? R.color.black_333333 : R.color.gray_text));
  }

  private boolean setIcon(String type, RegisterModel.HostServiceEntity.ServicesBean bean,
      MYViewholder holder, int icon) {
    if (type.equals(bean.getType())) {
      holder.setText(R.id.tv_text, bean.getName());
      holder.setImageResource(R.id.iv_icon, icon);
      return true;
    }
    return false;
  }

  @Override
  public int getItemCount() {
    // Counts whichever list mBoolean selects, so that list must already be set.
    int position = mBoolean ? mServicesBeans.size() : mServicesBeanList.size();
    return position;
  }

  private void toClue() {
    Intent intent = new Intent(mContext, ClueReportActivity.class);
    mContext.startActivity(intent);
  }

  /**
   * 请求必要的权限
   */
  private void checkPermissions() {
    // The request code is the length of the permission array.
    EasyPermissions.requestPermissions((HomeModelActivity) mContext,
        "请允许授予所有权限", Constant.sPermissionsArray.length,
        Constant.sPermissionsArray);
  }

  /**
   * 去往安全回执
   */
  private void toSafeRecord() {
    mContext.startActivity(new Intent(mContext, GuardRecordActivity.class));
  }

  private void toCallPolice() {
    if (mMediaSessionBean != null) {
      // Passes the flags set by the alarm method that sent the request, along with the media
      // session returned by the server.
      WebRtcActivity.start(mContext, mMediaSessionBean, isSilenceCall, isTestCall,false,mVideoType);
    } else {
      Toast.makeText(mContext, "网络故障，数据尚未获取", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 紧急报警
   */
  private void toAlarm() {
    mVideoType = "110";
    isSilenceCall = false;
    isTestCall = false;
    // A normal call of type "person", with video type "110" and both flags cleared.
    mVideoTypePresenter.requestAlarm(AlarmUtil.buildAlarmParams(NORMAL_CALL, "person", "", ""));
  }

  /**
   * 是否为空
   */
  public void isNullVideoPresenter() {
    // Registers only the alarm view, which is enough for the fire room request in
    // toFireAlarm.
    if (mVideoTypePresenter == null) {
      mVideoTypePresenter = new VideoTypePresenter();
      mVideoTypePresenter.attachView(this);
    }
  }

  /**
   * 火警报警
   */
  private void toFireAlarm() {
    mVideoType = "119";
    isSilenceCall = false;
    isTestCall = false;
    Map<String, String> info = AlarmUtil.buildAlarmParams(NORMAL_CALL, "person", "", "");
    isNullVideoPresenter();
    // Calls isNullVideoPresenter first so the fire room request can run even if init has not built
    // a presenter yet.
    mVideoTypePresenter.creatFireVideoRoom(info);
  }

  /**
   * 报警模拟
   */
  private void toSimulateAlarm() {
    mContext.startActivity(new Intent(mContext, SimulationActivity.class));
  }

  /**
   * 静默报警
   */
  private void toQuiteAlarm() {
    mVideoType = "110";
    isSilenceCall = true;
    isTestCall = false;
    // Same as toAlarm but with SILENT_CALL, and isSilenceCall is set so the call opens in silent
    // mode.
    mVideoTypePresenter.requestAlarm(AlarmUtil.buildAlarmParams(SILENT_CALL, "person", "", ""));
  }

  @Override
  public void showAlarmInfo(MediaInfoBean bean) {
    // Saves the session first, because toCallPolice checks it for null.
    this.mMediaSessionBean = bean;
    toCallPolice();
  }

  @Override
  public void dismissLoadingDialog() {
  }

  @Override
  public boolean setRecyclable() {
    // Returns false for setRecyclable.
    return false;
  }

  @Override
  public void responseError(int code, String message) {
  }

  @Override
  public void requestFailure(Throwable e) {
    // Every request failure shows the same network toast, whatever the error is.
    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showAlarmHint(MediaInfoBean.AlarmHintInfo alarmHintInfo) {
    this.alarmHintInfo = alarmHintInfo;
  }

  @Override
  public void showNoPermission() {
    // A missing permission sends the user to CompareActivity instead of running the tapped action.
    CompareActivity.startCompare(mActivity);
  }

  @Override
  public void showResult(BaseJson baseJson) {
    // Switches on the type saved by the last tap; the phone, SMS, safe and other direct types fall
    // to default and do nothing here.
    switch (mAlarmType) {
      case "alarm":
        toAlarm();
        break;
      case "alarmSilence":
        toQuiteAlarm();
        break;
      case "personLost":
        // Reads the host-service list at the tapped position, so this branch relies on
        // host-service mode still being active.
        toWeb(mServicesBeanList.get(selectPosition).getUrl());
        break;
      case "fireAlarm":
        toFireAlarm();
        break;
      case "clue":
        toClue();
        break;
      default:
        break;
    }
  }

  public void toWeb(String url) {
    // Unlike the unlock-list handler, the url is passed whole, together with the stored unlock
    // area code.
    CustomTopBarWebActivity.start(mContext,
        ApiConstants.getPoliceAllUrl(url, SpHelper.getInstance().getUnlockAreaCodeLast()));
  }

  @Override
  public void showResultWithError(BaseJson baseJson, int resultCode, String result) {
    // The dialog gets a callback that reruns showResult with the same BaseJson, so going on from
    // the dialog runs the same action as a plain success.
    AlarmUtil.showAlarmDialog(mActivity, baseJson, resultCode,
        () -> showResult(baseJson), result);
  }

  @Override
  public Context getActContext() {
    return mContext;
  }

  @Override
  public void showLoadingDialog() {
  }

  @Override
  public void showLoadingDialog(String string) {
  }

  public String getVideoType() {
    // Always returns "110", no matter what mVideoType holds.
    return "110";
  }

  public void postTelephotoSuccess() {

  }
}
