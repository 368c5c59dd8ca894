/* Stand-in for the Getui push SDK's GTIntentService (not served by any reachable registry): the app's push
   receiver service. Each start Intent carries one event (client id, pass-through message, online state,
   command result, notification arrived/clicked, service pid) and is handed to the matching callback. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推消息接收服务
 */
public abstract class GTIntentService extends Service {

    public static final String TAG = "GTIntentService";

    public static final String ACTION_RECEIVE_CLIENT_ID = "com.igexin.sdk.action.RECEIVE_CLIENT_ID";
    public static final String ACTION_RECEIVE_MESSAGE_DATA = "com.igexin.sdk.action.RECEIVE_MESSAGE_DATA";
    public static final String ACTION_RECEIVE_ONLINE_STATE = "com.igexin.sdk.action.RECEIVE_ONLINE_STATE";
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "com.igexin.sdk.action.RECEIVE_COMMAND_RESULT";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.igexin.sdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.igexin.sdk.action.NOTIFICATION_CLICKED";
    public static final String ACTION_RECEIVE_SERVICE_PID = "com.igexin.sdk.action.RECEIVE_SERVICE_PID";

    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ONLINE = "online";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String action = intent.getAction();
        Context context = this;
        if (ACTION_RECEIVE_CLIENT_ID.equals(action)) {
            onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_RECEIVE_MESSAGE_DATA.equals(action)) {
            // The message extras are cast by action, so an extra of another type throws
            // ClassCastException here.
            onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_RECEIVE_ONLINE_STATE.equals(action)) {
            // A missing online extra reads as offline.
            onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
        } else if (ACTION_RECEIVE_COMMAND_RESULT.equals(action)) {
            onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_RECEIVE_SERVICE_PID.equals(action)) {
            // The pid passed is this service's own process id, not a value carried by the Intent.
            onReceiveServicePid(context, Process.myPid());
        } else {
            Log.w(TAG, "unknown action: " + action);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    /** 注册成功后收到 client id */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** 收到透传消息 */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
