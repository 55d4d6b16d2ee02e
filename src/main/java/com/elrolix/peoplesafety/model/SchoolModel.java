/*
 * Turns each school-safety action into one request on the old client's apiList. Every method reads
 * the saved token from SpHelper, passes it first, followed by the caller's arguments in the same
 * order, keeps the call in the inherited mCall and enqueues it. Nothing is checked, converted or
 * cached here, and results reach the caller only through its callback. All methods share one
 * mCall, so starting a second request on the same instance leaves mCall pointing only at the
 * newest call, while the earlier one still runs.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * 平安校园: the school and class lists, the role verifications, the parent's, student's and teacher's
 * calls and the watch settings, on the old client's ApiList.
 */
public class SchoolModel extends BaseModel {

    /**
     * The context only goes to BaseModel; no request is sent until one of the methods below is
     * called.
     */
    public SchoolModel(Context mContext) {
        super(mContext);
    }

    /**
     * Takes no filter: the school list is scoped only by the token.
     */
    public void getSchoolList(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * groupCode names the school. The verify methods take a parameter of the same name.
     */
    public void getClassList(String groupCode, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolClassList(SpHelper.getInstance().getToken(), groupCode);
        mCall.enqueue(callback);
    }

    /**
     * Arguments go out in the order groupCode, classId, studyId, name.
     */
    public void verifyStudent(String groupCode, String classId, String studyId, String name, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolStudent(SpHelper.getInstance().getToken(), groupCode, classId, studyId, name);
        mCall.enqueue(callback);
    }

    /**
     * Unlike verifyStudent, name comes first here and groupCode second. A caller that swaps them
     * sends the parent's name as the school code.
     */
    public void verifyParents(String name, String groupCode, String classId, String studentId, String studentName, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolParents(SpHelper.getInstance().getToken(), name, groupCode, classId, studentId, studentName);
        mCall.enqueue(callback);
    }

    /**
     * workIndex and teacherName are sent unchanged with groupCode; no trimming or empty check
     * happens here.
     */
    public void verifyTeacher(String groupCode, String workIndex, String teacherName, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolTeacher(SpHelper.getInstance().getToken(), groupCode, workIndex, teacherName);
        mCall.enqueue(callback);
    }

    public void getTeacherMain(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolTeacherMain(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * Takes no class id, so which students come back depends only on the token.
     */
    public void getClassStudents(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolClassStudents(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * studentIds is sent as one string, whatever its format. The model does not join a list, so
     * callers build the string themselves. getStudentLocation below covers a single student.
     */
    public void getStudentsLocation(String studentIds, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentsLocation(SpHelper.getInstance().getToken(), studentIds);
        mCall.enqueue(callback);
    }

    /**
     * Calls the same apiList method with the same arguments as StudentModel.getLocation.
     */
    public void getStudentLocation(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentLocation(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    /**
     * Reads the saved fence; saveStudentFence writes one back as a single string.
     */
    public void getStudentFence(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentFence(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    public void getStudentDetail(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentDetail(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    public void getSchoolReports(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolReports(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getReportHistory(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolReportHistory(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * Here issueId alone selects the report. getUserReportDetail and readUserReport also need a
     * userId.
     */
    public void getReportDetail(String issueId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolReportDetail(SpHelper.getInstance().getToken(), issueId);
        mCall.enqueue(callback);
    }

    public void getUserReportDetail(String userId, String issueId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolUserReportDetail(SpHelper.getInstance().getToken(), userId, issueId);
        mCall.enqueue(callback);
    }

    /**
     * Sends userId, then issueId. The model keeps no read flag, so a screen that shows one must
     * refresh it itself.
     */
    public void readUserReport(String userId, String issueId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.readSchoolUserReport(SpHelper.getInstance().getToken(), userId, issueId);
        mCall.enqueue(callback);
    }

    /**
     * Binds by studentId with deviceCode. Most of the watch commands below are keyed by deviceId
     * instead, while unbindWatch, getWatchInfo and the friend calls use studentId.
     */
    public void bindWatch(String studentId, String deviceCode, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.bindSchoolWatch(SpHelper.getInstance().getToken(), studentId, deviceCode);
        mCall.enqueue(callback);
    }

    public void getWatchInfo(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchInfo(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    public void unbindWatch(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.unbindSchoolWatch(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    /**
     * shutDownWatch, resetWatch and findWatch each send deviceId only and report the server's
     * answer through callback; there is no confirmation step here.
     */
    public void shutDownWatch(String deviceId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.shutDownSchoolWatch(SpHelper.getInstance().getToken(), deviceId);
        mCall.enqueue(callback);
    }

    public void resetWatch(String deviceId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.resetSchoolWatch(SpHelper.getInstance().getToken(), deviceId);
        mCall.enqueue(callback);
    }

    public void findWatch(String deviceId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.findSchoolWatch(SpHelper.getInstance().getToken(), deviceId);
        mCall.enqueue(callback);
    }

    /**
     * status goes out as a raw int with no range check here.
     */
    public void setCallStatus(String deviceId, int status, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.setSchoolWatchCall(SpHelper.getInstance().getToken(), deviceId, status);
        mCall.enqueue(callback);
    }

    /**
     * phone is sent unchanged beside deviceId, and the model does not validate the number.
     */
    public void monitorWatch(String deviceId, String phone, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.monitorSchoolWatch(SpHelper.getInstance().getToken(), deviceId, phone);
        mCall.enqueue(callback);
    }

    public void getFamilyMember(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolFamilyMember(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    public void getWatchBook(String deviceId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchBook(SpHelper.getInstance().getToken(), deviceId);
        mCall.enqueue(callback);
    }

    /**
     * Creates an entry from name and phone. editWatchBook takes the same fields plus phoneId,
     * which picks the entry to change.
     */
    public void addWatchBook(String deviceId, String name, String phone, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.addSchoolWatchBook(SpHelper.getInstance().getToken(), deviceId, name, phone);
        mCall.enqueue(callback);
    }

    public void editWatchBook(String deviceId, String name, String phone, String phoneId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.editSchoolWatchBook(SpHelper.getInstance().getToken(), deviceId, name, phone, phoneId);
        mCall.enqueue(callback);
    }

    /**
     * phoneId picks which book entry of deviceId is removed.
     */
    public void deleteWatchBook(String deviceId, String phoneId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.deleteSchoolWatchBook(SpHelper.getInstance().getToken(), deviceId, phoneId);
        mCall.enqueue(callback);
    }

    /**
     * sosPhones is one string sent as it is, so several numbers must already be joined by the
     * caller.
     */
    public void setSosPhone(String deviceId, String sosPhones, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.setSchoolWatchSosPhone(SpHelper.getInstance().getToken(), deviceId, sosPhones);
        mCall.enqueue(callback);
    }

    /**
     * setLowbat and setSosSms both pass state as a raw int chosen by the caller; nothing is mapped
     * here.
     */
    public void setLowbat(String deviceId, int state, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.setSchoolWatchLowbat(SpHelper.getInstance().getToken(), deviceId, state);
        mCall.enqueue(callback);
    }

    public void setSosSms(String deviceId, int state, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.setSchoolWatchSosSms(SpHelper.getInstance().getToken(), deviceId, state);
        mCall.enqueue(callback);
    }

    /**
     * interval is forwarded as an int with no unit conversion here.
     */
    public void setWorkMode(String deviceId, int interval, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.setSchoolWatchWorkMode(SpHelper.getInstance().getToken(), deviceId, interval);
        mCall.enqueue(callback);
    }

    public void getWatchFriend(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchFriend(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    /**
     * friendId picks which friend of studentId is removed.
     */
    public void deleteWatchFriend(String studentId, String friendId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.deleteSchoolWatchFriend(SpHelper.getInstance().getToken(), studentId, friendId);
        mCall.enqueue(callback);
    }

    public void getTodayStep(String deviceId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchTodayStep(SpHelper.getInstance().getToken(), deviceId);
        mCall.enqueue(callback);
    }

    /**
     * days is sent as an int count; the model builds no date range from it.
     */
    public void getStepList(String deviceId, int days, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchStepList(SpHelper.getInstance().getToken(), deviceId, days);
        mCall.enqueue(callback);
    }

    public void switchStep(String deviceId, int status, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.switchSchoolWatchStep(SpHelper.getInstance().getToken(), deviceId, status);
        mCall.enqueue(callback);
    }

    /**
     * Like getTeacherMain, this takes no id, so the token alone scopes the class SOS list.
     */
    public void getClassSos(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolClassSos(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * All eight values go out as strings in this order after the token: content, lat, lng,
     * address, imgIds, miniVideos, audioIds, audioTimes. This method sends only these strings and
     * uploads no files.
     */
    public void submitReport(String content, String lat, String lng, String address, String imgIds, String miniVideos,
                             String audioIds, String audioTimes, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.submitSchoolReport(SpHelper.getInstance().getToken(), content, lat, lng, address, imgIds, miniVideos, audioIds, audioTimes);
        mCall.enqueue(callback);
    }

    /**
     * startTime and endTime are longs passed without conversion, so callers must use the unit the
     * endpoint expects; type is forwarded as given.
     */
    public void getTrack(String studentId, long startTime, long endTime, int type, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentTrack(SpHelper.getInstance().getToken(), studentId, startTime, endTime, type);
        mCall.enqueue(callback);
    }

    /**
     * fence is one string; the model neither builds nor checks its shape.
     */
    public void saveStudentFence(String studentId, String fence, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.saveSchoolStudentFence(SpHelper.getInstance().getToken(), studentId, fence);
        mCall.enqueue(callback);
    }

    /**
     * The location comes only from the arguments, not from SpHelper's stored location, and stale
     * values are sent as they are.
     */
    public void startSos(String lat, String lng, String address, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.startSchoolSos(SpHelper.getInstance().getToken(), lat, lng, address);
        mCall.enqueue(callback);
    }

    /**
     * This one-argument overload lists a student's files. The overload that also takes startTime
     * calls getSchoolSosFilesSince instead.
     */
    public void getSosFiles(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolSosFiles(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    /**
     * Sends fileId with an int type and the given coordinates; type is not checked here.
     */
    public void putSosFile(String fileId, int type, String lat, String lng, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.putSchoolSosFile(SpHelper.getInstance().getToken(), fileId, type, lat, lng);
        mCall.enqueue(callback);
    }

    public void getParentStudents(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolParentStudents(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getStudentSos(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentSos(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    /**
     * id selects one SOS record of studentId.
     */
    public void getSosDetail(String studentId, String id, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolSosDetail(SpHelper.getInstance().getToken(), studentId, id);
        mCall.enqueue(callback);
    }

    /**
     * startTime is a string here and goes to a different endpoint, so picking the overload picks
     * the server query.
     */
    public void getSosFiles(String studentId, String startTime, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolSosFilesSince(SpHelper.getInstance().getToken(), studentId, startTime);
        mCall.enqueue(callback);
    }

    public void getChatStudents(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolChatStudents(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getChatParents(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolChatParents(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * roomId selects the group. sendGroupMessage posts content to the same roomId, and this model
     * does not reload the list after sending.
     */
    public void getGroupMessages(String roomId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolWatchGroupMsgs(SpHelper.getInstance().getToken(), roomId);
        mCall.enqueue(callback);
    }

    public void sendGroupMessage(String roomId, String content, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.sendSchoolWatchGroupMsg(SpHelper.getInstance().getToken(), roomId, content);
        mCall.enqueue(callback);
    }
}
