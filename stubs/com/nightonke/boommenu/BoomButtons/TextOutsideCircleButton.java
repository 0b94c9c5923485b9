// Stand-in for BoomMenu's TextOutsideCircleButton (not served): its builder keeps text and listener.
package com.nightonke.boommenu.BoomButtons;

public class TextOutsideCircleButton {

    public static class Builder {

        public String normalText;
        public OnBMClickListener listener;

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        /** The stand-in's menu shows no images. */
        public Builder normalImageRes(int normalImageRes) {
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
