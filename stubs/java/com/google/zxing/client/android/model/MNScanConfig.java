// Stand-in for the MNScan QR scanner library's scan page settings (see MNScanManager). The
// stand-in shows no scan page, so the builder keeps none of them.
package com.google.zxing.client.android.model;

/**
 * Every Builder setter ignores its argument and returns the same builder, and builder() returns a
 * new config holding nothing, whereas the library's builder carries each setting into the config
 * its scan page reads.
 */
public class MNScanConfig {

    public enum ZoomControllerLocation {
        Bottom
    }

    public enum LaserStyle {
        Line
    }

    public static class Builder {

        public Builder isShowVibrate(boolean show) {
            return this;
        }

        public Builder isShowBeep(boolean show) {
            return this;
        }

        public Builder isShowPhotoAlbum(boolean show) {
            return this;
        }

        public Builder isShowLightController(boolean show) {
            return this;
        }

        public Builder setScanHintText(String text) {
            return this;
        }

        public Builder setScanHintTextColor(String color) {
            return this;
        }

        public Builder setScanHintTextSize(int size) {
            return this;
        }

        public Builder setScanColor(String color) {
            return this;
        }

        public Builder isShowZoomController(boolean show) {
            return this;
        }

        public Builder setZoomControllerLocation(ZoomControllerLocation location) {
            return this;
        }

        public Builder setLaserStyle(LaserStyle style) {
            return this;
        }

        public Builder setBgColor(String color) {
            return this;
        }

        public Builder setGridScanLineColumn(int column) {
            return this;
        }

        public Builder setGridScanLineHeight(int height) {
            return this;
        }

        public Builder setScanFrameHeightOffsets(int offsets) {
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreen) {
            return this;
        }

        public Builder isShowResultPoint(boolean show) {
            return this;
        }

        public Builder setResultPointConfigs(int size, int strokeWidth, int stroke, String strokeColor, String color) {
            return this;
        }

        public Builder setStatusBarConfigs(String color, boolean dark) {
            return this;
        }

        public Builder setSupportMultiQRCode(boolean support) {
            return this;
        }

        public MNScanConfig builder() {
            return new MNScanConfig();
        }
    }
}
