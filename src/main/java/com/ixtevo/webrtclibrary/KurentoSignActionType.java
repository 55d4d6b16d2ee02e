/*
 * Lists the signalling message ids. Each constant's name() is stored as a bean's id, so renaming a
 * constant changes the id string placed in messages.
 */
package com.ixtevo.webrtclibrary;

public enum KurentoSignActionType {

    joinRoom,

    joinRoomAnswer,

    /**
     * Of these, the peer manager itself only sets publish, onIceCandidate, receiveVideoFrom and
     * start as ids.
     */
    publish,

    publishAnswer,

    onIceCandidate,

    iceCandidate,

    newParticipantArrived,

    receiveVideoFrom,

    receiveVideoAnswer,
    //其他人退出房间
    participantLeft,
    //自己退出房间
    leaveRoom,

    leaveRoomAnswer,

    create,
    createResponse,

    start,
    startResponse,
    videoInfo,
    /**
     * 暂停
     */
    pause,
    /**
     * 恢复
     */
    resume,
    /**
     * 视频播放跳转
     */
    doSeek,
    /**
     * 获取视频播放所在位置
     */
    getPosition,
    /**
     * 返回当前播放所在位置
     */
    position,
    /**
     * 停止
     */
    stop,
    /**
     * 视频播放结束
     */
    playEnd,

    /**
     * 获得所有房间成员
     */
    listParticipants,
    /**
     * 监听成员返回
     */
    listParticipantsAnswer,
    /**
     * 打开视频通知
     */
    enableVideoNotice,
    /**
     * 关闭视频通知
     */
    disableVideoNotice,
    /**
     * 错误返回
     */
    paramError,


    newGroupMemberArrived,
    stopReceiveVideoFrom,
    /**
     * 心跳包的标志
     */
    ping,
    pong,


    /**
     * 发起呼叫
     */
    forwardCall,
    forwardAnswer,

    cancelForwardCall,
    mute,
    muteAnswer,
    unmute,
    unmuteAnswer,
}
