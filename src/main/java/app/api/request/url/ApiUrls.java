/*
 * Holds the server's base address, which RxHttp uses as the default domain, and the relative paths
 * that ApiClient posts to. The fields are non-final statics that ApiClient reads each time it
 * builds a request, so reassigning a path changes every request built after that.
 */
package app.api.request.url;

import rxhttp.wrapper.annotation.DefaultDomain;

public class ApiUrls {
    // 获取App的域名地址
    @DefaultDomain
    public static String baseUrl = "https://api.service.example";

    /**
     * Posted by registerDevice, whose reply is the DeviceInfoBean that supplies mid to the common
     * params.
     */
    public static String deviceAddPath = "/device/addDevice"; // 上传设备的唯一ID
    /**
     * The auth paths below are used by getAuthCode, login, queryConfirm, confirmAuth and
     * cancelAuth.
     */
    public static String baseInfoPath = "/device/getBaseInfo"; // 获取App用户的信息
    public static String itemInfoPath = "/order/getItemInfo"; // 获取App的套餐付费信息
    public static String codeUrlPath = "/order/getCodeUrl"; // 获取用户的支付二维码
    public static String tvStatusPath = "/order/tv/status"; // 获取用户的支付状态
    public static String tvCompletePath = "/order/tv/complete"; // tv支付完成
    public static String marqueePath = "/config/getMarquee"; // 获取App的弹幕(跑马灯)
    public static String versionUpdatePath = "/version/getVersionUpdateInfo"; // 检测更新内容
    public static String aboutUsPath = "/config/getAboutUs"; // 获取关于我们的数据
    public static String helpCenterPath = "/config/getHelpCenter"; // 获取帮助中心的数据
    public static String phoneApkPath = "/config/getPhoneApkDownload"; // 获取手机端APP的二维码的接口
    public static String hotfixUpdatePath = "/version/getHotfixUpdateInfo"; // 热更新接口
    public static String prePayPath = "/order/prePay"; // 预支付
    public static String messageInitPath = "/message/fetchInit"; // 获取App的客服咨询以及系统消息的内容

    // 获取登录码
    public static String authCodePath = "/auth/fetchAuthCode";

    // 账号登录
    public static String loginPath = "/account/login";

    // 查询确认状态
    public static String confirmQueryPath = "/auth/queryConfirm";

    // 确认登录
    public static String confirmPath = "/auth/confirm";

    // 取消授权
    public static String cancelPath = "/auth/cancel";
}
