// Stand-in for the number-auth SDK's page settings (a sign-in service that cannot run here).
// The stand-in shows no login page, so the builder only takes the settings the app passes.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AuthUIConfig {

    /**
     * Each setter here ignores its argument and just returns the same builder, so chained calls
     * compile and run but change nothing; in the SDK the builder keeps these values and uses them
     * to style its login page and privacy alert.
     */
    public static class Builder {
        public Builder setPackageName(String value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setSwitchAccText(String value) { return this; }
        public Builder setPrivacyBefore(String value) { return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setPrivacyAlertTitleContent(String value) { return this; }
        public Builder setPrivacyAlertBefore(String value) { return this; }
        public Builder setPrivacyAlertBtnContent(String value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) { return this; }
        public Builder setAppPrivacyTwo(String a, String b) { return this; }
        public Builder setAppPrivacyThree(String a, String b) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return this; }
        public Builder setPrivacyAlertMaskAlpha(float value) { return this; }
        public Builder setPrivacyAlertCloseImagDrawable(Drawable value) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) { return this; }
        public Builder setPrivacyAlertCloseScaleType(ImageView.ScaleType value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSizeDp(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setScreenOrientation(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnTextSizeDp(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setSwitchOffsetY(int value) { return this; }
        public Builder setSwitchAccTextColor(int value) { return this; }
        public Builder setSwitchAccTextSizeDp(int value) { return this; }
        public Builder setPrivacyOffsetY_B(int value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setPrivacyMargin(int value) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertAlignment(int value) { return this; }
        public Builder setPrivacyAlertWidth(int value) { return this; }
        public Builder setPrivacyAlertHeight(int value) { return this; }
        public Builder setPrivacyAlertCloseImgWidth(int value) { return this; }
        public Builder setPrivacyAlertCloseImgHeight(int value) { return this; }
        public Builder setPrivacyAlertContentTextSize(int value) { return this; }
        public Builder setPrivacyAlertContentColor(int value) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int value) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return this; }
        public Builder setPrivacyAlertTwoColor(int value) { return this; }
        public Builder setPrivacyAlertThreeColor(int value) { return this; }
        public Builder setPrivacyAlertOperatorColor(int value) { return this; }
        public Builder setPrivacyAlertBtnTextSize(int value) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
        public Builder setPrivacyAlertBtnWidth(int value) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int value) { return this; }
        /**
         * Always returns a new, empty AuthUIConfig that holds none of the values passed to the
         * setters, unlike the SDK, whose config carries them to the auth page.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
