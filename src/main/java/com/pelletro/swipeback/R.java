package com.pelletro.swipeback;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int SwipeBackLayoutStyle = 0x7f010000;
        public static int directionMode = 0x7f010198;
        public static int isSwipeFromEdge = 0x7f010289;
        public static int maskAlpha = 0x7f010318;
        public static int swipeBackFactor = 0x7f0104e5;
    }

    public static final class id {
        private id() {
        }

        public static int bottom = 0x7f0a009a;
        public static int left = 0x7f0a01e2;
        public static int right = 0x7f0a02b6;
        public static int top = 0x7f0a035d;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int shadow_bottom = 0x7f0f0014;
        public static int shadow_left = 0x7f0f0015;
        public static int shadow_right = 0x7f0f0016;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] SwipeBackLayout = {
                0x7f010198,
                0x7f010289,
                0x7f010318,
                0x7f0104e5
        };
        public static int SwipeBackLayout_directionMode = 0;
        public static int SwipeBackLayout_isSwipeFromEdge = 1;
        public static int SwipeBackLayout_maskAlpha = 2;
        public static int SwipeBackLayout_swipeBackFactor = 3;
    }
}
