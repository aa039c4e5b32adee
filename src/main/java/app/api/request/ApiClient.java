/*
 * Static gateway for the app's server calls. Each method builds an RxHttp JSON POST to a path from
 * ApiUrls and adds its own fields. It then parses the reply with ResponseParser (asResponse,
 * asResponsePageList) or into a plain class (asClass), and delivers the result on the Android main
 * thread. initHttp must run before any request: it installs an OkHttp client with 10-second
 * timeouts and registers ParamAssembler, so every assembled Param passes through addCommonParams.
 * That hook stamps POST requests with app, channel and version fields plus the device and user
 * identifiers held in PreferenceStore.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;

import app.api.request.url.ApiUrls;
import app.config.AppConfig;
import app.data.PreferenceStore;
import app.device.info.CachedChannel;
import app.device.info.DeviceUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;

import com.callenia.lib.common.utils.dev.DevInfoUtil;
import com.alvonor.booster.androidtv.pro.bean.AboutBean;
import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.PayInfoBean;
import com.alvonor.booster.androidtv.pro.bean.PayOrderStatus;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;
import com.alvonor.booster.androidtv.pro.bean.PrePayBean;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttp;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.Param;

public class ApiClient {

    /**
     * Runs once per request through ParamAssembler; only POST params are changed, anything else is
     * returned as is. Before device or user info is stored, ids fall back to 0 and tokens to an
     * empty string: with no stored user, the token header is "" and aid and uid are both 0.
     */
    public static Param<?> addCommonParams(Param<?> param) {
        Method method = param.getMethod();
        DeviceInfoBean info = PreferenceStore.getInstance().getDeviceInfo();
        UserInfoBean userInfo = PreferenceStore.getInstance().getUserInfo();
        // Every method in this class builds its request with postJson, so each of them gets these
        // fields.
        if (method.isPost()) {
            param.add("appId", AppConfig.channel);
            param.add("channelId", CachedChannel.getChannel());
            param.add("versionCode", AppUtils.getAppVersionCode());
            param.add("source", AppConfig.productId);
            param.add("mid", info != null ? info.getMid() : 0);
            // The token travels as a header, while utoken goes in the JSON body with the other
            // fields.
            param.setHeader("token", userInfo != null ? userInfo.getToken() : "");
            param.add("utoken", userInfo != null ? userInfo.getUtoken() : "");
            param.add("aid", userInfo != null ? userInfo.getAid() : 0);
            param.add("uid", userInfo != null ? userInfo.getUid() : 0);
        }
        return param;
    }

    public static Observable<UpdateBean> checkUpdate() { // 检测更新内容
        // asResponse unwraps the server envelope through ResponseParser, so a non-200 code reaches
        // the subscriber as an onError with a ParseException, not as a value.
        return RxHttp.postJson(ApiUrls.versionUpdatePath).asResponse(UpdateBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PayInfoBean> getPayInfo(int itId) { // 获取用户支付二维码
        return RxHttp.postJson(ApiUrls.codeUrlPath)
                .add("itId", itId).asResponse(PayInfoBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PageList<PayPriceBean>> getPayPriceList() {  // 获取付费售价
        // asResponsePageList parses the data part as a PageList of PayPriceBean before the 200
        // check is applied.
        return RxHttp.postJson(ApiUrls.itemInfoPath).asResponsePageList(PayPriceBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PageList<String>> getMarqueeList() { // 获取App的弹幕(跑马灯)
        return RxHttp.postJson(ApiUrls.marqueePath).asResponsePageList(String.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AppMessage> getAppMessage() { // 获取App的客服咨询以及系统消息的内容
        return RxHttp.postJson(ApiUrls.messageInitPath).asResponse(AppMessage.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<QrCodeBean> getPhoneApkQrCode() { // 获取手机端APP二维码
        return RxHttp.postJson(ApiUrls.phoneApkPath).asResponse(QrCodeBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<QrCodeBean> getHelpCenter() { // 获取帮助中心的数据
        return RxHttp.postJson(ApiUrls.helpCenterPath).asResponse(QrCodeBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PayOrderStatus> getPayOrderStatus() { // 获取Tv端支付状态
        return RxHttp.postJson(ApiUrls.tvStatusPath).asResponse(PayOrderStatus.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserInfoBean> getUserInfo() { // 获取App用户的信息
        return RxHttp.postJson(ApiUrls.baseInfoPath).asResponse(UserInfoBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Must be called before the first request; without it, requests lack these timeouts and the
     * common params.
     */
    public static void initHttp() {
        RxHttp.init(new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build(), false);
        // This registration is the only link between RxHttp and addCommonParams; dropping it sends
        // requests without the token header or ids.
        RxHttp.setOnParamAssembly(ParamAssembler.INSTANCE);
    }

    public static Observable<String> completeTvOrder() { // 完成Tv支付
        return RxHttp.postJson(ApiUrls.tvCompletePath).asResponse(String.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses asClass, so the whole envelope is returned without the 200 check and callers must
     * inspect its code themselves.
     */
    public static Observable<Response> getAuthCode(int type) {
        return RxHttp.postJson(ApiUrls.authCodePath)
                .add("type", type).asClass(Response.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PrePayBean> prePay(int itId) { // 预支付
        return RxHttp.postJson(ApiUrls.prePayPath)
                .add("ctype", 3)
                .add("itId", itId)
                .asResponse(PrePayBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserConfirmBean> queryConfirm(int type) {
        return RxHttp.postJson(ApiUrls.confirmQueryPath)
                .add("type", type)
                .asResponse(UserConfirmBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AboutBean> getAboutUs() { // 获取关于我们的数据
        return RxHttp.postJson(ApiUrls.aboutUsPath).asResponse(AboutBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the device fields as strings, passes the map through GsonUtils.toJson, and adds the result to
     * the body. DeviceInfoBean is the type whose mid addCommonParams reads from PreferenceStore.
     */
    public static Observable<DeviceInfoBean> registerDevice(Context context, String deviceKey) { // 上报设备信息
        // Every value is a String, so numeric data such as the SDK version is converted with
        // String.valueOf before it goes in.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("androidid", com.blankj.utilcode.util.DeviceUtils.getAndroidID());
        // Both breand and cs carry the same manufacturer value.
        params.put("breand", com.blankj.utilcode.util.DeviceUtils.getManufacturer());
        params.put("cs", com.blankj.utilcode.util.DeviceUtils.getManufacturer());
        params.put("gaid", DevInfoUtil.getGAID(context));
        params.put("imei", PhoneUtils.getIMEI());
        // A null or empty getIMSI() is stored as an empty string.
        params.put("imsi", !TextUtils.isEmpty(PhoneUtils.getIMSI()) ? PhoneUtils.getIMSI() : "");
        params.put("jx", com.blankj.utilcode.util.DeviceUtils.getModel());
        // DeviceUtils here is the app's own class, while the other device calls name the blankj
        // class in full; mac therefore holds a JSON string nested inside the JSON body.
        params.put("mac", GsonUtils.toJson(DeviceUtils.getIdentifiers(context)));
        // deviceKey is sent as xdid, the same key name login receives as its first argument.
        params.put("xdid", deviceKey);
        params.put("systemVersion", String.valueOf(com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode()));
        return RxHttp.postJson(ApiUrls.deviceAddPath)
                .addAll(GsonUtils.toJson(params))
                .asResponse(DeviceInfoBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<HotFixBean> getHotFix(int patchVer) { // 热修复
        return RxHttp.postJson(ApiUrls.hotfixUpdatePath).add("patchVersion", patchVer).asResponse(HotFixBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like getAuthCode, this returns the raw envelope through asClass, so a failed confirmation
     * arrives as a value, not an error.
     */
    public static Observable<Response> confirmAuth(String authCode, int confirmType) {
        return RxHttp.postJson(ApiUrls.confirmPath).add("confirm", confirmType).add("certificate", authCode).asClass(Response.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The xdid argument is sent as username and email as password; loginType selects how the
     * server reads them.
     */
    public static Observable<UserInfoBean> login(String xdid, String email, int type) {
        return RxHttp.postJson(ApiUrls.loginPath)
                .add("username", xdid)
                .add("password", email)
                .add("loginType", type)
                .asResponse(UserInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parsing to String lets a 200 reply with no data succeed, because ResponseParser turns null
     * data into "" for String targets.
     */
    public static Observable<String> cancelAuth() {
        return RxHttp.postJson(ApiUrls.cancelPath).asResponse(String.class).observeOn(AndroidSchedulers.mainThread());
    }
}
