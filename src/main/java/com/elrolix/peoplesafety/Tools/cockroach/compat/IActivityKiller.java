/*
 * Declares four callbacks, each taking a Message, for finishing an activity at launch, resume,
 * pause or stop.
 */
package com.elrolix.peoplesafety.Tools.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message msg);
    void finishResumeActivity(Message msg);
    void finishPauseActivity(Message msg);
    void finishStopActivity(Message msg);
}
