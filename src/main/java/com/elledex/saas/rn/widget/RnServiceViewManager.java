/*
 * Puts a customer-service chat fragment inside a React Native view named RnServiceView, driven by
 * three numbered commands from JavaScript. The create command marks the service as active in
 * SpUtils, registers the cached user with Unicorn and attaches the chat fragment to the
 * container whose id JavaScript passes. The sendGoods command formats an order map as text and
 * sends it into the current session, and quitService destroys the fragment and restores
 * notifications. Width, height and top margin arrive as style props and are stored on the manager,
 * and a per-frame callback lays the container out by hand, shrinking it by the keyboard height
 * while the soft keyboard is shown.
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
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.hyphenate.easeui.utils.SoftKeyBoardListener;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.entity.UserMsg;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服
 */
public class RnServiceViewManager extends ViewGroupManager<FrameLayout> {
    /**
     * JavaScript uses this name for the view, and getName returns it.
     */
    public static final String REACT_CLASS = "RnServiceView";

    /**
     * Both event names are exported as direct events whose registrationName equals the name
     * itself.
     */
    private static final String EVENT_NAME_ONCLICK = "onClickUserAvatar";
    private static final String EVENT_TITLE_UPDATE = "onTitleUpdate";

    /**
     * Kept from construction to build LinearLayouts and to reach the current activity, which
     * createFragment casts to FragmentActivity.
     */
    ReactApplicationContext reactContext;
    /**
     * Set by createFragment, and sendGoods does nothing while it is still null.
     */
    ServiceMessageFragment serviceFragment;

    public RnServiceViewManager(ReactApplicationContext context) {
        reactContext = context;
    }

    /**
     * Lets repeated show or hide callbacks relayout only once per change, and tells
     * manuallyLayoutChildren whether to subtract keyboardHeight.
     */
    private boolean isSoftKeyOpened = false;

    /**
     * 初始化
     *
     * @param view      view
     * @param containerId containerId
     */
    public void createFragment(FrameLayout view, int containerId) {
        // containerId is the first argument of the create command and must resolve to a view
        // inside the root, because both the layout loop and the keyboard listener use it.
        final ViewGroup viewGroup = view.findViewById(containerId);
        this.parentView = viewGroup;
        setupLayout(viewGroup);

        // The listener is attached to the root view, so keyboard changes anywhere in the window
        // are seen.
        keyBoardListener = new SoftKeyBoardListener(viewGroup.getRootView());
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // The listener acts only on a change from open to closed: it stores the reported
                // height and posts a new layout callback for parentView.
                if (isSoftKeyOpened) {
                    isSoftKeyOpened = false;
                    keyboardHeight = height;
                    setupLayout(parentView);
                }
            }

            @Override
            public void keyBoardShow(int height) {
                // It acts only on a change from closed to open, storing the keyboard height that
                // manuallyLayoutChildren then subtracts.
                if (!isSoftKeyOpened) {
                    isSoftKeyOpened = true;
                    keyboardHeight = height;
                    setupLayout(parentView);
                }
            }
        });
        // 初始化聊天窗口
        ConsultSource source = new ConsultSource("示例应用", "示例应用", "custom information string");
        LinearLayout linearLayout = new LinearLayout(reactContext);
        view.addView(linearLayout);

        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        // userId and data are filled only when cached user_msg JSON parses to a UserMsg; otherwise
        // an empty YSFUserInfo is sent.
        String userStr = SpUtils.getString("user_msg");
        if (!TextUtils.isEmpty(userStr)) {
            UserMsg userMsg = GsonUtils.jsonToObj(userStr, UserMsg.class);
            if (userMsg != null) {
                // The fields are set only when the cached user has an empty avatar.
                if (TextUtils.isEmpty(userMsg.getAvatar())) {
                    ysfUserInfo.userId = userMsg.getId();
                    // Builds a JSON array of key/value entries by string concatenation, with the
                    // phone used as both nickname and phone.
                    String data =
                            "[\n" +
                                    "    {\"key\":\"nickname\", \"value\":\"" + userMsg.getPhone() + "\"}," +
                                    "\n" +
                                    "    {\"key\":\"phone\", \"value\":\"" + userMsg.getPhone() + "\"}," +
                                    "\n" +
                                    "]";
                    ysfUserInfo.data = data;
                }
            }
        }

        // 将用户信息设置到sdk中
        Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LogUtil.i("设置信息成功");
            }

            @Override
            public void onFailed(int code) {
                LogUtil.i("异常" + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.i(exception.getMessage());
            }
        });

        // 将fragment放入到容器中
        serviceFragment = Unicorn.newServiceFragment("", source, new LinearLayout(reactContext));

        ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction()
                .replace(containerId, serviceFragment, String.valueOf(containerId)).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        // Maps the command names used by JavaScript to the ids that receiveCommand switches on,
        // for example "sendGoods" to 1.
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)
                .put(COMMAND_SEND_GOODS_NAME, COMMAND_SEND_GOODS)
                .put(COMMAND_QUIT_NAME, COMMAND_QUIT)
                .build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put(EVENT_NAME_ONCLICK, MapBuilder.of("registrationName", EVENT_NAME_ONCLICK))
                .put(EVENT_TITLE_UPDATE, MapBuilder.of("registrationName", EVENT_TITLE_UPDATE))
                .build();
    }

    /**
     * parentView is the container laid out every frame; the size fields come from setStyle and
     * keyboardHeight comes from the keyboard listener.
     */
    private ViewGroup parentView;
    private int propWidth;
    private int propHeight;
    private int keyboardHeight;
    private int marginTop;

    /**
     * Measures and places the view at exact sizes, outside normal layout. Example: width 1080,
     * height 2000, marginTop 100 and keyboard 800 open give 1080x1100 placed from y 100 to 1200,
     * while with the keyboard closed it is 1080x1900 from y 100 to 2000.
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

    /**
     * The order of names fixes the index: 0 is width, 1 is height and 2 is marginTop. The values
     * live on the manager, so every view of this manager shares them.
     */
    @ReactPropGroup(names = {ViewProps.WIDTH, ViewProps.HEIGHT, ViewProps.MARGIN_TOP}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        if (index == 0) {
            propWidth = value;
        }
        if (index == 1) {
            propHeight = value;
        }
        if (index == 2) {
            marginTop = value;
        }
    }

    SoftKeyBoardListener keyBoardListener;

    /**
     * Each frame the callback lays the view out, fires global layout listeners so the fragment
     * sees the new bounds, then reposts itself while the view is attached to a window, so it runs
     * on every later frame until the view is unmounted.
     */
    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                if (view.isAttachedToWindow()) Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        // A plain FrameLayout, and the chat content is attached later by the create command.
        return new FrameLayout(reactContext);
    }

    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_CREATE_NAME = "create";

    public static final int COMMAND_SEND_GOODS = 1;
    public static final String COMMAND_SEND_GOODS_NAME = "sendGoods";

    public static final int COMMAND_QUIT = 2;
    public static final String COMMAND_QUIT_NAME = "quitService";

    private HashMap<String, String> goodsParams = new HashMap<>();

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);

        // commandId must be the numeric id from getCommandsMap as a string, because a non-numeric
        // value makes parseInt throw NumberFormatException.
        int command = Integer.parseInt(commandId);

        switch (command) {
            case COMMAND_CREATE:
                // The service state and a count of 0 are stored before EventMsg(109) is posted, so
                // subscribers read the new values, and notifications stay off while the chat is
                // open.
                SpUtils.putBoolean("service_statue", true);
                SpUtils.putInt("service_num", 0);
                EventBusUtils.post(new EventMsg(109));
                Unicorn.toggleNotification(false);
                // The first argument is the container id used to look up and attach the fragment.
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_SEND_GOODS:
                LogUtil.i("发送订单");
                if (serviceFragment != null) {
                    // Returns quietly when no order map is passed.
                    if (args.getMap(0) == null) {
                        return;
                    }
                    ReadableNativeMap map=(ReadableNativeMap) args.getMap(0);
                    // 发送订单消息
                    if (map == null) {
                        return;
                    }
                    StringBuffer strBuffer = new StringBuffer();
                    // Each field goes on its own line as label, full-width colon and value; for
                    // example order_id A1 and status paid give "订单编号：A1\n状态：paid\n" and so on.
                    strBuffer.append("订单编号：" + map.getString("order_id")).append("\n").append("状态：" + map.getString("status"))
                            .append("\n").append("客户昵称：" + map.getString("nick_name")).append("\n").append("手机号：" + map.getString("phone"))
                            .append("\n").append("类目：" + map.getString("category_name")).append("\n").append("品牌：" + map.getString("brand_name"))
                            .append("\n").append("款式：" + map.getString("shape"));

                    // The text goes to the session id that UnicornMessageBuilder reports.
                    MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), strBuffer.toString()));

                }
                break;
            case COMMAND_QUIT:
                // Reverses create: the fragment is taken out of the FragmentManager, the keyboard
                // listener no longer relays out the container, notifications are turned back on,
                // service_statue becomes false and the same event is posted, but service_num is
                // left as it is.
                serviceFragment.onDestroy();
                ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction()
                        .remove(serviceFragment).commitAllowingStateLoss();
                keyBoardListener.setOnSoftKeyBoardChangeListener(null);
                Unicorn.toggleNotification(true);
                SpUtils.putBoolean("service_statue", false);
                EventBusUtils.post(new EventMsg(109));
                break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
