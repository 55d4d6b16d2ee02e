/*
 * Arms a 30-second timeout for each outgoing signalling request and reports any request whose
 * answer does not arrive in time. wakeUpDog maps a request type to the answer type it expects,
 * puts a delayed task for that answer into a DelayQueue, and records the task in a map so that
 * feedDog can cancel it when the answer comes. A single background thread blocks on the queue and
 * passes each expired task's answer type to the listener. clearDog stops the thread and drops all
 * pending tasks, and a later wakeUpDog starts a new thread.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.Utils.Lg;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SignalingAnswerWatcherDog {

    private String TAG = getClass().getSimpleName();

    private DelayQueue<SignalingAnswerTask> mQueue = new DelayQueue<>();
    /**
     * Answer type to its pending task, so feedDog can find the exact object to remove from the
     * queue. Only one task per answer type is kept.
     */
    private HashMap<String, SignalingAnswerTask> mTempMap = new HashMap<>();

    private boolean isLoop = true;
    private Thread mQueueThread;

    private SignalingAnswerOutTimeListener mListener;

    public interface SignalingAnswerOutTimeListener{
        void onSignalingAnswerOutTime(String type);
    }

    public SignalingAnswerWatcherDog(SignalingAnswerOutTimeListener listener){
        mListener = listener;
    }

    /**
     * 唤醒看门狗
     * @param type 执行类型
     *
     * 添加type类型看门狗
     *
     */
    public void wakeUpDog(String type){

        SignalingAnswerTask task = null;
        // Request to expected answer: joinRoom to joinRoomAnswer, publish to publishAnswer, create
        // to createResponse, start to startResponse, receiveVideoFrom to receiveVideoAnswer. Any
        // other type arms nothing.
        if(type.equals(KurentoSignActionType.joinRoom.name())){
            task = new SignalingAnswerTask(KurentoSignActionType.joinRoomAnswer.name());
            mTempMap.put(KurentoSignActionType.joinRoomAnswer.name(), task);
        }else if(type.equals(KurentoSignActionType.publish.name())){
            task = new SignalingAnswerTask(KurentoSignActionType.publishAnswer.name());
            mTempMap.put(KurentoSignActionType.publishAnswer.name(), task);
        }else if(type.equals(KurentoSignActionType.create.name())){
            task = new SignalingAnswerTask(KurentoSignActionType.createResponse.name());
            mTempMap.put(KurentoSignActionType.createResponse.name(), task);
        }else if(type.equals(KurentoSignActionType.start.name())){
            task = new SignalingAnswerTask(KurentoSignActionType.startResponse.name());
            mTempMap.put(KurentoSignActionType.startResponse.name(), task);
        }else if(type.equals(KurentoSignActionType.receiveVideoFrom.name())){
            task = new SignalingAnswerTask(KurentoSignActionType.receiveVideoAnswer.name());
            mTempMap.put(KurentoSignActionType.receiveVideoAnswer.name(), task);
        }

        if(task!=null){
            // A request armed again replaces its earlier task, which feedDog could no longer find.
            for(SignalingAnswerTask queued : mQueue){
                if(queued.getType().equals(task.getType())) mQueue.remove(queued);
            }
            //唤醒
            mQueue.put(task);

            // Only one consumer thread runs at a time; later calls reuse it until clearDog.
            isLoop = true;
            if(mQueueThread == null){
                mQueueThread = new Thread(mQueueRun);
                mQueueThread.start();
            }
        }
    }

    /**
     * 喂狗，避免超时
     * @param type 应答类型
     */
    public void feedDog(String type){
        // Answer types with no pending task are ignored. After a timeout, the map entry is still
        // there, so the removal from the queue finds nothing and only the entry is dropped.
        if(mTempMap.containsKey(type)){
            mQueue.remove(mTempMap.get(type));
            mTempMap.remove(type);
        }
    }

    /**
     * 退出,不再执行看门狗操作
     */
    public void clearDog(){
        // A task that the consumer has already taken can still be reported.
        isLoop = false;
        mQueue.clear();
        mTempMap.clear();
        if(mQueueThread != null){
            // Interrupting breaks the consumer out of take(), and it leaves through the catch.
            // Clearing the field lets the next wakeUpDog start a new thread.
            mQueueThread.interrupt();
            mQueueThread = null;
        }
    }

    private Runnable mQueueRun = new Runnable() {
        @Override
        public void run() {

            while(isLoop){
                try {
                    // take() blocks until some task's remaining delay reaches zero or below, so a
                    // task armed at time t is reported at about t plus 30 seconds.
                    SignalingAnswerTask task = mQueue.take();
                    if(mListener!=null){
                        Lg.i(TAG, "---onSignalingAnswerOutTime==="+task.getType());
                        mListener.onSignalingAnswerOutTime(task.getType());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt always ends the loop, even if isLoop has since been set back to
                    // true.
                    break;
                }
            }
        }
    };

    private static class SignalingAnswerTask implements Delayed {

        private String type;
        private long time;
        /**
         * Delay in milliseconds from construction: 30 * 1000 = 30000.
         */
        private long DELAY_LENGTH = 30 * 1000;  // 30 seconds

        public SignalingAnswerTask(String type) {
            this.type = type;
            this.time = System.currentTimeMillis() + DELAY_LENGTH;
        }

        /**
         * The expiry time is now plus the given number of milliseconds instead of the fixed 30
         * seconds.
         */
        public SignalingAnswerTask(String type, long delayMillis) {
            this.type = type;
            this.time = System.currentTimeMillis() + delayMillis;
        }

        public String getType() {
            return type;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // Remaining time in the requested unit; it becomes zero or negative once the expiry
            // time has passed.
            return unit.convert(time - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(@NonNull Delayed o) {
            // Gives 1 only when this task has more delay left than the other, otherwise 0. For
            // example, 20000 ms against 5000 ms gives 1, and 5000 ms against 20000 ms gives 0.
            return (getDelay(TimeUnit.MILLISECONDS) - o.getDelay(TimeUnit.MILLISECONDS) > 0) ? 1 : 0;
        }
    }
}
