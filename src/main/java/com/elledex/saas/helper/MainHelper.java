/*
 * Connects the app to two messaging SDKs, with chat messages coming from EMClient and
 * customer-service events from Unicorn. addListener registers the three listener fields and
 * destroy removes them, so each addListener call needs a matching destroy. Every chat message
 * event posts EventMsg(109) on the event bus. The two Unicorn listeners only log.
 */
package com.elledex.saas.helper;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.update.utils.UpdateUtils;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.msg.OnPushMessageListener;
import com.qiyukf.unicorn.api.msg.PushMessageExtension;

import java.util.List;

/**
 * 首页辅助类
 */
public class MainHelper {
    /**
     * Called by the chat SDK; every callback ends by posting the same EventMsg(109).
     */
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                // A system notification is shown only while the app is in the background, but
                // vibration and tone play for every message either way.
                if (!UpdateUtils.isAppOnForeground(MyApp.getInstance())) {//不在前台，需要通知提醒
                    EaseIM.getInstance().getNotifier().notify(message);
                }
                LogUtil.e("huanxin", "震动声音");
                EaseIM.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            // Posted once per batch, after all messages in it are handled, rather than once per
            // message.
            EventBusUtils.post(new EventMsg(109));
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            EventBusUtils.post(new EventMsg(109));
            //消息状态变动
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
            EventBusUtils.post(new EventMsg(109));
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            EventBusUtils.post(new EventMsg(109));
        }
    };
    private UnreadCountChangeListener unreadCountChangeListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // Logs the SDK's current unread total rather than the count argument.
            LogUtil.e("未读消息" + Unicorn.getUnreadCount());
        }
    };
    private OnPushMessageListener onPushMessageListener = new OnPushMessageListener() {
        @Override
        public void onReceive(IMMessage imMessage, PushMessageExtension extension) {
            LogUtil.e("消息内容");
        }
    };

    /**
     * 添加监听
     */
    public void addListener() {
        Unicorn.addPushMessageListener(onPushMessageListener);
        Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, true);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * 解绑监听
     */
    public void destroy() {
        Unicorn.removePushMessageListener(onPushMessageListener);
        // Passing false undoes the registration that addListener made with true.
        Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, false);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }
}
