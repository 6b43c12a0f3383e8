/*
 * Shows a custom chat message as a card with a message line, title, extra text, goods image and a
 * formatted peer price, all read from the message's string params. It uses the sent or received
 * layout by direction, and onSetUpView fills the views that onFindViewById stored. The card is
 * filled only when the custom body has a non-empty event.
 */
package com.elledex.saas.im.goodsInside;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.elledex.saas.ui.widget.ImageCustom;
import com.elledex.saas.utils.PriceUtils;
import com.elledex.saas.R;

import java.util.HashMap;

public class ChatRowCard extends EaseChatRow {

    private TextView messageView;
    private TextView titleView;
    private TextView peerPriceView;
    private TextView msgView;
    private ImageCustom goodsImageView;


    public ChatRowCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Both layouts must contain every id looked up in onFindViewById, since the casts there do
        // not check which layout was inflated.
        inflater.inflate(isSender ? R.layout.ease_row_sent_message_goods_inside : R.layout.ease_row_received_message_goods_inside, this);
    }

    @Override
    protected void onFindViewById() {
        messageView = findViewById(R.id.tv_message);
        titleView = findViewById(R.id.tv_title);
        peerPriceView = findViewById(R.id.tv_price);
        msgView = findViewById(R.id.tv_msg);
        goodsImageView = findViewById(R.id.iv_goods_image);
    }

    @Override
    protected void onSetUpView() {
        // Non-custom messages return before the body cast, so the cast below always sees a custom
        // body.
        if (message.getType() != EMMessage.Type.CUSTOM) {
            return;
        }
        try {

            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();

            String eventId = body.event();

            // A null or empty event ends setup before the views are touched, so they keep whatever
            // text they already hold.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }

            HashMap<String, String> msgBody = (HashMap<String, String>) body.getParams();

            // With no params map the views are not filled.
            if (msgBody != null) {
                messageView.setText(msgBody.get("message"));
                titleView.setText(msgBody.get("title"));
                msgView.setText(msgBody.get("msg"));
                goodsImageView.setImageURI(msgBody.get("goods_image"), getContext());
                peerPriceView.setText(PriceUtils.formatPrice(msgBody.get("peer_price")));
            }

            // The event and params are written at error level with the "logutil" tag.
            Log.e("logutil","消息内容"+eventId);
            Log.e("logutil","消息内容"+msgBody.toString());


        } catch (Exception e) {
            // Exceptions are only printed, so a failure partway leaves the earlier views filled
            // and the later ones unchanged.
            e.printStackTrace();
        }

    }

}
