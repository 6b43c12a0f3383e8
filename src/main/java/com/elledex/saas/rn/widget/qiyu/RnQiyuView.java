/*
 * Embeds a customer-service chat screen from the Unicorn SDK inside a React Native FrameLayout. JS
 * sets the staffId, userInfo, width and height props, then sends create with a container id.
 * createFragment registers user details with Unicorn, and only after that call succeeds does it
 * build the service fragment and place it into the container. From then on sendGoods posts an
 * order summary and sendMsg posts plain text into the current session. The destroy command stops
 * the per-frame layout loop and releases the fragment, while the width and height props size the
 * container on every frame.
 */
package com.elledex.saas.rn.widget.qiyu;

import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.entity.UserMsg;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import org.json.JSONObject;

import java.util.Map;

public class RnQiyuView extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "RnQiyuView";
    ReactApplicationContext reactContext;
    private static final String EVENT_NAME_ONCLICK = "onClickItem";
    public static final String COMMAND_CREATE_NAME = "create";
    public static final int COMMAND_CREATE = 0;
    public static final String COMMAND_SEND_GOODS_NAME = "sendGoods";
    public static final int COMMAND_SEND_GOODS = 1;
    public static final String COMMAND_DESTROY_NAME = "destroy";
    public static final int COMMAND_DESTROY = 2;
    public static final String COMMAND_SEND_MSG_NAME = "sendMsg";
    public static final int COMMAND_SEND_MSG = 3;

    /**
     * Container located by id during create; it is never reset, so the frame loop ends only when
     * destroy removes the callback.
     */
    private ViewGroup parentView;
    /**
     * Stays null until the Unicorn setUserInfo call succeeds, so sendGoods sent before then is
     * silently ignored.
     */
    ServiceMessageFragment serviceFragment;

    private int width;
    private int height;
    /**
     * 0 means no particular staff member is requested; any other value is copied into the consult
     * source.
     */
    private int staffId;
    /**
     * Raw user data from JS; when non-empty it is used as the registered data in place of the one
     * built from the cached profile.
     */
    private String userInfo;

    public RnQiyuView(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    /**
     * The fragment is created asynchronously. This method returns right after handing the user
     * info to Unicorn, and the transaction that places the fragment into viewId runs only in
     * onSuccess. On failure or exception only a log line is written and no fragment appears.
     */
    public void createFragment(FrameLayout view, final int viewId) {
        parentView = view.findViewById(viewId);
        setupLayout(parentView);

        // 创建咨询身份信息，开发者可以根据需要设置开发者自定义的来源页面、URL等
        ConsultSource source = new ConsultSource("示例服务", "示例服务", "custom information string");
        if (staffId != 0){
            // 设置指定的客服ID
            source.staffId = staffId;
        }

        LinearLayout linearLayout = new LinearLayout(reactContext);
        view.addView(linearLayout);


        YSFUserInfo userInfo = new YSFUserInfo();
        // The cached user_msg JSON decides the identity sent; if it is empty, parses to null or
        // has no avatar, an empty YSFUserInfo with no userId and no data is registered.
        String str = SpUtils.getString("user_msg");

        if (!TextUtils.isEmpty(str)){
            //让str序列化为bean
            UserMsg msg = GsonUtils.jsonToObj(str, UserMsg.class);
            if (msg != null && !TextUtils.isEmpty(msg.getAvatar())){
                userInfo.userId = msg.getId();

                if (TextUtils.isEmpty(this.userInfo)){
                    // Builds the data as a JSON array of key/value entries. JSONObject.quote
                    // escapes each value and wraps it in quotes, and String.valueOf turns a null
                    // field into the text null, so a nickname Tom becomes "value":"Tom".
                    userInfo.data =
                            "[\n" +
                                    "    {\"key\":\"real_name\", \"value\":" + JSONObject.quote(String.valueOf(msg.getNickname())) + "},\n" +
                                    "    {\"key\":\"avatar\", \"value\":" + JSONObject.quote(String.valueOf(msg.getAvatar())) + "},\n" +
                                    "    {\"key\":\"mobile_phone\", \"hidden\":false,\"value\":" + JSONObject.quote(String.valueOf(msg.getPhone())) + "},\n" +
                                    "]";
                }
                else{
                    userInfo.data =this.userInfo;
                }

            }

        }





        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Created only here, so the fragment exists only once the user identity is set;
                // the consult source carries the staffId chosen earlier.
                serviceFragment = Unicorn.newServiceFragment("",source,new LinearLayout(reactContext));
                FragmentTransaction transaction = ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(viewId, serviceFragment, String.valueOf(viewId)).commit();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d("异常"+code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.d(exception.getMessage());
            }
        });
    }



    @Nullable
    @Override
    public Map getCommandsMap() {
        return MapBuilder.builder()
                .put(COMMAND_CREATE_NAME, COMMAND_CREATE)
                .put(COMMAND_SEND_GOODS_NAME, COMMAND_SEND_GOODS)
                .put(COMMAND_DESTROY_NAME, COMMAND_DESTROY)
                .put(COMMAND_SEND_MSG_NAME, COMMAND_SEND_MSG)
                .build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Exports the direct event named onPush under the JS prop name liveTap.
        return MapBuilder.of("onPush", MapBuilder.of("registrationName", "liveTap"));
    }

    @ReactProp(name = "width")
    public void setWidth(FrameLayout view, Integer width) {
        this.width = width;
    }

    @ReactProp(name = "height")
    public void setHeight(FrameLayout view, Integer height) {
        this.height = height;
    }

    @ReactProp(name = "staffId")
    public void setStaffId(FrameLayout view, int staffId) {
        this.staffId = staffId;
    }

    @ReactProp(name = "userInfo")
    public void setUserInfo(FrameLayout view, String userInfo) {
        this.userInfo = userInfo;
    }
    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }


    public void setupLayout(View view) {
        Choreographer.getInstance().postFrameCallback(callback);
    }

    public void manuallyLayoutChildren(View view) {
        // Width is an upper bound and height is fixed, e.g. width 360 and height 640 let the
        // container be at most 360 wide and exactly 640 tall, then it is placed from (0,0) to
        // (360,640).
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    // Measures and lays out the fragment container again on every frame
    private Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Keeps re-posting itself while the container is known, so this runs every frame until
            // destroy removes it; dispatchOnGlobalLayout notifies the fragment's layout listeners
            // after each forced pass.
            if (parentView != null) {
                manuallyLayoutChildren(parentView);
                parentView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String command, @Nullable ReadableArray args) {
        super.receiveCommand(root, command, args);
        // The command arrives as the text of its number from getCommandsMap; create takes the
        // container id as its first argument.
        int commandId = Integer.parseInt(command);

        switch(commandId) {
            case COMMAND_CREATE:
                createFragment(root, args.getInt(0));
                break;
            case COMMAND_SEND_GOODS:
                LogUtil.d("发送订单");
                // Requires a created fragment and a map as the first argument; otherwise the
                // command is dropped with no reply to JS.
                if (serviceFragment == null){
                    return;
                }

                if (args.getMap(0) == null){
                    return;
                }

                ReadableMap map = args.getMap(0);
                if (map == null){
                    return;
                }

                // Joins the order_id, status, nick_name, phone, category_name, brand_name and
                // shape entries into one text with a labelled line each, then sends it as a text
                // message to the session returned by getSessionId.
                StringBuffer buffer = new StringBuffer();
                buffer.append("订单编号：" + map.getString("order_id"));
                buffer.append("\n状态：" + map .getString("status"));
                buffer.append("\n客户昵称：" + map.getString("nick_name"));
                buffer.append("\n手机号：" + map.getString("phone"));
                buffer.append("\n类目：" + map.getString("category_name"));
                buffer.append("\n品牌：" + map.getString("brand_name"));
                buffer.append("\n款式：" + map.getString("shape"));
                MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), buffer.toString()));

                break;
            case COMMAND_SEND_MSG:
                // Unlike sendGoods this does not wait for the fragment; a null or empty string is
                // skipped and any other text is sent unchanged to the current session.
                if (args.isNull(0)){
                    return;
                }
                String content = args.getString(0);
                if (TextUtils.isEmpty(content)){
                    return;
                }
                MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), content));
                break;
                case COMMAND_DESTROY:
                // Stops the frame loop first, then, if registration made a fragment, calls
                // onDestroy on it directly and takes it out of the fragment manager, and drops the
                // reference, so a later sendGoods is ignored until create runs again.
                Choreographer.getInstance().removeFrameCallback(callback);
                if (serviceFragment != null) {
                    serviceFragment.onDestroy();
                    ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager().beginTransaction().remove(serviceFragment).commit();
                }
                serviceFragment =null;
                break;
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
