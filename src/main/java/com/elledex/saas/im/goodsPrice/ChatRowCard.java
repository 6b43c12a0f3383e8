/*
 * Shows a custom chat message as a price card with a title, name, image, peer price and price,
 * taken from the message's string params. The sent or received layout is chosen by direction, and
 * the views that onFindViewById stored are filled in onSetUpView. Nothing is filled when the
 * body's event is empty or the params map is null.
 */
package com.elledex.saas.im.goodsPrice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.elledex.saas.ui.widget.ImageCustom;
import com.elledex.saas.utils.PriceUtils;
import com.elledex.saas.R;

import java.util.HashMap;

public class ChatRowCard extends EaseChatRow {

    private TextView titleView;
    private TextView nameView;
    private TextView peerPriceView;
    private TextView priceView;
    private ImageCustom imageView;

    public ChatRowCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_row_sent_message_goods_price : R.layout.ease_row_received_message_goods_price, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = findViewById(R.id.iv_goods_image);
        priceView = findViewById(R.id.tv_price);
        nameView = findViewById(R.id.tv_name);
        peerPriceView = findViewById(R.id.tv_peer_price);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void onSetUpView() {
        if (message.getType() != EMMessage.Type.CUSTOM) {
            return;
        }
        try {

            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            // The check returns before the params are read, so a custom message without an event
            // never changes the views.
            if (TextUtils.isEmpty(body.event())) {
                return;
            }

            HashMap<String, String> msgBody = (HashMap<String, String>) body.getParams();
            if (msgBody != null) {
                titleView.setText(msgBody.get("title"));
                nameView.setText(msgBody.get("name"));
                imageView.setImageURI(msgBody.get("img"), getContext());
                // Every literal ".00" is removed after formatting: if the formatted text is
                // "100.00" it shows "100", while "12.50" stays the same.
                peerPriceView.setText(PriceUtils.formatPrice(msgBody.get("peerPrice")).replace(".00",""));
                priceView.setText(PriceUtils.formatPrice(msgBody.get("price")).replace(".00",""));
            }

        } catch (Exception e) {
            // Exceptions, including a failed cast or a null view, are printed and the row stays
            // partly filled.
            e.printStackTrace();
        }

    }

}
