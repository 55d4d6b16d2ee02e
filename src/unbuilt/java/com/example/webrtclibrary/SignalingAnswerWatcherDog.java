/*
 * Arms a timeout for each signalling request and reports any answer that does not arrive in time.
 * wakeUpDog maps a request action to the answer it expects, drops any pending timer for that
 * answer, queues a new delayed task and records it in a map keyed by the answer name. feedDog
 * removes that timer when the answer arrives. A worker thread blocks on the DelayQueue and passes
 * each expired answer name to the listener on that thread. clearDog stops the loop, empties both
 * structures and interrupts the worker. A later wakeUpDog re-enables the loop and starts a new
 * thread if the old one is no longer alive.
 */
package com.example.webrtclibrary;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SignalingAnswerWatcherDog {
    private String TAG = getClass().getSimpleName();
    private DelayQueue<SignalingAnswerTask> mQueue;
    private Thread mQueueThread;
    private SignalingAnswerOutTimeListener mListener;
    /**
     * Answer name to its pending task, holding one entry per answer name; feedDog uses it to find
     * the exact queued instance to remove.
     */
    private HashMap<String, SignalingAnswerTask> mTempMap;
    /**
     * Written on the caller's thread and read by the worker thread, hence volatile.
     */
    private volatile boolean isLoop = true;


    public SignalingAnswerWatcherDog(SignalingAnswerOutTimeListener listener) {
        mQueue = new DelayQueue<>();
        mTempMap = new HashMap<>();
        this.mListener = listener;
    }

    public void wakeUpDog(String type) {
        SignalingAnswerTask task = null;
        // Example: a joinRoom request arms a joinRoomAnswer timer of 5000 ms, while the other four
        // request types use the task's 30-second default; an unknown type arms nothing.
        if (type.equals(KurentoSignActionType.joinRoom.name())) {
            task = new SignalingAnswerTask(KurentoSignActionType.joinRoomAnswer.name(), 5000);
            mTempMap.put(KurentoSignActionType.joinRoomAnswer.name(), task);
        } else if (type.equals(KurentoSignActionType.publish.name())) {
            task = new SignalingAnswerTask(KurentoSignActionType.publishAnswer.name());
            mTempMap.put(KurentoSignActionType.publishAnswer.name(), task);
        } else if (type.equals(KurentoSignActionType.create.name())) {
            task = new SignalingAnswerTask(KurentoSignActionType.createResponse.name());
            mTempMap.put(KurentoSignActionType.createResponse.name(), task);
        } else if (type.equals(KurentoSignActionType.start.name())) {
            task = new SignalingAnswerTask(KurentoSignActionType.startResponse.name());
            mTempMap.put(KurentoSignActionType.startResponse.name(), task);
        } else if (type.equals(KurentoSignActionType.receiveVideoFrom.name())) {
            task = new SignalingAnswerTask(KurentoSignActionType.receiveVideoAnswer.name());
            mTempMap.put(KurentoSignActionType.receiveVideoAnswer.name(), task);
        }
        if (task != null) {
            // Re-arming the same answer removes its older timer, so only the newest deadline can
            // fire.
            for (SignalingAnswerTask queued : mQueue) {
                if (queued.getType().equals(task.getType())) {
                    mQueue.remove(queued);
                }
            }
            mQueue.put(task);
            isLoop = true;
            // The worker thread is started by the first armed task and reused while it is alive.
            if (mQueueThread == null || !mQueueThread.isAlive()) {
                mQueueThread = new Thread(mQueueRun);
                mQueueThread.start();
            }
        }
    }

    /**
     * Takes the answer name, not the request name; an answer with no armed timer is ignored.
     */
    public void feedDog(String type) {
        if (mTempMap.containsKey(type)) {
            mQueue.remove(mTempMap.get(type));
            mTempMap.remove(type);
        }
    }

    public void clearDog() {
        isLoop = false;
        mQueue.clear();
        mTempMap.clear();
        if (mQueueThread != null) {
            mQueueThread.interrupt();
        }
    }

    /**
     * take blocks until the earliest deadline has passed, then the listener runs on this worker
     * thread rather than the caller's.
     */
    private Runnable mQueueRun = new Runnable() {
        @Override
        public void run() {
            while (isLoop) {
                try {
                    SignalingAnswerTask task = mQueue.take();
                    if (mListener != null) {
                        Log.i(TAG, "---onSignalingAnswerOutTime===" + task.getType());
                        mListener.onSignalingAnswerOutTime(task.getType());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public interface SignalingAnswerOutTimeListener {
        void onSignalingAnswerOutTime(String type);
    }

    /**
     * Delayed entry whose deadline is fixed at construction as the current time plus a delay in
     * milliseconds.
     */
    private static class SignalingAnswerTask implements Delayed {
        private long DELAY_LENGTH = 30000; //30秒超时
        private long time;
        private String type;

        public SignalingAnswerTask(String type) {
            this.type = type;
            this.time = System.currentTimeMillis() + DELAY_LENGTH;
        }

        public SignalingAnswerTask(String type, long deadline) {
            this.type = type;
            this.time = System.currentTimeMillis() + deadline;
        }

        public String getType() {
            return type;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // Becomes zero or negative once the deadline passes, which lets DelayQueue release the
            // task; for example, 5000 ms armed 1200 ms ago gives 3800.
            return unit.convert(time - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(@NonNull Delayed o) {
            // Orders tasks by remaining delay, so the head of the queue is the soonest deadline.
            return Long.compare(this.getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
        }
    }

}
