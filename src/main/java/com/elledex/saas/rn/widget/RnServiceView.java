/*
 * Exposes a Unicorn customer-service chat to React Native inside a FrameLayout container. The
 * create command marks the service as active in shared preferences and turns Unicorn notifications
 * off. It then calls createFragment, which starts a per-frame manual layout loop, attaches a
 * keyboard listener that shrinks the laid-out area while the keyboard is open, registers the
 * stored user with Unicorn and commits a ServiceMessageFragment. sendGoods posts an order summary
 * as a text message into the current session. quitService removes the fragment and restores the
 * notification and preference state that create changed.
 */
package com.elledex.saas.rn.widget;

import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.hyphenate.easeui.utils.SoftKeyBoardListener;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.entity.UserMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.SpUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.HashMap;
import java.util.Map;

public class RnServiceView extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnServiceView";
    private static final String EVENT_NAME_ONCLICK = "onClickUserAvatar";
    private static final String EVENT_TITLE_UPDATE = "onTitleUpdate";
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_SEND_GOODS = 1;
    public static final String COMMAND_SEND_GOODS_NAME = "sendGoods";
    /**
     * Quit undoes what create set up, so create must be sent first.
     */
    public static final int COMMAND_QUIT = 2;
    public static final String COMMAND_QUIT_NAME = "quitService";
    private int propWidth;
    private int propHeight;
    private int marginTop;
    /**
     * Height from the last keyboard show or hide transition. The layout applies it only while
     * isSoftKeyOpened is true.
     */
    private int keyboardHeight;
    /**
     * Guards the keyboard callbacks, so a repeated show or hide report only acts on the first
     * transition.
     */
    private boolean isSoftKeyOpened = false;
    ServiceMessageFragment serviceFragment;
    SoftKeyBoardListener keyBoardListener;
    /**
     * The container found in createFragment; the keyboard callbacks run setupLayout on it again.
     */
    private ViewGroup parentView;
    ReactApplicationContext reactContext;
    private HashMap<String, String> goodsParams = new HashMap<>();

    public RnServiceView(ReactApplicationContext reactContext) {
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
                .put(COMMAND_QUIT_NAME, COMMAND_QUIT)
                .build();
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        int command = Integer.parseInt(commandId);
        switch (command) {
            case COMMAND_CREATE:
                // Sets the service flag, resets the counter in preferences and posts an EventMsg
                // with code 109. quitService clears the flag and posts the same code.
                SpUtils.putBoolean("service_statue", true);
                SpUtils.putInt("service_num", 0);
                EventBusUtils.post(new EventMsg(109));
                // Unicorn notifications stay off while this screen is open, and quitService turns
                // them back on.
                Unicorn.toggleNotification(false);
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_SEND_GOODS:
                LogUtil.e("发送订单");
                if (serviceFragment != null) {
                    if (args.getMap(0) == null) {
                        return;
                    }
                    ReadableNativeMap map = (ReadableNativeMap) args.getMap(0);
                    if (map == null) {
                        return;
                    }

                    // Joins seven order fields from the JS map into one labelled line each, in
                    // this order: order_id, status, nick_name, phone, category_name, brand_name,
                    // shape. The text goes to the current Unicorn session as a plain text message.
                    // Nothing is sent before create has set serviceFragment.
                    StringBuffer stringBuffer = new StringBuffer()
                            .append("订单编号：" + map.getString("order_id"))
                            .append("\n状态：" + map.getString("status"))
                            .append("\n客户昵称：" + map.getString("nick_name"))
                            .append("\n手机号：" + map.getString("phone"))
                            .append("\n类目：" + map.getString("category_name"))
                            .append("\n品牌：" + map.getString("brand_name"))
                            .append("\n款式：" + map.getString("shape"));
                    MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), stringBuffer.toString()));
                }
                break;
            case COMMAND_QUIT:
                // Quit requires an earlier create, because serviceFragment is null before that.
                // onDestroy is called directly, the fragment is taken out of the FragmentManager
                // and the keyboard listener no longer relays out the container.
                serviceFragment.onDestroy();
                ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction().remove(serviceFragment).commitAllowingStateLoss();
                keyBoardListener.setOnSoftKeyBoardChangeListener(null);
                Unicorn.toggleNotification(true);
                SpUtils.putBoolean("service_statue", false);
                EventBusUtils.post(new EventMsg(109));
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
     * Index 0, 1 and 2 follow the names array: width, height and marginTop. Here, unlike the chat
     * view, height drives the layout.
     */
    @ReactPropGroup(names = {"width", "height", "marginTop"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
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
     * Set-up order: start the layout loop on the container, attach the keyboard listener to the
     * window's root view, register the user with Unicorn, then commit the fragment into the
     * container with the given id.
     */
    public void createFragment(FrameLayout root, int reactNativeViewId) {
        parentView = root.findViewById(reactNativeViewId);
        setupLayout(parentView);
        keyBoardListener = new SoftKeyBoardListener(parentView.getRootView());
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                // On each open or close transition the flag flips and setupLayout runs again. This
                // starts another frame loop alongside the one from createFragment.
                if (!isSoftKeyOpened) {
                    isSoftKeyOpened = true;
                    keyboardHeight = height;
                    setupLayout(parentView);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (isSoftKeyOpened) {
                    isSoftKeyOpened = false;
                    keyboardHeight = height;
                    setupLayout(parentView);
                }
            }
        });
        ConsultSource source = new ConsultSource("示例商城", "示例商城", "custom information string");
        // An empty LinearLayout is added to root, and nothing else in this class refers to it.
        LinearLayout view = new LinearLayout(reactContext);
        root.addView(view);
        YSFUserInfo userInfo = new YSFUserInfo();
        // User details come from the JSON saved under user_msg. userId and data are filled only
        // when that record parses and its avatar is empty; otherwise an empty YSFUserInfo is
        // registered. The phone number fills both the nickname and the phone entries of data.
        String userStr = SpUtils.getString("user_msg");
        if (!TextUtils.isEmpty(userStr)) {
            UserMsg userMsg = GsonUtils.jsonToObj(userStr, UserMsg.class);
            if (userMsg != null && TextUtils.isEmpty(userMsg.getAvatar())) {
                userInfo.userId = userMsg.getId();
                userInfo.data = "[\n" +
                        "    {\"key\":\"nickname\", \"value\":\"" + userMsg.getPhone() + "\"},\n" +
                        "    {\"key\":\"phone\", \"value\":\"" + userMsg.getPhone() + "\"},\n" +
                        "]";
            }
        }
        // The callbacks only log the outcome, and the fragment is created without waiting for
        // them.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LogUtil.e("设置信息成功");

            }

            @Override
            public void onFailed(int code) {
                LogUtil.e("异常" + code);

            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.e(exception.getMessage());

            }
        });
        // Created with an empty title, the source built above and a new LinearLayout.
        serviceFragment = Unicorn.newServiceFragment("", source, new LinearLayout(reactContext));
        FragmentActivity currentActivity = (FragmentActivity) reactContext.getCurrentActivity();
        // commitAllowingStateLoss lets the transaction proceed even after the activity has saved
        // its state, where commit would throw.
        currentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        reactNativeViewId,
                        serviceFragment,
                        String.valueOf(reactNativeViewId))
                .commitAllowingStateLoss();
    }

    // Re-measures and lays out the view on every frame while it is attached to a window.
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // Fires global-layout listeners after each manual pass, so observers of the tree
                // see the new bounds.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * Fills width by height from the props, starting marginTop from the top, and raises the bottom
     * edge by the keyboard height while the keyboard is open. For width 1080, height 1800,
     * marginTop 100 and a 700 px keyboard, the view measures 1080 by 1000 and spans y 100 to 1100.
     * With the keyboard closed, it measures 1080 by 1700 and spans y 100 to 1800.
     */
    public void manuallyLayoutChildren(View view) {
        int width = propWidth;
        int height = propHeight;
        if (isSoftKeyOpened) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - keyboardHeight - marginTop, View.MeasureSpec.EXACTLY));
            view.layout(0, marginTop, width, height - keyboardHeight);

        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - marginTop, View.MeasureSpec.EXACTLY));
            view.layout(0, marginTop, width, height);
        }
    }
}
