/*
 * Renders a goods card message as a chat row. The base EaseChatRow inflates the layout and looks
 * up the views before onSetUpView fills them, so the title, degree and price text views and the
 * cover image must exist by then. onSetUpView copies the custom message params "title",
 * "stockCode", "fontPic", "degree" and "price" into a GoodsEntity. It then shows every field
 * except stockCode, loading fontPic as an image URL through GlideUtil.
 */
package com.elledex.saas.im;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.elledex.saas.R;
import com.elledex.saas.entity.GoodsEntity;
import com.elledex.saas.utils.GlideUtil;

import java.util.HashMap;

public class ChatRowCard extends EaseChatRow {


    private TextView tvTitle,tvDegree,tvPrice;
    private ImageView ivFontPic;


    public ChatRowCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Both the sent and received layouts must contain tv_title, tv_degree, tv_price and
        // iv_cover, because a missing view leaves its field null and setText then fails inside the
        // try below.
        inflater.inflate(isSender ? R.layout.ease_row_sent_chat: R.layout.ease_row_receive_chat, this);
    }

    @Override
    protected void onFindViewById() {
        tvTitle = findViewById(R.id.tv_title);
        tvDegree = findViewById(R.id.tv_degree);
        tvPrice = findViewById(R.id.tv_price);
        ivFontPic = findViewById(R.id.iv_cover);
    }

    @Override
    protected void onSetUpView() {
        // A non-custom message is skipped and the views are left untouched.
        if(message.getType() != EMMessage.Type.CUSTOM){
            return;
        }
        try {
            EMCustomMessageBody customMessageBody = (EMCustomMessageBody) message.getBody();
            // The cast requires getParams to return a HashMap, and a key that is missing comes
            // back as null and is passed on as-is.
            HashMap<String,String> params= (HashMap<String, String>) customMessageBody.getParams();
            GoodsEntity entity = new GoodsEntity();
            entity.setTitle(params.get("title"));
            entity.setStockCode(params.get("stockCode"));
            entity.setFontPic(params.get("fontPic"));
            entity.setDegree(params.get("degree"));
            entity.setPrice(params.get("price"));
            tvTitle.setText(entity.getTitle());
            tvDegree.setText(entity.getDegree());
            tvPrice.setText(entity.getPrice());
            GlideUtil.getInstance().setImgUrl(getContext(), entity.getFontPic(), ivFontPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
