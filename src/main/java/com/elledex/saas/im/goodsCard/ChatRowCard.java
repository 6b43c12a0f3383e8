/*
 * Shows a custom chat message as a goods card, choosing the sent or received layout by direction
 * and keeping its views in fields that onSetUpView later fills. The setup reads the message's
 * string params into a GoodsEntity and fills the title, degree, price and image views from it. A
 * click on the llSms container sends an "onClickSMSTip" event to the React Native JavaScript side,
 * carrying the goods fields and the message id, recipient and sender.
 */
package com.elledex.saas.im.goodsCard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.GoodsEntity;
import com.elledex.saas.ui.widget.ImageCustom;
import com.elledex.saas.utils.ViewUtils;
import com.elledex.saas.utils.PriceUtils;
import com.elledex.saas.R;

import java.util.HashMap;

/**
 * 自定义消息的商品名片
 */
public class ChatRowCard extends EaseChatRow {

    private TextView titleView;
    private TextView degreeView;
    private TextView priceView;
    private ImageCustom fontPicView;
    private LinearLayout llSms;

    public ChatRowCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Both layouts must define the ids looked up in onFindViewById, because the same casts are
        // applied to either one.
        inflater.inflate(isSender ? R.layout.ease_row_sent_message_goods_card : R.layout.ease_row_received_message_goods_card, this);
    }

    @Override
    protected void onFindViewById() {
        titleView = findViewById(R.id.tv_title);
        degreeView = findViewById(R.id.tv_degree);
        priceView = findViewById(R.id.tv_price);
        fontPicView = findViewById(R.id.iv_goods_image);

        // llSms is null-checked because a layout may lack ll_sms, and then no background is set.
        llSms = findViewById(R.id.ll_sms);
        if (llSms != null) {
            llSms.setBackground(ViewUtils.getRoundRectDrawableFilled(context, 3, R.color.color_e0));
        }
    }

    @Override
    protected void onSetUpView() {
        // Any other message type leaves the views untouched, which also keeps the cast of the body
        // to EMCustomMessageBody below valid.
        if (message.getType() != EMMessage.Type.CUSTOM) {
            return;
        }

        // Any exception, such as a failed cast or a null view, is caught and printed, so the row
        // may show only the fields set before the failure.
        try {

            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();

            // A key missing from the params yields null, and that null goes unchanged into the
            // entity and the views.
            HashMap<String, String> msgBody = (HashMap<String, String>) body.getParams();

            // A new entity is built on each setup and is final, so the click listener captures the
            // goods of the message bound at that time.
            final GoodsEntity goods = new GoodsEntity();
            goods.setTitle(msgBody.get("title"));
            goods.setStockCode(msgBody.get("stockCode"));
            goods.setFontPic(msgBody.get("fontPic"));
            goods.setDegree(msgBody.get("degree"));
            // The price is stored already formatted, so the click event carries the formatted
            // text, not the raw value.
            goods.setPrice(PriceUtils.formatPrice(msgBody.get("price")));

            titleView.setText(goods.getTitle());
            degreeView.setText(goods.getDegree());
            priceView.setText(goods.getPrice());
            fontPicView.setImageURI(goods.getFontPic(), getContext());

            // The listener is replaced on every setup, so only the latest bound message's goods
            // are sent when the card is tapped.
            llSms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WritableMap params = Arguments.createMap();
                    params.putString("cmd", "goods_card");     //扫码商品
                    params.putString("degree", goods.getDegree());      //成色
                    params.putString("stockCode", goods.getStockCode());    //货号
                    params.putString("fontPic", goods.getFontPic());     //图片
                    params.putString("price", goods.getPrice());    //售价
                    // The message id, recipient and sender let the JavaScript side link the tap to
                    // its conversation and message; the title is not sent.
                    params.putString("messageId", message.getMsgId());
                    params.putString("to", message.getTo());
                    params.putString("sender", message.getFrom());
                    MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onClickSMSTip", params);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
