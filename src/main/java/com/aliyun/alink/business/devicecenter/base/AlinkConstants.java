/*
 * Holds the string and int constants shared across the device-center code: cloud HTTP API paths
 * with their version strings, CoAP method names, paths, port and addresses for talking to devices
 * on the local network, map keys for device info, logging and step timing, hotspot SSID prefixes,
 * cache keys and a few numeric limits. The class has no methods and no state beyond these fields;
 * other code reads them directly. The int and String fields are compile-time constants, so callers
 * compile the values into their own classes, and a changed value reaches them only when they are
 * rebuilt.
 */
package com.aliyun.alink.business.devicecenter.base;

public class AlinkConstants {

    /**
     * Each HTTP path is paired with a separate _VERSION string giving the API version sent with
     * it; the two are independent constants, so changing a path means checking its version too.
     */
    public static final String HTTP_PATH_GET_CIPHER = "/awss/cipher/get";
    public static final String HTTP_PATH_GET_CIPHER_VERSION = "1.0.8";

    public static final String HTTP_PATH_DEVICE_ERROR_UPLOAD = "/living/device/error/upload";
    public static final String HTTP_PATH_DEVICE_ERROR_UPLOAD_VERSION = "1.0.0";

    public static final String HTTP_PATH_CLOUD_ENROLLEE_DISCOVER = "/awss/enrollee/list/get";

    public static final String HTTP_PATH_TRIGGER_MESH_DISCOVER = "/living/awss/bt/mesh/gateway/discovery/trigger";
    public static final String HTTP_PATH_TRIGGER_MESH_DISCOVER_VERSION = "1.0.0";

    public static final String HTTP_PATH_GET_DISCOVERED_MESH_DEVICE = "/living/awss/bt/mesh/discovery/device/query";
    public static final String HTTP_PATH_GET_DISCOVERED_MESH_DEVICE_VERSION = "1.0.1";

    public static final String HTTP_PATH_MESH_TRIGGER_PROVISION = "/living/awss/bt/mesh/gateway/provision/trigger";
    public static final String HTTP_PATH_MESH_TRIGGER_PROVISION_VERSION = "1.0.0";

    public static final String HTTP_PATH_GET_MESH_PROVISION_RESULT = "/living/awss/bt/mesh/gateway/provision/task/get";
    public static final String HTTP_PATH_GET_MESH_PROVISION_RESULT_VERSION = "1.0.0";

    public static final String HTTP_PATH_CHECK_TOKEN = "/awss/token/check";
    public static final String HTTP_PATH_CHECK_TOKEN_VERSION = "1.0.9";
    /**
     * The plural tokens/check path is a distinct endpoint with its own version, not an alias of
     * token/check above; the same holds for enrollees/connect and enrollee/connect below.
     */
    public static final String HTTP_PATH_CHECK_TOKENS = "/awss/tokens/check";
    public static final String HTTP_PATH_CHECK_TOKENS_VERSION = "1.0.0";

    public static final String HTTP_PATH_ENROLLEES_CONNECT = "/awss/enrollees/connect";
    public static final String HTTP_PATH_ENROLLEES_CONNECT_VERSION = "1.0.0";
    public static final String HTTP_PATH_ENROLLEE_CONNECT = "/awss/enrollee/connect";
    public static final String HTTP_PATH_ENROLLEE_CONNECT_VERSION = "1.0.2";
    public static final String HTTP_PATH_SWITCH_MODE = "/awss/device/switchmode";
    public static final String HTTP_PATH_SWITCH_MODE_VERSION = "1.0.0";
    public static final String HTTP_PATH_ILOP_TOKEN_REQUEST = "/living/awss/token/create";
    public static final String HTTP_PATH_ILOP_TOKEN_REQUEST_VERSION = "1.0.0";
    /**
     * The two mtop entries are dotted API names rather than slash paths, and their versions have
     * two parts ("1.0") instead of three.
     */
    public static final String HTTP_PATH_MTOP_TOKEN_REQUEST = "mtop.alibaba.aicloud.iotBleCombo.getBindToken";
    public static final String HTTP_PATH_MTOP_TOKEN_REQUEST_VERSION = "1.0";
    /**
     * A map key, not a path, even though it sits among the HTTP paths.
     */
    public static final String KEY_EVENTNAME = "eventName";

    public static final String HTTP_PATH_ILOP_CHECK_BIND_TOKEN = "/living/awss/token/bind/get";
    public static final String HTTP_PATH_ILOP_CHECK_BIND_TOKEN_VERSION = "1.0.0";
    public static final String HTTP_PATH_MTOP_CHECK_BIND_TOKEN = "mtop.alibaba.aicloud.iotBleCombo.checkBindToken";
    public static final String HTTP_PATH_MTOP_CHECK_BIND_TOKEN_VERSION = "1.0";
    /**
     * Holds the same value "token" as KEY_TOKEN below, so both address the same entry in any map.
     */
    public static final String KEY_BIND_TOKEN = "token";

    // alink
    public static final int COAP_CHANNEL_PORT = 5683;
    /**
     * Sending and receiving use two different multicast group addresses; each must be used for its
     * named direction.
     */
    public static final String COAP_MULTICAST_SEND = "224.0.1.187";
    public static final String COAP_MULTICAST_RECV = "224.0.1.188";
    public static final String COAP_MULTICAST_HOTSPOT = "192.168.43.255";
    /**
     * CoAP method names are dotted; most have a slash path built as "/sys/" plus the method with
     * dots turned into slashes.
     */
    public static final String COAP_METHOD_SWITCH_AP = "awss.device.switchap";
    public static final String COAP_METHOD_AWSS_SAP_SWITCHAP = "awss.device.softap.switchap";
    /**
     * Worked example of that rule: awss.device.softap.switchap becomes
     * /sys/awss/device/softap/switchap.
     */
    public static final String COAP_PATH_AWSS_SAP_SWITCHAP = "/sys/awss/device/softap/switchap";
    public static final String COAP_METHOD_AWSS_CONNECTAP_GET = "awss.device.connectap.info.get";
    public static final String COAP_PATH_AWSS_CONNECTAP_GET = "/sys/awss/device/connectap/info/get";
    public static final String COAP_METHOD_NOTIFY_PROVISION_SUCCESS = "awss.event.connectap.notify";
    public static final String COAP_PATH_NOTIFY_PROVISION_SUCCESS = "/sys/awss/event/connectap/notify";
    public static final String COAP_METHOD_GET_WIFILIST = "awss.event.wifilist.get";
    /**
     * Breaks the rule above: the method awss.event.wifilist.get maps to /awss/event/wifilist/get
     * with no /sys prefix, so paths must be read from these constants, not derived.
     */
    public static final String COAP_PATH_AWSS_GET_WIFILIST = "/awss/event/wifilist/get";
    /**
     * Two families of device-info names exist, one with the awss prefix and one without, and each
     * has its own get and notify paths.
     */
    public static final String COAP_METHOD_GET_DEVICE_INFO = "device.info.get";
    public static final String COAP_METHOD_AWSS_GET_DEVICE_INFO = "awss.device.info.get";
    public static final String COAP_METHOD_DEVICE_INFO_NOTIFY = "device.info.notify";
    public static final String COAP_PATH_NOTIFY_DEVICE_INFO = "/sys/device/info/notify";
    public static final String COAP_PATH_GET_DEVICE_INFO = "/sys/device/info/get";
    public static final String COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY = "awss.device.info.notify";
    public static final String COAP_PATH_AWSS_NOTIFY_DEVICE_INFO = "/sys/awss/device/info/notify";
    public static final String COAP_PATH_AWSS_GET_DEVICE_INFO = "/sys/awss/device/info/get";
    public static final String COAP_METHOD_ROUTER_NOTIFY_EVENT = "awss.router.event.notification.get";
    public static final String COAP_PATH_AWSS_NOTIFY_ROUTER_EVENT = "/sys/awss/router/event/notification/get";

    // devices
    public static final String KEY_PRODUCT_ID = "productId";
    /**
     * Device-info map keys are mostly camelCase; ble_mac and passwd below are the exceptions, and
     * since string matching is case- and spelling-exact, they must be used exactly as written.
     */
    public static final String KEY_CATEGORY_KEY = "categoryKey";
    public static final String KEY_PRODUCT_KEY = "productKey";
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_IOTID = "deviceIotId";
    public static final String KEY_DEVICE_INFO = "deviceInfo";
    public static final String KEY_BSSID = "bssid";
    public static final String KEY_BLE_MAC = "ble_mac";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_XSSID = "xssid";
    public static final String KEY_PASSWORD = "passwd";
    public static final String KEY_APP_SSID = "apSsid";
    public static final String KEY_APP_BSSID = "apBssid";
    /**
     * A separator string kept among the keys, not a key itself.
     */
    public static final String COLON = ":";
    public static final String KEY_DEVICE_REGION_TYPE = "regionType";
    public static final String KEY_DEVICE_REGION_CONTENT = "regionContent";
    /**
     * The trailing hyphen is part of the value.
     */
    public static final String AWSS_PRE_TAG = "AWSS-";
    public static final String DEVICE_TYPE_GENIE_SOUND_BOX = "genieSoundBox";
    /**
     * "pk" and "productKey" are different keys; a map filled under one is not found under the
     * other.
     */
    public static final String KEY_PK = "pk";

    /**
     * In each subtype constant the number in the name equals the numeric suffix of the value, e.g.
     * _8 holds "ble_subtype_8"; the defined set is 1 to 4 and 8 to 12.
     */
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_1 = "ble_subtype_1";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_2 = "ble_subtype_2";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_3 = "ble_subtype_3";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_4 = "ble_subtype_4";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_8 = "ble_subtype_8";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_9 = "ble_subtype_9";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_10 = "ble_subtype_10";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_11 = "ble_subtype_11";
    public static final String DEVICE_TYPE_COMBO_SUBTYPE_12 = "ble_subtype_12";


    /**
     * Plain int codes compared by value; any new code must avoid 1 and 2.
     */
    public static final int PROVISION_PREPARE_SHOW_INPUT_PASSWD = 1;
    public static final int PROVISION_PREPARE_SHOW_OPEN_HOTSPOT = 2;

    // DcLog
    public static final String STATE = "state";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_PROVISION_STARTED = "provisionStarted";
    public static final String KEY_HAS_SIM = "hasSIM";
    public static final String KEY_IMAGE = "image";
    /**
     * The value is abbreviated to "pResult", unlike the name.
     */
    public static final String KEY_PROVISION_RESULT = "pResult";
    public static final String KEY_RANDOM = "random";
    public static final String KEY_IOT_AUTH = "iotAuth";
    public static final String KEY_APP_REPORT_DEVICE = "appReportDevices";
    /**
     * The AWSS_VER keys hold short lowercase mode names.
     */
    public static final String KEY_AWSS_VER_ROUTER = "router";
    public static final String KEY_AWSS_VER_SMART_CONFIG = "smartconfig";
    public static final String KEY_AWSS_VER_PHONE_AP = "ap";
    public static final String KEY_AWSS_VER_SOFT_AP = "softap";
    public static final String KEY_AWSS_VER_ZERO_CONFIG = "zconfig";
    /**
     * Holds the same value "type" as KEY_TYPE further down, so they collide in a shared map.
     */
    public static final String EVENT_KEY_TYPE = "type";
    public static final String KEY_LINKTYPE = "linkType";
    /**
     * Each link-type value is "alink" followed by the mode name, e.g. alinkSoftAp.
     */
    public static final String PROVISION_LINK_TYPE_ROUTER = "alinkRouter";
    public static final String PROVISION_LINK_TYPE_BROADCAST = "alinkBroadcast";
    public static final String PROVISION_LINK_TYPE_SOFT_AP = "alinkSoftAp";
    public static final String PROVISION_LINK_TYPE_ZERO = "alinkZero";
    public static final String PROVISION_LINK_TYPE_BREEZE = "alinkBreeze";
    public static final String PROVISION_LINK_TYPE_HOTSPOT = "alinkHotspot";
    public static final String PROVISION_LINK_TYPE_PLUGIN = "alinkPlugin";
    public static final String PROVISION_LINK_TYPE_P2P = "alinkP2P";
    public static final String KEY_FW_VERSION = "fwVersion";
    public static final String KEY_GATEWAY_PRODUCT_KEY = "gatewayProductKey";
    public static final String KEY_GATEWAY_DEVICE_NAME = "gatewayDeviceName";
    public static final String KEY_GATEWAY_IOTID = "gatewayIotId";
    public static final String KEY_PAGE_ROUTER_URL = "pageRouterUrl";
    public static final String KEY_BIND_RESULT = "bindResult";
    public static final String KEY_WIFI_TYPE = "wifiType";
    public static final String KEY_IOT_ID = "iotId";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_SUB_ERROR_CODE = "subErrorCode";
    /**
     * The value is "errorCodeMsg", not a form of the constant's name, so readers of logged data
     * must look for that string.
     */
    public static final String KEY_SUB_ERROR_MSG = "errorCodeMsg";
    public static final String KEY_ERROR = "error";
    public static final String KEY_MQTT_URL = "mqttUrl";
    public static final String KEY_BROADCAST = "broadcast";
    public static final String KEY_BROADCAST_MULTICAST = "broadcastMulticast";
    public static final String KEY_BROADCAST_P2P = "broadcastP2P";
    public static final String KEY_NODE_TYPE = "nodeType";
    public static final String KEY_TOKEN_TYPE = "tokenType";
    public static final String KEY_REMAIN_TIME = "remainTime";
    public static final String KEY_GET_CIPHER_RESULT = "getCipherResult";

    // dc provision
    public static final String KEY_DC_PROVISION = "dc-provision";
    /**
     * This key extends "dc-provision" with a "-discover" suffix, so a test that only checks for a
     * value starting with "dc-provision" would match both.
     */
    public static final String KEY_DC_PROVISION_DISCOVER = "dc-provision-discover";
    public static final String KEY_SHOW_QR_INFO = "showQRInfo";

    /**
     * Step timing keys are "startTime-" or "endTime-" plus the step name, e.g.
     * startTime-connectDevAp and endTime-connectDevAp; the step name must be spelled the same in
     * both.
     */
    public static final String KEY_START_TIME_CONNECT_DEV_AP = "startTime-connectDevAp";
    public static final String KEY_END_TIME_CONNECT_DEV_AP = "endTime-connectDevAp";
    public static final String KEY_START_TIME_GET_WIFI_LIST = "startTime-getWiFiList";
    public static final String KEY_END_TIME_GET_WIFI_LIST = "endTime-getWiFiList";
    public static final String KEY_START_TIME_SCAN = "startTime-scan";
    public static final String KEY_END_TIME_SCAN = "endTime-scan";
    public static final String KEY_START_TIME_REQUEST_ENROLLEE = "startTime-requestEnrollee";
    public static final String KEY_END_TIME_REQUEST_ENROLLEE = "endTime-requestEnrollee";
    public static final String KEY_START_TIME_CONNECT_BLE = "startTime-connectBle";
    public static final String KEY_END_TIME_CONNECT_BLE = "endTime-connectBle";
    /**
     * The step name here is lowercase "switchap", unlike the camelCase steps around it.
     */
    public static final String KEY_START_TIME_SWITCH_AP = "startTime-switchap";
    public static final String KEY_END_TIME_SWITCH_AP = "endTime-switchap";
    public static final String KEY_START_TIME_TO_FIND_DEV = "startTime-toFindDev";
    public static final String KEY_END_TIME_TO_FIND_DEV = "endTime-toFindDev";
    /**
     * Unlike its neighbours, this end-time value has no "endTime-" prefix, so matching on that
     * prefix would not find it.
     */
    public static final String KEY_END_TIME_WIFI_CONNECTED = "wifiConnected";
    public static final String KEY_START_TIME_GET_CIPHER = "startTime-getCipher";
    public static final String KEY_END_TIME_GET_CIPHER = "endTime-getCipher";
    public static final String KEY_START_TIME_GET_DEVICE_INFO = "startTime-getDevInfo";
    public static final String KEY_END_TIME_GET_DEVICE_INFO = "endTime-getDevInfo";
    public static final String KEY_START_TIME_PROVISION = "startTime-provision";
    public static final String KEY_END_TIME_PROVISION = "endTime-provision";
    public static final String KEY_START_TIME_RECOVER_WIFI = "startTime-recoverWiFi";
    public static final String KEY_END_TIME_RECOVER_WIFI = "endTime-recoverWiFi";
    public static final String KEY_CODE = "code";

    //===========AWSS======
    public static final String KEY_SUCCESS = "success";
    /**
     * Holds "state", the same value as STATE in the DcLog group above.
     */
    public static final String KEY_STATE = "state";
    /**
     * "dn" is a separate key from "deviceName".
     */
    public static final String KEY_DN = "dn";
    public static final String KEY_ERR_MSG = "errMsg";
    /**
     * "subcode" is a separate key from "subErrorCode" above.
     */
    public static final String KEY_SUBCODE = "subcode";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CODE_VER = "codeVer";
    public static final String KEY_SECURITY = "security";
    public static final String KEY_ITEMS = "items";
    /**
     * Paging keys for list requests, used as a pair.
     */
    public static final String KEY_PAGE_NO = "pageNo";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_LOCALIZED_MSG = "localizedMsg";
    public static final String KEY_TASK_ID = "taskId";


    // DcLog
    public static final String KEY_PI = "pi";
    /**
     * "mac" is a separate key from "ble_mac".
     */
    public static final String KEY_MAC = "mac";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_CATEGORY_NAME = "categoryName";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_TYPE = "type";


    public static final String KEY_NET_TYPE = "netType";

    //iTLS
    public static final String KEY_ENCRYPTED = "cipherType";
    /**
     * A key name; the constant that follows is a value, not a key.
     */
    public static final String KEY_SIGN_SECRET_TYPE = "signSecretType";
    public static final String RANDOM_ONE_PK_ONE_SECRET = "00000000000000000000000000000000";

    /**
     * Records where a device was discovered.
     */
    public static final String KEY_DISCOVERED_SOURCE = "discoveredSource";

    //enrollee export
    public static final String KEY_DEV_TYPE = "devType";

    /**
     * SSID prefixes for device hotspots; the array below lists them in order, mock prefix first,
     * so a new prefix must also be added there for code that checks names against the array.
     */
    public static final String MOCK_AP_SSID_PREFIX = "adn";
    public static final String SOFT_AP_SSID_PREFIX = "adh_";
    //soft ap 密码，默认12345678，不可修改。
    public static final String SOFT_AP_DEFAULT_PASSWORD = "12345678";
    public static final int MOCK_AP_MAC_LEN = 4;
    public static final String[] SOFT_AP_PREFIX_ARRAY = {MOCK_AP_SSID_PREFIX, SOFT_AP_SSID_PREFIX};

    /**
     * These source markers are uppercase values, unlike the camelCase keys elsewhere.
     */
    public static final String ADD_DEVICE_FROM_ZERO = "ZERO_DEVICE";
    public static final String ADD_DEVICE_FROM_ROUTER = "ROUTER";
    // cache
    public static final String KEY_CACHE_GENIE_SOUND_BOX = "genie_sound_box_device";
    // cache
    public static final String KEY_CACHE_CLOUD_ENROLLEE = "cloud_enrollee";
    /**
     * The cache keys are eight distinct snake_case strings; a new cache key should not reuse any
     * of them, or two kinds of entry would share one slot.
     */
    public static final String KEY_CACHE_CLOUD_ENROLLEE_MESH = "mesh_cloud_enrollee";
    //cache
    public static final String KEY_CACHE_BATCH_CLOUD_ENROLLEE = "batch_cloud_enrollee";
    //cache device notify token
    public static final String KEY_CACHE_DEVICE_NOTIFY_TOKEN = "device_notify_token";
    //cache app send token
    public static final String KEY_CACHE_APP_SEND_TOKEN = "app_send_token";
    //cache sap provisioned device's ssid
    public static final String KEY_CACHE_SAP_PROVISIONED_SSID = "sap_provisioned_ssid";
    //cache ble discovered device info
    public static final String KEY_CACHE_BLE_DISCOVERED_DEVICE = "ble_discovered_device";

    /**
     * Both cache caps are 256.
     */
    public static final int MAX_CACHE_CENTER_CACHE_COUNT = 256;
    public static final int MAX_WIFI_SCAN_RESULT_CACHE = 256;
    /**
     * A count of tries for fetching the Wi-Fi list.
     */
    public static final int MAX_GET_WIFI_LIST_TRY_COUNT = 2;
    /**
     * Uppercase "FINISH", so a case-sensitive comparison with "finish" fails.
     */
    public static final String KEY_FINISH = "FINISH";

    // debug property
    public static final String DEBUG_LOG_KEY = "debug.provision.log";

    /**
     * Keys for provisioning toggles and for a first query when scanning starts.
     */
    public static final String KEY_TOGGLE_PROVISION = "toggleProvision";
    public static final String KEY_SCAN_FIRST_QUERY = "scanStartedFirstQuery";

    // extraInfo
    public static final String EXTRA_DEVICE_INFO_KEY_RESET_FLAG = "resetFlag";
    /**
     * The mixed case in "tg_scan_Device" is part of the value, and Java string equality is
     * case-sensitive, so it must be matched exactly.
     */
    public static final String EXTRA_DEVICE_INFO_KEY_TG_SCAN_DEVICE = "tg_scan_Device";
}
