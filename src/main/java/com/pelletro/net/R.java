package com.pelletro.net;

public final class R {
    private R() {
    }

    public static final class string {
        public static int http_host = 2131886286;
        public static int network_error_msg = 2131886416;

        private string() {
        }
    }
}
