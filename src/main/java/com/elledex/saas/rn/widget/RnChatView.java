/*
 * Exposes a native chat screen to React Native as a FrameLayout container that a ChatFragment is
 * placed into. JavaScript sets the convID, chatType and style props, then sends the create command
 * with the container's view id. createFragment starts a per-frame manual layout loop, resolves the
 * peer's nickname and hands off to updateTitle. updateTitle configures the fragment, wires its
 * click and keyboard callbacks to JS events and commits it into the container. The sendGoods
 * command does nothing until that has happened, because it goes through the fragment held in
 * chatFragment.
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
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.utils.SoftKeyBoardListener;
import com.elledex.saas.MyApp;
import com.elledex.saas.db.entity.UserInfo;
import com.elledex.saas.db.manager.UserDbManager;
import com.elledex.saas.ui.fragment.ChatFragment;
import com.elledex.saas.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RnChatView extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnChatView";
    /**
     * Both event names are exported as direct events, but the code below emits them through the
     * app-wide device event emitter, so JS receives them as global events.
     */
    private static final String EVENT_NAME_ONCLICK = "onClickUserAvatar";
    private static final String EVENT_TITLE_UPDATE = "onTitleUpdate";
    /**
     * Command ids pair with the names in getCommandsMap, and receiveCommand parses the incoming id
     * string back to one of these ints.
     */
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_SEND_GOODS = 1;
    public static final String COMMAND_SEND_GOODS_NAME = "sendGoods";
    /**
     * Values from the style props are used directly as pixel sizes in the measure specs of
     * manuallyLayoutChildren.
     */
    private int propWidth;
    private int propHeight;
    private int marginTop;
    /**
     * Conversation id from the convID prop. It serves as the key for the user lookup, as the
     * fragment's conversationId and as the recipient of goods messages.
     */
    private String userName;
    private String chatType;
    /**
     * Set by updateTitle and replaced each time it runs. It stays null until then, which turns
     * sendGoods into a no-op.
     */
    ChatFragment chatFragment;
    ReactApplicationContext reactContext;
    /**
     * Reused by every sendGoods call: each call overwrites the six keys and passes this same map
     * instance to the fragment.
     */
    private HashMap<String, String> goodsParams = new HashMap<>();

    public RnChatView(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)
                .put(COMMAND_SEND_GOODS_NAME, COMMAND_SEND_GOODS)
                .build();
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // The id arrives as the string form of the registered int, for example "1" for sendGoods.
        // A non-numeric id makes parseInt throw NumberFormatException.
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_CREATE:
                // The first argument is a view id, used both to find the container under root and
                // as the fragment's container id.
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_SEND_GOODS:
                if (chatFragment != null) {
                    if (args.getMap(0) == null) {
                        return;
                    }
                    ReadableNativeMap map = (ReadableNativeMap) args.getMap(0);
                    if (map == null) {
                        return;
                    }
                    // Copies exactly these six string fields, and any other keys in the JS map are
                    // ignored.
                    goodsParams.put("title", map.getString("title"));
                    goodsParams.put("stockCode", map.getString("stockCode"));
                    goodsParams.put("fontPic", map.getString("fontPic"));
                    goodsParams.put("degree", map.getString("degree"));
                    goodsParams.put("price", map.getString("price"));
                    goodsParams.put("cmd", map.getString("cmd"));
                    chatFragment.sendGoodsMessage(userName, goodsParams);
                }
                break;
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put(EVENT_NAME_ONCLICK, MapBuilder.of("registrationName", EVENT_NAME_ONCLICK))
                .put(EVENT_TITLE_UPDATE, MapBuilder.of("registrationName", EVENT_TITLE_UPDATE))
                .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Read later by createFragment and updateTitle, so it must be set before the create command
     * arrives.
     */
    @ReactProp(name = "convID")
    public void setConvId(FrameLayout view, String convID) {
        userName = convID;
    }

    /**
     * Compared against EMConversationType names in updateTitle, such as "GroupChat". Any other
     * value, including null, ends up as a one-to-one chat.
     */
    @ReactProp(name = "chatType")
    public void setChatType(FrameLayout view, String chatType) {
        this.chatType = chatType;
    }

    /**
     * The index follows the names array: 0 is width, 1 is height, 2 is marginTop. A removed value
     * (null) counts as 0. propHeight is stored but this view's layout uses the screen height
     * instead.
     */
    @ReactPropGroup(names = {"width", "height", "marginTop"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        value = value == null ? 0 : value;
        if (index == 0) {
            propWidth = value;
        }
        if (index == 1) {
            propHeight = value;
        }
        if (index == 2)
            marginTop = value;
    }

    /**
     * Starts per-frame layout of the container, then builds the fragment once the peer's nickname
     * is known. The nickname comes from the local store, or from a server fetch when absent. If
     * the fetch returns an empty map, no fragment is created; if it errors, the user id stands in
     * for the nickname.
     */
    public void createFragment(FrameLayout root, int reactNativeViewId) {
        // The per-frame layout loop starts here, before the nickname lookup, which may complete
        // later in a callback.
        ViewGroup parentView = root.findViewById(reactNativeViewId);
        setupLayout(parentView);

        // A user already in the local store skips the network fetch, and the fragment is built
        // right away.
        UserInfo info = UserDbManager.getInstance().getUser(userName);
        if (info == null) {
            EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{userName}, new EMValueCallBack<Map<String, EMUserInfo>>() {
                @Override
                public void onSuccess(Map<String, EMUserInfo> map) {
                    if (map != null && map.size() > 0) {
                        Iterator<String> iterator = map.keySet().iterator();
                        List<UserInfo> list = new ArrayList<>();
                        while (iterator.hasNext()) {
                            EMUserInfo userInfo = map.get(iterator.next());
                            // Null entries are skipped. updateTitle runs once for each remaining
                            // entry, and each run builds and commits a new fragment, so the
                            // fragment for the last entry is the one left in the container.
                            if (userInfo != null) {

                                UserInfo imUserInfo = new UserInfo(userInfo.getUserId(), userInfo.getNickname(), userInfo.getAvatarUrl(), userInfo.getExt());
                                list.add(imUserInfo);
                                updateTitle(root, reactNativeViewId, imUserInfo);
                            }
                        }
                        // Stores the fetched users, so a later createFragment for the same id
                        // takes the local path.
                        UserDbManager.getInstance().insertUsers(list);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    updateTitle(root, reactNativeViewId, new UserInfo(userName, userName, null, null));
                }
            });
        } else {

            updateTitle(root, reactNativeViewId, info);
        }


    }

    /**
     * Builds the fragment arguments, sends the title to JS, attaches the listeners and commits the
     * fragment into the container with the given id, replacing any fragment already there.
     */
    private void updateTitle(FrameLayout root, int reactNativeViewId, UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", userName);
        // Maps chatType to the int the fragment receives: Chat gives 1, GroupChat gives 2,
        // ChatRoom gives 3, DiscussionGroup and HelpDesk also give 2, and anything unmatched gives
        // 1. For example, "ChatRoom" yields 3.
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
        bundle.putBoolean("isRoaming", true);
        chatFragment = new ChatFragment();
        // The current activity must be a FragmentActivity, both for this cast and for the
        // transaction at the end.
        FragmentActivity currentActivity = (FragmentActivity) reactContext.getCurrentActivity();
        WritableMap params = Arguments.createMap();
        // The title is the nickname; after a failed fetch this is the user id.
        params.putString("title", userInfo.getNickname());
        MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_TITLE_UPDATE, params);
        chatFragment.setArguments(bundle);
        chatFragment.setOnChatLayoutListener(new OnChatLayoutListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                try {
                    // Only custom messages with the event goods_card and a non-empty stockCode are
                    // handled here. For those, stockCode and cmd go to JS as onClickCustomMessage
                    // and the method returns true. All other cases return false, including an
                    // exception while reading the body, such as a null event.
                    if (message.getType() == EMMessage.Type.CUSTOM) {
                        EMCustomMessageBody customBody = (EMCustomMessageBody) message.getBody();
                        if (customBody != null && customBody.event().equals("goods_card")) {
                            String stockCode = customBody.getParams().get("stockCode");
                            String cmd = customBody.getParams().get("cmd");
                            if (TextUtils.isEmpty(stockCode)) {
                                return false;
                            }
                            WritableMap params = Arguments.createMap();
                            params.putString("stockCode", stockCode);
                            params.putString("cmd", cmd);
                            MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("onClickCustomMessage", params);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return false;

            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                return false;
            }

            @Override
            public void onUserAvatarClick(String username) {
                // Forwards the tapped user's id to JS under the key userID.
                WritableMap params = Arguments.createMap();
                params.putString("userID", username);
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(EVENT_NAME_ONCLICK, params);
            }

            @Override
            public void onUserAvatarLongClick(String username) {

            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {

            }

            @Override
            public void onChatError(int code, String errorMsg) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });
        chatFragment.setKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Only the keyboard appearing is reported to JS. The payload is an empty string,
                // and the height is not passed on.
                MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("IMMessageBeginEditing", "");
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // The fragment tag is the container id as a string. commit throws IllegalStateException if
        // the activity has already saved its state.
        currentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        reactNativeViewId,
                        chatFragment,
                        String.valueOf(reactNativeViewId))
                .commit();
    }

    // Re-measures and lays out the view on every frame while it is attached to a window.
    public void setupLayout(View view) {
        // Each call registers a callback that reposts itself until the view leaves the window.
        // Calling this again adds a second loop rather than replacing the first.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // Fires the tree's global-layout listeners after each manual pass, so code
                // watching layout changes sees the new bounds.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void manuallyLayoutChildren(View view) {
        // Width comes from the width prop, while height is derived from the screen. With a 2000 px
        // screen, marginTop 100 and a 120 px navigation bar, the view is measured at 1780 px tall
        // and laid out from y 100 to y 2000.
        int width = propWidth;
        int bottomBarHeight = 0;
        if (ScreenUtil.checkDeviceHasNavigationBar()) {
            bottomBarHeight = ScreenUtil.getNavigationBarHeight();
        }
        int height = ScreenUtil.getScreenHeight() - marginTop - bottomBarHeight;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, marginTop, width, ScreenUtil.getScreenHeight());
    }
}
