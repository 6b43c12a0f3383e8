package com.elledex.saas.utils.update;

import android.content.Context;
import android.graphics.Color;

import com.elledex.saas.utils.update.entity.UpdateEntity;
import com.elledex.saas.utils.update.widget.UpdateDialog;

/**
 * The app updater: newBuild(context) sets up how the prompt looks, update(entity) shows it; the
 * prompt downloads the new apk and hands it to the system installer.
 */
public class XUpdate {
    private final Builder builder;

    private XUpdate(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public void update(UpdateEntity updateEntity) {
        new UpdateDialog(builder.context, updateEntity, builder.themeColor, builder.buttonTextColor,
                builder.topResId, builder.supportBackgroundUpdate).show();
    }

    public static class Builder {
        private final Context context;
        private boolean supportBackgroundUpdate;
        private int themeColor = Color.parseColor("#1A7CFF");
        private int buttonTextColor = Color.WHITE;
        private int topResId;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * true: the prompt also offers to go on downloading with the prompt closed.
         */
        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public Builder promptThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder promptButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        /**
         * The picture at the top of the prompt.
         */
        public Builder promptTopResId(int topResId) {
            this.topResId = topResId;
            return this;
        }

        public XUpdate build() {
            return new XUpdate(this);
        }
    }
}
