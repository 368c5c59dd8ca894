/*
 * Receives messages from the igexin push SDK, turns them into screens, and registers the push
 * client id. A transparent message payload is read as text and parsed by JsonUtil into a type and
 * a content string. For types 1 and 2 an activity is started with that content and an isUrl flag;
 * other types and empty payloads are ignored. Which activity opens depends on whether the app is
 * in the foreground.
 */
package com.lorvedor.scooter.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorvedor.scooter.model.impl.PushModelImpl;
import com.lorvedor.scooter.ui.activity.PushDetailActivity;
import com.lorvedor.scooter.ui.activity.SplashActivity;
import com.lorvedor.scooter.util.AppUtil;
import com.lorvedor.scooter.util.JsonUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        byte[] payload = msg.getPayload();
        String data = new String(payload);
        Log.e("GTIntentService", data);
        if (data.isEmpty())return;
        int type = JsonUtil.paseTypeResult(data);
        String content = JsonUtil.paseContentResult(data);
        // Type 1 is passed on with isUrl 1 and type 2 with isUrl 0; any other type starts nothing.
        switch (type) {
            case 1:
                toPushDetail(context, 1, content);
                break;
            case 2:
                toPushDetail(context, 0, content);
                break;
        }
    }

    private void toPushDetail(Context context, int isUrl, String androidUrl) {
        Log.e("GTIntentService", androidUrl);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", androidUrl);
        Intent intent = new Intent();
        // When the app is running in the foreground the detail screen opens directly; otherwise
        // the launch goes through SplashActivity with the same extras.
        if (AppUtil.isRunningForeground(context)) {
            intent.setClass(context, PushDetailActivity.class);
        } else {
            intent.setClass(context, SplashActivity.class);
        }
        intent.putExtras(bundle);
        //一定要加此flag，否则报异常 android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        // The id is stored locally under "clientId" and also sent through PushModelImpl with the
        // platform label "Android".
        PrefUtil.putString(context, "clientId", clientid);
        new PushModelImpl().setClientId(context, clientid, "Android");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }


    @Override
    public void onReceiveServicePid(Context context, int i) {
    }
}
