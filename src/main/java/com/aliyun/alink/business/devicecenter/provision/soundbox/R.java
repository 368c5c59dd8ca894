package com.aliyun.alink.business.devicecenter.provision.soundbox;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int ap_error = 2131820643;

        public static final int app_in_background = 2131820651;

        public static final int auth_model_is_empty = 2131820663;

        public static final int deivce_connect_5g_network_error = 2131820822;

        public static final int device_auth_failed = 2131820826;

        public static final int device_blue_service_exception = 2131820827;

        public static final int device_config_success = 2131820828;

        public static final int device_connect_gateway_timeout = 2131820829;

        public static final int device_dhcp_timeout = 2131820830;

        public static final int device_find_network_error = 2131820831;

        public static final int device_has_already_bind_error = 2131820832;

        public static final int device_network_reprovison_error = 2131820833;

        public static final int device_open_dncp_failed = 2131820835;

        public static final int device_scan_network_failed = 2131820836;

        public static final int device_wait_password_timeout = 2131820837;

        public static final int fetch_auth_code_too_many_times = 2131820855;

        public static final int fetch_auth_info_too_many_times = 2131820856;

        public static final int genie_box_scan_result_error = 2131820865;

        public static final int genie_unknown_error = 2131820866;

        public static final int password_error = 2131821026;

        public static final int provision_exception = 2131821094;

        public static final int query_provision_result_timeout = 2131821095;

        public static final int receive_accs_but_query_auth_result_failed = 2131821103;

        public static final int user_cancel_provision = 2131821277;
    }


}
