// Stand-in for the China Mobile one-click sign-in SDK's authorization page theme. The stand-in
// shows no authorization page, so the settings are only accepted.
package com.cmic.gen.sdk.view;

public class GenAuthThemeConfig {

    public static class Builder {

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            return this;
        }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig();
        }
    }
}
