/*
 * Keeps one Smack XMPP TCP connection to an IM host read from the app database, logs in with the
 * stored user id and token, and relays messages between that server, bound clients and the
 * location-reporting code. Connect, login, send and archive work run on a cached thread pool,
 * while Smack callbacks update the shared isConnecting flag and flush a queue of messages offered
 * while the session was not authenticated. Headline messages from the configured server user can
 * start a ten-second location upload chain on a Handler, sent back as headline stanzas. When the
 * server reports service_unavailable or automatic reconnection fails, an active upload is handed
 * to UpLoadLocationManager. Bound clients use XmppBinder to register listeners, send chat and
 * signalling messages and query the message archive, and EventBus events drive logout, foreground
 * stop and start or stop of tracking.
 */
package com.elrolix.peoplesafety.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity;
import com.elrolix.peoplesafety.Tools.AppDatabase.MessageLogHandle;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.NotificationReceiver;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.ChatHelper;
import com.elrolix.peoplesafety.View.common.UpLoadLocationManager;
import com.elrolix.peoplesafety.javabean.NewMessageBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;
import com.elrolix.peoplesafety.javabean.XmppSystemMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.hints.element.NoStoreHint;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.mam.element.MamElements;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The service is its own ConnectionListener, registered in doConnect, and its own incoming chat
 * listener, registered with ChatManager in authenticated().
 */
public class XmppService extends Service implements ConnectionListener,
        IncomingChatMessageListener {

    private final static String TAG = "XmppService";

    /**
     * Decides which incoming headline bodies get an acknowledgement in handleHeadlineMessage; it
     * is created lazily there if onCreate has not set it yet.
     */
    private MessageLogHandle messageLogHandle;
    private ActivityManager mActivityManager;

    /**
     * Action string for the MainNotificationReceiver filter registered in registerReceivers.
     */
    public static final String MAIN_NOTIFICATION_ACTION = "124643";
    private MainNotificationReceiver mainNotificationReceiver;
    private NotificationReceiver notificationReceiver;

    private UpLoadLocationManager uploadLocationManager;


    /**
     * Delay in milliseconds between runs of uploadLocationRunnable: 10 * 1000 = 10000 ms, so one
     * XMPP location upload every ten seconds while the chain runs.
     */
    private static int LOCATION_UPLOAD_INTERVAL = 10 * 1000;

    /**
     * True between an UPDATE_LOCATION event and an UPDATE_LOCATION_STOP event;
     * resumeUploadLocation hands over to UpLoadLocationManager only while it is set.
     */
    private boolean isUploadingLocation = false;
    /**
     * On API 26 and up the service is started as a foreground service, and onCreate and
     * onStartCommand then post the foreground notification; older versions use a plain
     * startService.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XmppService.class);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }


    /**
     * Used both as the connection's XMPP domain and to build bare JIDs of the form name@domain for
     * chats, archive queries and the server-user check.
     */
    static String XMPP_DOMAIN = "chat-domain.example";
    static int XMPP_PORT = 5222;
    private static String RESOURCE_NAME = "Android";
    /**
     * Value of the "E" subject that marks a normal message as WebRTC signalling;
     * sendWebRtcSignMessage sets it and newIncomingMessage compares against it.
     */
    private static String SIGNALING_SUBJECT = "SIGNALING";

    /**
     * Copy-on-write set, so the listener loops in newIncomingMessage and queryChatHistoryInternal
     * can iterate while binder clients add or remove listeners from other threads.
     */
    private Set<MessageListener> messageListeners = new CopyOnWriteArraySet<>();

    /**
     * Replaced by every doConnect run; listeners that must keep pointing at the instance they were
     * registered on capture it in a local instead of reading this field.
     */
    private AbstractXMPPConnection xmppConnection = null;
    private Binder binder = new XmppBinder();
    private Gson gson = new Gson();

    private StanzaFilter systemMessageFilter = new StanzaExtensionFilter("x","jabber:x:systemmessage");

    /**
     * Set true before doConnect is queued and cleared by the connected() callback or when doConnect
     * ends. While it is true connectXmpp returns at once and reconnectingIn aborts the manager's
     * attempt.
     */
    private boolean isConnecting = false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the service;
     * the location chain and the toast in handleHeadlineMessage run there.
     */
    private Handler handler = new Handler();
    /**
     * Safety-task id sent as txId with each XMPP location upload; an empty value means no txId
     * field is added.
     */
    private String safeId = "";

    /**
     * Messages offered while the connection is not authenticated; sendUnsentMessages drains them
     * in FIFO order once authenticated() fires.
     */
    private LinkedBlockingDeque<Message> unsentMessages = new LinkedBlockingDeque<>();
    /**
     * A cached pool gives each connect, login, send and archive query its own worker when needed,
     * so these tasks may run concurrently.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Callbacks for bound clients; queryChatMessageHistoryResult is invoked from an executor
     * thread, not the main thread.
     */
    public interface MessageListener {
        void newIncomingMessage(EntityBareJid from, Message message, Chat chat);

        void newIncomingWebRtcSignMessage(String body);

        void queryChatMessageHistoryResult(String userId, List<Forwarded> mamResultExtensions);
    }

    /**
     * Each run counts the upload, reads the last stored location, sends it and reposts itself, so
     * it repeats every LOCATION_UPLOAD_INTERVAL until its callbacks are removed from the handler.
     */
    private Runnable uploadLocationRunnable = new Runnable() {
        @Override
        public void run() {
                incrementLocationCount();
                PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
                uploadLocation(location);
                // Reposting is what makes the chain periodic; stopUploadLocation and
                // resumeUploadLocation end it by removing the pending callback.
                handler.postDelayed(uploadLocationRunnable, LOCATION_UPLOAD_INTERVAL);
        }
    };

    /**
     * Registered with the PingManager in doConnect; it only logs, and recovery is left to the
     * ReconnectionManager.
     */
    private PingFailedListener pingFailedListener=() -> onPingFailed();

    private static void onPingFailed(){
        Lg.i(TAG,"---PingFailedListener===");

    }

    /**
     * Every bind also runs the connection and login check, so binding can revive a dropped session
     * before the client gets the binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Lg.i(TAG,"---onBind===");
        checkConnectionAndLogin();
        return binder;
    }

    /**
     * Receivers and the foreground notification come first, then EventBus registration and
     * connectXmpp. connectXmpp only queues doConnect, so uploadLocationManager and
     * messageLogHandle are still set up here before most callbacks can arrive.
     */
    @Override
    public void onCreate() {
        Lg.i(TAG,"---onCreate===");
        super.onCreate();
        mActivityManager= (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
        registerReceivers();
        ServiceUtils.startForegroundNotification(this);
        // 注册eventbus
        EventBus.getDefault().register(this);
        connectXmpp();
        uploadLocationManager = new UpLoadLocationManager(this);
        messageLogHandle = MessageLogHandle.Companion.getInstance(this);
    }

    /**
     * Runs on every start request, so each start() call re-posts the foreground notification and
     * re-checks the session; the default start mode from Service is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Lg.i(TAG,   "---onStartCommand===");
        ServiceUtils.startForegroundNotification(this);
        checkConnectionAndLogin();
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Removes the foreground state and its notification on API 26 and up; on older versions this
     * does nothing.
     */
    public void stopForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);

        }
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Lg.i(TAG,"---onUnbind===");
        return super.onUnbind(intent);
    }

    /**
     * The location chain is cancelled before the disconnect is queued on the executor, and the
     * receivers are unregistered last.
     */
    @Override
    public void onDestroy() {
        Lg.i(TAG,"---onDestroy===");
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(uploadLocationRunnable);
        checkConnectionAndLogout();
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Three cases: no connection object or a disconnected one leads to a full connectXmpp;
     * connected but not authenticated leads to login only; connected and authenticated leads to
     * nothing.
     */
    private void checkConnectionAndLogin() {
        if (xmppConnection == null) {
            connectXmpp();
        } else {
            Lg.i(TAG,"---checkConnectionedAndLogin===isConnected()=="+xmppConnection.isConnected());
            Lg.i(TAG,"---checkConnectionedAndLogin===isAuthenticated()=="+xmppConnection.isAuthenticated());

            if (xmppConnection.isConnected()) {
                if (!xmppConnection.isAuthenticated()) {
                    loginAsync();
                }
            } else {
                connectXmpp();
            }
        }
    }
    /**
     * Disconnect is queued on the executor because it does network I/O; a connection that is
     * already down is left as it is.
     */
    private void checkConnectionAndLogout() {
        if (xmppConnection != null) {
            Lg.i(TAG,"---checkConnectionedAndLogout===isConnected()=="+xmppConnection.isConnected());
            Lg.i(TAG,"---checkConnectionedAndLogout===isAuthenticated()=="+xmppConnection.isAuthenticated());
            if (xmppConnection.isConnected()) {
                    executor.execute(() -> disconnectConnection());
            }
        }
    }
    private void disconnectConnection() {
        xmppConnection.disconnect();
    }

    /**
     * Queues doConnect only when a host service record exists, its IM host is non-empty, no
     * connect is in flight and the current connection is not already authenticated.
     */
    private void connectXmpp() {
        if (com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService()==null){
            return;
        }
        Lg.i(TAG,"---xmppConnection==="+ com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService().getImServerHost());
        if (TextUtils.isEmpty( com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService().getImServerHost())||isConnecting) {
            Lg.e(TAG,"---TextUtils.isEmpty(SpHelper.getInstance().getImServerHost()==="+isConnecting);
            return;
        }
        if (xmppConnection != null && xmppConnection.isAuthenticated()) {
            Lg.e(TAG,"---mXmppConnection != null && mXmppConnection.isAuthenticated())===");
            return;
        }
        // Set on the calling thread before queuing, so a second call that arrives before doConnect
        // starts returns at the guard above.
        isConnecting = true;
        executor.execute(() -> doConnect());
    }

    /**
     * Builds a fresh configuration, replaces any old connection, connects, queues the login, then
     * adds ping, reconnection and stanza listeners. Exceptions are logged and swallowed, and the
     * finally block clears isConnecting whether the connect succeeded or not.
     */
    private void doConnect() {
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            builder.setHost( com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService().getImServerHost());

            // The host name is resolved on this worker thread; an unknown host throws an
            // IOException, which is caught below.
            builder.setHostAddress( InetAddress.getByName( com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService().getImServerHost()));
            builder.setXmppDomain(JidCreate.domainBareFrom(XMPP_DOMAIN));

            builder.setPort(XMPP_PORT);
            builder.setResource(RESOURCE_NAME);
            Lg.i(TAG,"---userId==="+SpHelper.getInstance().getUserId());
            Lg.i(TAG,"---token==="+(TextUtils.isEmpty(SpHelper.getInstance().getToken()) ? "empty" : "***"));
            // TLS is required, so the connection fails if the server does not offer it.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            builder.setSendPresence(true);

            builder.setCompressionEnabled(true);
            builder.enableDefaultDebugger();
            // These roster and SASL settings are static and affect every Smack connection in the
            // process; DIGEST-MD5 and SCRAM-SHA-1 are excluded and PLAIN is allowed for the token
            // login.
            Roster.setRosterLoadedAtLoginDefault(false);
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
            // A previous connected instance is dropped before the field is overwritten, so only
            // one connection stays live.
            if (xmppConnection != null && xmppConnection.isConnected()) {
                xmppConnection.disconnect();
            }
            xmppConnection = new XMPPTCPConnection(builder.build());
            // Final copy captured by the reconnection listener, so it keeps acting on the
            // connection it was registered with even after a later doConnect replaces the field.
            final AbstractXMPPConnection connection = xmppConnection;
            xmppConnection.addConnectionListener(this);

            // connect blocks until the stream is up, and the connected() callback then clears
            // isConnecting; login runs afterwards on a separate worker via loginAsync.
            xmppConnection.connect();
            loginAsync();

            PingManager pingManager = PingManager.getInstanceFor(xmppConnection);
            // Pings the server every 60 seconds; failures go to pingFailedListener.
            pingManager.setPingInterval(60);
           pingManager.registerPingFailedListener(pingFailedListener);


                    ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(xmppConnection);
            reconnectionManager.enableAutomaticReconnection();
            ReconnectionManager.getInstanceFor(xmppConnection).addReconnectionListener(new ReconnectionListener() {
                @Override
                public void reconnectingIn(int seconds) {
                    Lg.i(TAG,"---reconnectingIn==isConnected="+connection.isConnected());
                    if (TextUtils.isEmpty(SpHelper.getInstance().getToken())) {
                        ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
                    }
                    if (connection != null && (isConnecting || connection.isConnected())) {
                        Lg.i(TAG,"---reconnectingIn==abortPossiblyRunningReconnection=");
                        ReconnectionManager.getInstanceFor(connection).abortPossiblyRunningReconnection();
                    }
                }

                @Override
                public void reconnectionFailed(Exception e) {
                    Lg.e(TAG,"---reconnectionFailed==="+e.toString());
                    resumeUploadLocation();
                }
            });
            // With a null filter every incoming stanza reaches onStanzaReceived on Smack's
            // asynchronous listener threads.
            xmppConnection.addAsyncStanzaListener(stanza->{
                onStanzaReceived(stanza);

            },null);
        } catch (InterruptedException e) {
            Lg.i(TAG,"---InterruptedException==="+e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Lg.i(TAG,"---IOException==="+e.toString());
            e.printStackTrace();
        } catch (SmackException e) {
            Lg.i(TAG,"---SmackException==="+e.toString());
            if (e instanceof SmackException.ConnectionException) {
                Lg.i(TAG,"---SmackException===e instanceof SmackException.ConnectionException");
            }
            e.printStackTrace();
        } catch (XMPPException e) {
            Lg.i(TAG,"---XMPPException==="+e.toString());
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            isConnecting = false;
        }
    }


    /**
     * Only Message stanzas are handled; other stanza types are ignored, and JID parse failures are
     * logged.
     */
    private void onStanzaReceived(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
        if (packet instanceof Message) {
            Message msg = (Message) packet;
            try {
                handleHeadlineMessage(msg);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The login is queued on the executor because it does network I/O; the caller returns at once.
     */
    private void loginAsync() {
        executor.execute(() -> loginSync());
    }

    /**
     * Logs in only when connected but not yet authenticated and both the user id and the token are
     * stored. A SmackException leads to connectXmpp, which returns early if a connect is in flight
     * or the session is already authenticated.
     */
    private void loginSync() {
        try {
            if (xmppConnection == null) {
                return;
            }
            if (!xmppConnection.isAuthenticated() && xmppConnection.isConnected()) {
                if (TextUtils.isEmpty(SpHelper.getInstance().getToken())
                        || TextUtils.isEmpty(SpHelper.getInstance().getUserId())) {
                    Lg.i(TAG,"---用户名或token是空的===");
                    return;
                }
                Lg.i(TAG,"---xmppLogin===");
                xmppConnection.login(SpHelper.getInstance().getUserId(), SpHelper.getInstance().getToken());
            }
        } catch (XMPPException e) {
            Lg.i(TAG,"---XMPPException==="+e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            Lg.i(TAG,"---InterruptedException==="+e.toString());
        } catch (IOException e) {
            Lg.i(TAG,"---IOException==="+e.toString());
        } catch (SmackException e) {
            connectXmpp();
            Lg.i(TAG,"---SmackException==="+e.toString());

            e.printStackTrace();
        }
    }

    /**
     * For headline messages: the sender is recorded when it is the configured server user, bodies
     * flagged by messageLogHandle are acknowledged, and only server-user bodies are parsed as
     * NewMessageBean and dispatched by event. For error messages, service_unavailable hands over
     * location reporting and resource_constraint shows a toast.
     */
    private void handleHeadlineMessage(Message msg) throws XmppStringprepException {
        Lg.i(TAG,"---handleHeadlineMessage=msg=="+msg.toString());
        Lg.i(TAG,"---handleHeadlineMessage=getType=="+msg.getType());
        Lg.i(TAG,"---handleHeadlineMessage=getBody=="+msg.getBody());
        if (msg.getType() == Message.Type.headline) {
            EntityBareJid entityBareJid= JidCreate.entityBareFrom(msg.getFrom());
            entityBareJid.getLocalpart();
            boolean fromServerUser = isServerUser(entityBareJid);
            if(fromServerUser)
            {
                // The full sender address is stored; uploadLocation uses it as the recipient of
                // coordinate messages and sends nothing while it is empty.
                SpHelper.getInstance().setSysUserName(msg.getFrom().asUnescapedString());
            }
            if (messageLogHandle==null){
                messageLogHandle = MessageLogHandle.Companion.getInstance(this);
            }
            if (TextUtils.isEmpty(msg.getBody())){
                return;
            }
            // The acknowledgement is sent for any sender, before the server-user check below.
            if (messageLogHandle.hasNewMsgExtras(msg.getBody())) {
                Lg.i(TAG,"---给回执了===");
                // The acknowledgement echoes the incoming stanza id with an empty body;
                // sendMessage queues it if the session is not authenticated.
                Message ack = new Message(msg.getFrom(),
                        Message.Type.headline);
                ack.setStanzaId(msg.getStanzaId());
                ack.setBody("");
                sendMessage(ack);
            }
            // The body is parsed and events are acted on only when they come from the configured
            // server user.
            if (!fromServerUser) {
                return;
            }
            NewMessageBean deviceEvent = gson.fromJson(msg.getBody(), NewMessageBean.class);
            Lg.i(TAG,"---deviceEvent==="+deviceEvent.toString());
            // Events other than the two cases below fall through and are ignored.
            switch (deviceEvent.getEvent()) {
                case "S_UPLOAD_USER_COORDINATE":
                    Lg.i(TAG,"---系统消息==="+deviceEvent.getEvent());
                    // S_UPLOAD_USER_COORDINATE starts the ten-second XMPP chain at once, while
                    // R_START_UPLOAD_COORDINATE_NOTICE starts StompKeepAliveService instead.
                    startUploadLocation();
                    break;
                case "R_START_UPLOAD_COORDINATE_NOTICE":
                    Lg.i(TAG,"---上传坐标===");
                    StompKeepAliveService.Companion.start(this);
                    break;
            }

        } else if (msg.getType() == Message.Type.error) {
            switch (msg.getError().getCondition()) {
                case service_unavailable:
                    Lg.i(TAG,"---服务器挂了===");
                    // 服务器挂了，改由 UpLoadLocationManager 上报位置
                    resumeUploadLocation();
                    break;
                case resource_constraint:
                    // 达到最大资源连接数
                    handler.post(() -> Toast.makeText(this, "对方已离线", Toast.LENGTH_SHORT).show());
                    break;
            }
        }
    }

    /**
     * True only if the configured server user name is non-empty, equals the JID's unescaped local
     * part, and the JID's domain equals XMPP_DOMAIN; a matching local part on another domain
     * returns false.
     */
    private boolean isServerUser(EntityBareJid jid) {
        String serverUser = com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper.Companion.getInstance().getHostService().getImServerUser();
        return !TextUtils.isEmpty(serverUser)
                && serverUser.equals(jid.getLocalpart().asUnescapedString())
                && XMPP_DOMAIN.equals(jid.getDomain().toString());
    }

    /**
     * 正在上报时改由 UpLoadLocationManager 上报位置，并停止 XMPP 定时上报
     */
    private void resumeUploadLocation() {
        if (isUploadingLocation) {
            uploadLocationManager.start(safeId);
            handler.removeCallbacks(uploadLocationRunnable);
        }
    }

    /**
     * 开始上报位置，默认10秒上报一次
     */
    private void startUploadLocation() {
        Lg.i(TAG,"---startUploadLocation===");
        handler.removeCallbacks(uploadLocationRunnable);
        handler.post(uploadLocationRunnable);
    }

    /**
     * 停止上报位置
     */
    public void stopUploadLocation() {
        Lg.i(TAG,"---stopUploadLocation===");
        handler.removeCallbacks(uploadLocationRunnable);
        handler.removeCallbacksAndMessages(null);
    }



    /**
     * Reads the stored counter, clamps a negative value to 0, then stores it plus one: a stored -1
     * becomes 0 and is saved as 1, and a stored 4 is saved as 5.
     */
    public void incrementLocationCount() {
        int num = SpHelper.getInstance().getInt("COMMIT_LOCATION_NUM");
        if (num < 0) {
            num = 0;
        }
        SpHelper.getInstance().putInt("COMMIT_LOCATION_NUM", ++num);
    }

    /**
     * EventBus's default POSTING thread mode runs this on whichever thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getCode()) {
            case Constant.SESSION_TIMEOUT:
                Lg.i(TAG,"---被踢下线了===");
                checkConnectionAndLogout();
                break;
            case EventBusMessage.CLOSE_MAIN_CONFILOCATION:
                stopForegroundCompat();
                break;
            case EventBusMessage.UPDATE_LOCATION:
                // The flag is set first so a later service_unavailable or reconnection failure can
                // hand over. With isB1 true the message becomes the safe id for the XMPP chain;
                // otherwise it goes straight to UpLoadLocationManager.
                isUploadingLocation = true;
                // 发送上报位置
                if (eventBusMessage.isB1()) {
                    startUploadLocationWithId(eventBusMessage.getMessage());
                } else {
                    uploadLocationManager.start(eventBusMessage.getMessage());
                }
                break;
           case EventBusMessage.UPDATE_LOCATION_STOP:
                // Stopping clears the flag, the safe id and the XMPP chain through clearSafeId,
                // then stops the manager as well.
                isUploadingLocation = false;
                clearSafeId();
                uploadLocationManager.stop();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the flag here, once the stream is up, means connectXmpp is no longer blocked and
     * reconnectingIn no longer aborts for that reason.
     */
    @Override
    public void connected(XMPPConnection connection) {
        isConnecting = false;
        Lg.i(TAG,"---connected==="+connection.toString());
    }

    /**
     * Runs after each successful login; the queue is flushed first through sendMessage, which now
     * sees an authenticated connection and hands each message to the executor, and the chat
     * listeners are registered afterwards.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Lg.i(TAG,"---authenticated==="+connection.toString());
        sendUnsentMessages();
        ChatManager.getInstanceFor(connection).addIncomingListener(this);
        ChatManager.getInstanceFor(connection).addOutgoingListener(((jid, message, chat) -> {
            logOutgoingMessage(jid, message, chat);
        }));
    }

    private static void logOutgoingMessage(EntityBareJid jid, Message message, Chat chat) {
        Lg.i(TAG,"---OutgoingChatMessageListener==="+message);
    }

    @Override
    public void connectionClosed() {
        Lg.i(TAG,"---connectionClosed===");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Lg.i(TAG,"---connectionClosedOnError==="+e.toString());
        if (e instanceof XMPPException.StreamErrorException) {
            Lg.i(TAG,"---StreamErrorException===");
        }
    }

    /**
     * Null-safe authentication check used by sendMessage to choose between queuing and sending.
     */
    private boolean isConnectionAuthenticated() {
        if (xmppConnection == null) {
            return false;
        }
        return xmppConnection.isAuthenticated();
    }

    /**
     * Inspects the top activity of the most recent task through getRunningTasks(1) and returns
     * false when no task info comes back.
     */
    private boolean isChatActivityOnTop() {
        List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0) {
            ComponentName componentName = taskInfos.get(0).topActivity;
            return ChatSafeActivity.class.getName().equals(componentName.getClassName());
        }
        return false;
    }

    /**
     * Polls in FIFO order until the queue is empty, passing each message to sendMessage.
     */
    private void sendUnsentMessages() {
        Lg.i(TAG,"---checkHasUnsendMsg==="+unsentMessages.size());
        while (unsentMessages.size() > 0) {
            Message message = unsentMessages.poll();
            sendMessage(message);
            Lg.i(TAG,"---mUnsentMessageQ.poll==="+message.getBody());
        }
    }

    /**
     * Returns without sending, and without queuing the location, when no system user name is
     * stored or the connection is missing or unauthenticated. Otherwise it builds a JSON body from
     * the location and stored region strings and wraps it in a StompMessageEntity. It is then sent
     * as a headline to the system user.
     */
    private void uploadLocation(PeoPlesafefLocation location) {
        Lg.i(TAG,"---uploadLocation==="+"xmpp"+location.toString());
        if (TextUtils.isEmpty(SpHelper.getInstance().getSysUserName())
                || null == xmppConnection
                || !xmppConnection.isAuthenticated()) {
            Lg.i(TAG,"---uploadLocation=失败=getSysUserName="+SpHelper.getInstance().getSysUserName());
            Lg.i(TAG,"---uploadLocation=失败=null == mXmppConnection="+(xmppConnection == null));
            Lg.i(TAG,"---uploadLocation=失败=mXmppConnection.isAuthenticated()="+(xmppConnection != null && xmppConnection.isAuthenticated()));
            return;
        }

        try {
            String areaCode = SpHelper.getInstance().getString("location_area_code_people_safe");
            String city = SpHelper.getInstance().getString("location_city_people_safe");
            String district = SpHelper.getInstance().getString("location_area_people_safe");
            String province = SpHelper.getInstance().getString("location_provinve_people_safe");
            JsonObject body = new JsonObject();
            body.addProperty("lat", location.getLat());
            body.addProperty("lng", location.getLng());
            body.addProperty("address", location.getAddress());
            body.addProperty("adCode", areaCode);
            body.addProperty("province", province);
            // city is replaced by "" when empty; the other strings are added as read, and a null
            // value becomes JSON null.
            body.addProperty("city", TextUtils.isEmpty(city) ? "" : city);
            body.addProperty("district", district);
            body.addProperty("street", location.getStreet());
            body.addProperty("createTime", System.currentTimeMillis());
            body.addProperty("country", SpHelper.getInstance().getString("location_country_local_people_safe"));
            // txId is present only during a task started by startUploadLocationWithId.
            if (!TextUtils.isEmpty(safeId)) {
                Lg.i(TAG, "uploadLocation: safeId" + safeId);//当有值时发送txId
                body.addProperty("txId", safeId);//安全任务id
            }
            StompMessageEntity entity = new StompMessageEntity("S_UPLOAD_USER_COORDINATE");
            entity.setBody(body);
            Lg.i(TAG,"---getSysUserName==="+SpHelper.getInstance().getSysUserName());
            org.jxmpp.jid.Jid jid = JidCreate.from(SpHelper.getInstance().getSysUserName());
            Lg.i(TAG,"--uploadLocation-jid==="+jid);
            Message message = new Message(jid, Message.Type.headline);
            message.setBody(gson.toJson(entity));
            // NoStoreHint asks the server not to archive the message; the same JSON goes in both
            // the body and the XmppSystemMessage extension.
            message.addExtension(NoStoreHint.INSTANCE);
            message.addExtension(new XmppSystemMessage(gson.toJson(entity)));
            sendMessage(message);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an authenticated session the message is queued and a connection or login check
     * starts, and authenticated() later flushes it; otherwise it is sent on the executor.
     */
    private void sendMessage(Message message) {
        if (!isConnectionAuthenticated()) {
            unsentMessages.offer(message);
            checkConnectionAndLogin();
        } else {
            executor.execute(() -> sendMessageNow(message));
        }
    }

    /**
     * A send failure triggers a connection check, but the failed message is not put back in the
     * queue.
     */
    private void sendMessageNow(Message message) {
        try {
            xmppConnection.sendStanza(message);
        } catch (SmackException.NotConnectedException | InterruptedException | NullPointerException e) {
            checkConnectionAndLogin();
            e.printStackTrace();
        }
    }

    //消息监听
    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        Lg.i(TAG,"---newIncomingMessage==="+message.getBody());
        Lg.i(TAG,"---newIncomingMessage=getType=="+message.getType());
        switch (message.getType()) {
            case chat:
                if (!isChatActivityOnTop()) {
                    String msgName = "";
                    if (!TextUtils.isEmpty(message.getSubject())) {
                        try {
                            // A subject that is not JSON or lacks msgName is logged and leaves
                            // msgName empty.
                            msgName = new JSONObject(message.getSubject()).getString("msgName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String title = "【新消息】";
                    ChatHelper.addChatNotication(this, title, from.getLocalpart().asUnescapedString(), "", msgName);
                    // The red point and UPLOAD_RED_CHAT event are raised only for chat messages
                    // without a subject.
                    if (message.getSubject()==null)
                    {
                        SpHelper.getInstance().addRedPoint(from.getLocalpart().asUnescapedString());
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPLOAD_RED_CHAT));
                    }
                }
                for (MessageListener listener : messageListeners) {
                    listener.newIncomingMessage(from, message, chat);
                }
                break;
            case normal:
                // Reads the subject stored under language "E", matching addSubject("E",
                // SIGNALING_SUBJECT) in sendWebRtcSignMessage.
                if (SIGNALING_SUBJECT.equals(message.getSubject("E"))) {
                    for (MessageListener listener : messageListeners) {
                        listener.newIncomingWebRtcSignMessage(message.getBody());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始上传带任务id的位置
     *
     * @param safeId 安全任务id
     */
    public void startUploadLocationWithId(String safeId) {
        SpHelper.getInstance().putInt("COMMIT_LOCATION_NUM", 0);
        this.safeId = safeId;
        startUploadLocation();
    }

    /**
     * 清空任务id
     */
    public void clearSafeId() {
        safeId = "";
        stopUploadLocation();
    }

    /**
     * Both receivers are created here and unregistered in onDestroy through unregisterReceivers.
     */
    private void registerReceivers() {
        mainNotificationReceiver = new MainNotificationReceiver();
        IntentFilter mainFilter = new IntentFilter(MAIN_NOTIFICATION_ACTION);
        registerReceiver(mainNotificationReceiver, mainFilter);

        notificationReceiver = new NotificationReceiver();
        IntentFilter notificationFilter = new IntentFilter("1000");
        registerReceiver(notificationReceiver, notificationFilter);
    }

    private void unregisterReceivers() {
        if (mainNotificationReceiver != null) {
            try {
                unregisterReceiver(mainNotificationReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * Returned from onBind; as an inner class its methods act directly on the service's
     * connection, executor and listener set.
     */
    public class XmppBinder extends Binder {

        /**
         * Listeners stay registered until removeListener is called; onUnbind does not clear them.
         */
        public void addListener(MessageListener listener) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }

        public void removeListener(MessageListener listener) {
            if (messageListeners.contains(listener)) {
                messageListeners.remove(listener);
            }
        }

        /**
         * Delegates to sendSingleMessageWithType with type 0.
         */
        public void sendSingleMessage(String userName, String message, String msgName) {
            sendSingleMessageWithType(userName, message, 0);
        }

        /**
         * The send runs on the executor, so this returns before the message is sent.
         */
        public void sendSingleMessageWithType(String userName, String message, int msgType) {
            Lg.i(TAG,"---sendSingleMessage==userName=="+userName+"--message=="+message);
            executor.execute(() -> sendChatMessage(userName, message));

        }

        /**
         * Builds the bare JID userName@XMPP_DOMAIN and sends a chat message through ChatManager,
         * bypassing the unsent queue. On NotConnectedException a connection check starts and the
         * message is not retried.
         */
        private void sendChatMessage(String userName, String message) {
            try {
                final EntityBareJid distJid = JidCreate.entityBareFrom(userName + "@" + XMPP_DOMAIN);
                Chat chat = ChatManager.getInstanceFor(xmppConnection).chatWith(distJid);

                Message msg = new Message();
                msg.setBody(message);
                msg.setTo(distJid);
                msg.setType(Message.Type.chat);
                chat.send(msg);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                checkConnectionAndLogin();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * The archive query runs on the executor; results arrive through
         * queryChatMessageHistoryResult.
         */
        public void queryChatHistory(String msgId, int pageSize) {
            Lg.i(TAG,"---queryChatMessageHistoryWithId==="+msgId);
            executor.execute(() -> queryChatHistoryInternal(pageSize, msgId));
        }

        /**
         * A page size below 1 becomes 100 (0 gives 100, 20 stays 20). The last page of archived
         * messages with msgId@XMPP_DOMAIN is fetched and unwrapped to Forwarded elements, then
         * passed with msgId to every listener. Without an authenticated connection a connection
         * check starts and no listener is called.
         */
        private void queryChatHistoryInternal(int pageSize, String msgId) {
            pageSize = pageSize < 1 ? 100 : pageSize;
            try {
                if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {
                    MamManager mamManager = MamManager.getInstanceFor(xmppConnection);
                    MamManager.MamQueryArgs mamQueryArgs = MamManager.MamQueryArgs.builder()
                            .setResultPageSize(pageSize)
                            .limitResultsToJid(JidCreate.from(msgId + "@" + XMPP_DOMAIN))
                            .queryLastPage()
                            .build();

                    MamManager.MamQuery query = mamManager
                            .queryArchive(mamQueryArgs);
                    List<MamElements.MamResultExtension> messageList = query.getMamResultExtensions();
                    Lg.i(TAG,"---messageList==="+messageList.size());
                    List<Forwarded> msgList = new ArrayList<>();
                    for (MamElements.MamResultExtension msg : messageList) {
                        msgList.add(msg.getForwarded());
                    }
                    Lg.i(TAG,"---msgList==="+msgList.size());
                    for (MessageListener listener : messageListeners) {
                        listener.queryChatMessageHistoryResult(msgId, msgList);
                    }
                }
                else {
                    checkConnectionAndLogin();
                }
            } catch (XmppStringprepException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                e.printStackTrace();
            } catch (SmackException.NotLoggedInException e) {
                checkConnectionAndLogin();
                e.printStackTrace();
            }
        }

        /**
         * Needs a full JID that includes a resource. The stanza carries the signalling marker in
         * subject "E" and the command in subject "R", and is marked no-store. It goes through
         * sendMessage, so it is queued when the session is not authenticated.
         */
        public void sendWebRtcSignMessage(String userJid, String body, String command) {
            try {
                EntityFullJid jid = JidCreate.entityFullFrom(userJid);
                Lg.i(TAG,"---sendWebRtcSignMessage==userJid=="+jid+"--message=="+body);
                Message message = new Message();
                message.setBody(body);
                message.setTo(jid);
                message.setType(Message.Type.normal);
                message.addExtension(NoStoreHint.INSTANCE);
                message.addSubject("E", SIGNALING_SUBJECT);
                message.addSubject("R", command);
                message.addExtension(NoStoreHint.INSTANCE);
                sendMessage(message);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
        }
    }
}
