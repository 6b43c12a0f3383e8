/*
 * Embeds a native chat screen in a React Native view. JS first sets conversation id, chat type,
 * size and the cantChat flag as props, then sends the create command with a container id. Creation
 * starts a forced per-frame layout of that container and fetches the peer's profile. When that
 * fetch answers a ChatFragment is built, the nickname (the user id if the fetch failed) sent to JS
 * and the fragment attached.
 * Later sendGoods commands reuse the held fragment, dropping the view detaches it, and fragment
 * callbacks (avatar taps, card taps, keyboard shown) are forwarded to JS as device events.
 */
package com.elledex.saas.rn.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.utils.SoftKeyBoardListener;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.MyApp;
import com.elledex.saas.db.entity.UserInfo;
import com.elledex.saas.db.manager.UserDbManager;
import com.elledex.saas.ui.fragment.ChatFragment;
import com.elledex.saas.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Props and the fragment are kept in instance fields rather than per view, so each setter or
 * create call overwrites what the previous RnChatView stored.
 */
public class RnChatViewManager extends ViewGroupManager<FrameLayout> {

    public static final String REACT_CLASS = "RnChatView";
    public static final String COMMAND_CREATE_NAME = "create";
    public static final String COMMAND_SEND_GOODS_NAME = "sendGoods";
    public static final String COMMAND_DESTROY_NAME = "destroy";
    /**
     * Numeric ids handed to JS through getCommandsMap; receiveCommand gets them back as strings
     * and parses them, e.g. "1" selects sendGoods.
     */
    public static final int COMMAND_CREATE = 0;
    public static final int COMMAND_SEND_GOODS = 1;
    public static final int COMMAND_DESTROY = 2;
    /**
     * Event names sent to JS; the same strings are used as registration names and as device-event
     * names.
     */
    private static final String EVENT_NAME_ONCLICK = "onClickUserAvatar";
    private static final String EVENT_SMS_CLICK = "onClickSMSTip";
    private static final String EVENT_TITLE_UPDATE = "onTitleUpdate";

    /**
     * Assigned only inside updateTitle once the profile fetch has answered; while it is null,
     * sendGoods does nothing and cantChat is only stored.
     */
    ChatFragment chatFragment;
    ReactApplicationContext reactContext;
    ThemedReactContext themedReactContext;
    private String userName;
    private String chatType;
    /**
     * Pixel bounds used by manuallyLayoutChildren; they stay 0 until the width and height props
     * arrive, which gives a 0x0 layout.
     */
    private int width;
    private int height;
    /**
     * Kept so that a fragment built later in updateTitle starts with the right input visibility.
     */
    private boolean cantChat;
    /**
     * The same map object goes to sendGoodsMessage on every send, and all nine keys are rewritten
     * before each one.
     */
    private HashMap<String, String> goodsParams = new HashMap<>();

    public RnChatViewManager(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext context) {
        themedReactContext = context;
        return new FrameLayout(context);
    }

    /**
     * JS prop convID is stored as userName; it is the conversation id passed to the fragment, the
     * user whose profile is fetched and the receiver of goods messages.
     */
    @ReactProp(name = "convID")
    public void setConvId(FrameLayout view, @Nullable String userName) {
        this.userName = userName;
    }

    @ReactProp(name = "chatType")
    public void setChatType(FrameLayout view, @Nullable String chatType) {
        this.chatType = chatType;
    }

    @ReactProp(name = "width")
    public void setWidth(FrameLayout view, Integer width) {
        this.width = width == null ? 0 : width;
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout view, Integer height) {
        this.height = height == null ? 0 : height;
    }

    /**
     * Takes effect at once when a fragment exists, otherwise it is only stored for updateTitle;
     * the input shows when cantChat is false or removed (null).
     */
    @ReactProp(name = "cantChat")
    public void setCantChat(FrameLayout view, @Nullable Boolean cantChat) {
        this.cantChat = Boolean.TRUE.equals(cantChat);
        if (chatFragment != null) {
            chatFragment.setInputVisible(!this.cantChat);
        }
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        // Maps each command name JS uses to its numeric id.
        return MapBuilder.builder().put(COMMAND_CREATE_NAME, COMMAND_CREATE).put(COMMAND_SEND_GOODS_NAME, COMMAND_SEND_GOODS).put(COMMAND_DESTROY_NAME, COMMAND_DESTROY).build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the avatar-tap and title-update event names to the same-named JS registration
        // names.
        return MapBuilder.builder()
                .put(EVENT_NAME_ONCLICK, MapBuilder.of("registrationName", EVENT_NAME_ONCLICK))
                .put(EVENT_TITLE_UPDATE, MapBuilder.of("registrationName", EVENT_TITLE_UPDATE)).build();
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // commandId is the numeric id as a string; a non-numeric string makes parseInt throw
        // NumberFormatException.
        switch (Integer.parseInt(commandId)) {
            case COMMAND_CREATE: {// 初始化聊天
                // args[0] is the React tag of the container that the fragment is placed in.
                createFragment(root, args.getInt(0));
                break;
            }
            case COMMAND_SEND_GOODS: {//发送商品
                if (chatFragment == null) {
                    break;
                }
                if (args.getMap(0) == null) {
                    break;
                }
                ReadableNativeMap goodsMap = (ReadableNativeMap) args.getMap(0);
                if (goodsMap == null) {
                    break;
                }
                goodsParams.put("title", goodsMap.getString("title"));
                // Falls back to the snake_case key when the camelCase one is empty, e.g.
                // {stock_code: "600000"} is stored as stockCode "600000".
                String stockCode = goodsMap.getString("stockCode");
                if (TextUtils.isEmpty(stockCode)) {
                    stockCode = goodsMap.getString("stock_code");
                }
                goodsParams.put("stockCode", stockCode);
                goodsParams.put("fontPic", goodsMap.getString("fontPic"));
                goodsParams.put("degree", goodsMap.getString("degree"));
                goodsParams.put("price", goodsMap.getString("price"));
                goodsParams.put("peerPrice", goodsMap.getString("peerPrice"));
                goodsParams.put("name", goodsMap.getString("name"));
                goodsParams.put("img", goodsMap.getString("img"));
                goodsParams.put("cmd", goodsMap.getString("cmd"));

                // Goods go to the conversation set through convID.
                chatFragment.sendGoodsMessage(userName, goodsParams);
                break;
            }
            case COMMAND_DESTROY: {//销毁聊天

                break;
            }
        }
    }

    /**
     * Layout starts immediately, but the fragment is built only once the fetch answers, so an empty
     * profile answer leaves the container without a chat fragment; a failed fetch builds it with
     * the stored profile, or the user id as nickname.
     */
    public void createFragment(FrameLayout root, int reactNativeId) {
        setupLayout((ViewGroup) root.findViewById(reactNativeId));
        // Asks the chat SDK's user-info manager for the profile of the single id held in userName.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{userName}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> map) {
                if (map == null || map.size() <= 0) {
                    return;
                }
                // 只取第一个用户
                Iterator<String> iterator = map.keySet().iterator();
                if (!iterator.hasNext()) {
                    return;
                }
                EMUserInfo emUserInfo = map.get(iterator.next());
                if (emUserInfo == null) {
                    return;
                }
                // Wraps the SDK profile in the local UserInfo entity, which is used for both the
                // title and the local user table.
                UserInfo info = new UserInfo(emUserInfo.getUserId(), emUserInfo.getNickname(), emUserInfo.getAvatarUrl(), emUserInfo.getExt());
                updateTitle(root, reactNativeId, info);
                // The row is written and EventMsg 109 posted only when the user is missing or the
                // nickname or avatar URL differs, so an unchanged profile causes no write.
                UserInfo user = UserDbManager.getInstance().getUser(userName);
                if (user == null || !user.getNickname().equals(emUserInfo.getNickname()) || !user.getAvatarUrl().equals(emUserInfo.getAvatarUrl())) {
                    List<UserInfo> list = new ArrayList<UserInfo>();
                    list.add(info);
                    UserDbManager.getInstance().insertUsers(list);
                    EventBusUtils.post(new EventMsg(109));
                }
            }

            @Override
            public void onError(int i, String s) {
                UserInfo user = UserDbManager.getInstance().getUser(userName);
                updateTitle(root, reactNativeId, user != null ? user : new UserInfo(userName, userName, null, null));
            }
        });
    }

    /**
     * Besides emitting the title, this builds, configures and attaches the chat fragment; it reads
     * userName, chatType and cantChat, so those props must be set before create is sent.
     */
    private void updateTitle(FrameLayout root, int reactNativeId, final UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", userName);
        // The numeric chat type is chosen by comparing the prop with each EMConversationType
        // constant; anything unmatched, including null, falls back to 1.
        if (EMConversation.EMConversationType.Chat.name().equals(chatType)) {
            bundle.putInt("chatType", 1);
        } else if (EMConversation.EMConversationType.GroupChat.name().equals(chatType)) {
            bundle.putInt("chatType", 2);
        } else if (EMConversation.EMConversationType.ChatRoom.name().equals(chatType)) {
            bundle.putInt("chatType", 3);
        } else if (EMConversation.EMConversationType.DiscussionGroup.name().equals(chatType)) {
            bundle.putInt("chatType", 2);
        } else if (EMConversation.EMConversationType.HelpDesk.name().equals(chatType)) {
            bundle.putInt("chatType", 2);
        } else {
            bundle.putInt("chatType", 1);
        }
        bundle.putBoolean("isRoaming", true); // 会话中拉取漫游消息
        chatFragment = new ChatFragment();
        // Assumes the host activity is a FragmentActivity; any other activity makes this cast
        // throw ClassCastException.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        WritableMap params = Arguments.createMap();
        params.putString("title", userInfo.getNickname());
        // The title goes out as {title: nickname} through RCTDeviceEventEmitter, so JS must listen
        // on the device event emitter.
        MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_TITLE_UPDATE, params);
        // Arguments, input visibility and listeners are all set before the fragment is handed to
        // the fragment manager at the end.
        chatFragment.setArguments(bundle);
        chatFragment.setInputVisible(!cantChat);
        chatFragment.setOnChatLayoutListener(new OnChatLayoutListener() {
            @Override
            public void onUserAvatarClick(String username) {
                //点击头像事件
                WritableMap params = Arguments.createMap();
                params.putString("userID", username);
                // JS receives {userID: username} for the tapped avatar.
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME_ONCLICK, params);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                //商品卡片和订单消息的点击事件，通知RN处理
                try {
                    // Only custom messages are handled. Goods or product cards emit stockCode and
                    // cmd, and Trade emits order_no with cmd "Trade", both under
                    // onClickCustomMessage. True means the tap was forwarded; any other case, or a
                    // caught exception, returns false.
                    if (message.getType() == EMMessage.Type.CUSTOM) {
                        EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                        if (body != null && (body.event().equals("goods_card") || body.event().equals("product_card"))) {
                            String stockCode = body.getParams().get("stockCode");
                            String cmd = body.getParams().get("cmd");
                            // A card without a stockCode is not forwarded, and the method returns
                            // false.
                            if (TextUtils.isEmpty(stockCode)) {
                                return false;
                            }
                            WritableMap params = Arguments.createMap();
                            params.putString("stockCode", stockCode);
                            params.putString("cmd", cmd);
                            MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onClickCustomMessage", params);
                            return true;
                        } else if (body != null && body.event().equals("Trade")) {
                            String orderNo = body.getParams().get("order_no");
                            WritableMap params = Arguments.createMap();
                            params.putString("order_no", orderNo);
                            params.putString("cmd", "Trade");
                            MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onClickCustomMessage", params);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                return false;
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                //输入框变化回调
            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {

            }

            @Override
            public void onChatError(int code, String errorMsg) {

            }
        });
        chatFragment.setKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int i) {
                // Every time the keyboard shows, IMMessageBeginEditing is emitted with an empty
                // string as payload.
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("IMMessageBeginEditing", "");
            }

            @Override
            public void keyBoardHide(int i) {

            }
        });
        // The chained fragment-manager calls get the container's React tag as the container id
        // and, as a string, as the fragment tag.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(reactNativeId, chatFragment, String.valueOf(reactNativeId))
                .commit();
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout root) {
        // Runs only if a fragment was created: it is removed through the fragment manager, then
        // the field is cleared so later sendGoods commands are ignored.
        if (chatFragment != null) {
            ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .remove(chatFragment)
                    .commit();
            chatFragment.onDestroyView();
            chatFragment = null;
        }
        super.onDropViewInstance(root);
    }

    /**
     * Views added natively under a React-managed container are not sized by React's layout pass,
     * so this frame callback measures and lays out the container and then reposts itself for the
     * next frame while the container is attached to a window.
     */
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // Lets global-layout listeners inside the fragment see the new bounds after each
                // manual layout.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /* 强制对view进行重测量和布局 */
    public void manuallyLayoutChildren(View view) {
        // AT_MOST only caps the children, e.g. a width of 1080 limits measured width to 1080,
        // while the container itself is always laid out at 0,0 to width,height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, width, height);
    }
}
