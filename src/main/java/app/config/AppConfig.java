/*
 * Process-wide state and constants: mutable static flags and cached lists shared by every caller,
 * preference key strings, storage paths, format templates for web pages, and a nested table of
 * named service endpoints. Static fields get their values once, when the class first loads. Values
 * built from runtime calls (device prefix, storage root, language) stay fixed from that moment.
 * ServiceUrls is a separate nested class, so its entries are set up only when it is first touched.
 * A single eager instance exists to reach isDebug. The two paging helpers read the system screen
 * configuration on every call.
 */
package app.config;

import android.os.Environment;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.launch.adlibrary.nativ.NativeADDataRef;

import app.util2.NetworkUtils.ApiClientHelper.UrlEntry;
import base.config.ApiKey;
import app.suite.core.config.AppConstants;
import app.locale.LanguageHelper;

import java.util.ArrayList;

/**
 * Extends AppConstants, so inherited constants are also reachable as AppConfig members. No
 * constructor is declared, so the implicit public one is what builds INSTANCE.
 */
public class AppConfig extends AppConstants {

    /**
     * Starts null rather than empty, so every reader must check for null before iterating or
     * calling size.
     */
    public static ArrayList<NativeADDataRef> adList = null;
    /**
     * Same null-initial rule as adList; being static, one list is seen by the whole process.
     */
    public static ArrayList<BasicSelectMenuBean> menuItems = null;
    /**
     * Also null until some code assigns it; nothing in this class fills it.
     */
    public static ArrayList<BasicSelectDSWithClsBean> dsClassItems = null;
    /**
     * Static state is lost with the process, so login always reads false again after a restart
     * until code sets it.
     */
    public static boolean isLoggedIn = false;
    /**
     * Starts false; nothing in this class sets or clears it.
     */
    public static boolean isSyncing = false;
    /**
     * The only boolean flag in this class that starts true; the others all begin false.
     */
    public static boolean isAutoUpdate = true;
    /**
     * Key fields are non-final, so any code may reassign them. Writer and reader only meet the
     * same stored value if both read the field after any such change.
     */
    public static String carMakeKey = "car_make";
    public static String launcherNameKey = "luancher_name";
    //打印机配置Key
    public static String printerIpKey = "printer_ip";
    /** Whether a failed print shows the printer help dialog instead of a toast. */
    public static String printFailDialogKey = "print_fail_dialog";
    public static String showPrinterSettingKey = "is_Show_Printer_set";
    /**
     * Only the string text matters for storage. Renaming the field is harmless, but editing the
     * text strands values already saved under the old one.
     */
    public static String latestVersionKey = "lastest_Version_Number";
    /**
     * -1 lies outside every valid list position, so code comparing an index against it can tell
     * "no selection" apart from position 0.
     */
    public static int defaultIndex = -1;
    /**
     * Single-character strings 8 down to 0. They are non-final, so reassigning one would silently
     * change every comparison or concatenation that reads it afterwards.
     */
    public static String digitEight = "8";
    public static String digitSeven = "7";
    public static String digitSix = "6";
    public static String digitFive = "5";
    public static String digitFour = "4";
    public static String digitThree = "3";
    public static String digitTwo = "2";
    public static String digitOne = "1";
    public static String digitZero = "0";
    /**
     * Starts false. Code that sets it must clear it again, since nothing here resets it; otherwise
     * a later check would see a stale true.
     */
    public static boolean isShowingDialog = false;
    /**
     * Starts false; like the other flags it is only written from outside this class.
     */
    public static boolean isRefreshing = false;

    /** Soft package ids are replaced by their dedicated or generic packages (product configuration). */
    public static boolean isSoftIdMappingEnabled(android.content.Context context) {
        // Queried through NetworkUtils.hasProductFeature with the feature name on every call, not
        // cached in a field. The answer therefore follows whatever that lookup returns at call
        // time, given a usable Context.
        return app.util2.NetworkUtils.hasProductFeature(context, "is_soft_id_mapping");
    }
    /**
     * Final alias of DiagnoseConstants.DIALOG_CONTENT_PRINT: the same value, reachable through
     * AppConfig without naming the diagnose module's class.
     */
    public static final String printDialogContent = DiagnoseConstants.DIALOG_CONTENT_PRINT;
    //更新车系图标设置
    public static String updateCarIconAction = "UPDATE_CARICON_AGAIN";
    /**
     * Starts false. Nothing in this class ties it to the broadcast action string above; any
     * pairing is up to callers.
     */
    public static boolean isCarIconDirty = false;
    /**
     * falseText equals String.valueOf(false), so a boolean kept as text can be compared with it
     * through equals.
     */
    public static String falseText = "false";
    public static String emptyText = "";
    /**
     * Computed once at class load: concatenation calls toString on the storage directory File and
     * appends a literal that starts and ends with a slash. The result therefore ends with a
     * separator and file names can be appended directly. The folder itself is not created here.
     */
    public static String imagePath = Environment.getExternalStorageDirectory() + "/diagvendor/scanpro/images/";
    /**
     * Starts false; non-final and static, so one edit state is shared by every reader in the
     * process.
     */
    public static boolean isEditMode = false;
    //首页菜单
    public static final String homeMenuKey = DeviceUtils2.getPrefix() + "HM";
    /**
     * These keys are DeviceUtils2.getPrefix() followed by a fixed suffix, computed once when
     * AppConfig loads. For example, a prefix of "P_" makes this key "P_TS". Being final, they keep
     * that first prefix even if getPrefix would later return something else.
     */
    public static final String techServiceKey = DeviceUtils2.getPrefix() + "TS";
    public static final String carTypeKey = DeviceUtils2.getPrefix() + "CT";
    //首页中间操作图
    public static final String operateHomeKey = DeviceUtils2.getPrefix() + "OPERATE_HOME";
    //首页中间过期图
    public static final String expiredSoftKey = DeviceUtils2.getPrefix() + "EXPIRED_SOFT";
    //广告
    public static final String adKey = DeviceUtils2.getPrefix() + "AD";
    //公共菜单
    public static final String publicMenuKey = DeviceUtils2.getPrefix() + "PUBLICMENU";
    //SN号关联功能
    public static final String snFuncControlKey = DeviceUtils2.getPrefix() + "SNFUNCCONTROL";
    //微信图片
    public static final String wxImageKey = DeviceUtils2.getPrefix() + "WX_IMG";
    //微信图片2
    public static final String wxImage2Key = DeviceUtils2.getPrefix() + "WX_IMG2";

    /**
     * Starts false; toggled only from outside this class.
     */
    public static boolean isOffline = false;

    public static boolean isReserved = false;
    /**
     * Ends with a slash, so relative paths can be appended without adding one. The format strings
     * below are for String.format: the college template takes user id, token, app id and version
     * in that order. The other templates each take one host, and each carries its own fixed port.
     * serverPort is a separate field, not merged into them.
     */
    public static String enterpriseBaseUrl = "http://enterprise.school-portal.example/";
    //校企合作-商学院
    public static String launchCollegeUrlFormat = "https://diag4.carlink.example/indexapp/vendorcollege?user_id=%s&token=%s&app_id=%s&ver=%s";
    //校企合作-添加课程
    public static String addSectionUrlFormat = "http://%s:20200/addSection";
    //校企合作-今日课程
    public static String todayListUrlFormat = "http://%s:20200/today-list?teacher=true";
    //校企合作-教学指导
    public static String guidelineUrlFormat = "http://%s:20300/webteach/view/guideline.jsp?isTeacher=1";
    //校企合作-考核管理
    public static String examUrlFormat = "http://%s:20100/static/view/exam.html?isTeacher=1";
    //校企合作-数据管理
    public static String managementUrlFormat = "http://%s:20100/static/view/management.html";
    //校企合作-服务端口号
    public static int serverPort = 20401;
    /**
     * Each entry pairs a name string with a value through UrlEntry. Fields here are set up when
     * ServiceUrls is first used, independently of AppConfig. euroHelpLineUrl is the only entry
     * chosen by a condition: a language of "de" picks one address, and anything else (null
     * included, since equals is called on the literal) picks the English one. The choice is made
     * once, so a later language switch leaves it unchanged.
     */
    public static final class ServiceUrls {

        /**
         * 根据VIN获取车型信息
         */
        public static final UrlEntry cxInfoByVinUrl = new UrlEntry("liyangGetCxInfoByVin",
                "http://hub.scantool.example/system/?action=repair_case_service.get_cxinfo_by_vin");

        /**
         * The value ends with "?", so callers can append query parameters directly without adding
         * one.
         */
        public static final UrlEntry cxInfoByVinMycarUrl = new UrlEntry("liyangGetCxInfoByVinFromMycar",
                "http://mycar.scantool.example/rest/ct/ctSystem/getCarInfoByVin.json?");
        /**
         * Not an address: the value is a single comma-separated list of field codes, joined from
         * three literals at compile time. Each literal ends in a comma except the last, so the
         * codes at the joins stay separate; dropping one of those commas would fuse two codes.
         */
        public static final UrlEntry cxInfoSignKeyFields = new UrlEntry("liyangGetCxInfoSignKeyFromMycar",
                "LevelID,CJ,CX,XSMC,NK,PFBZ,JB,ZDJG,SSNF,SSYF,SCNF,TCNF,GB,QGRJ,PL," +
                        "JQXS,RYLX,RYBH,GL,NJ,NJZS,YSB,GYFS,ZHGKYH,ZGSS,BSQLX,DWS,ZJ,ZBZL,QYXRJ," +
                        "QLTGG,HLTGG,QLGGG,HLGGG,BTGG");

        /**
         * 获取价格
         */
        public static final UrlEntry caldevikPriceUrl = new UrlEntry("caldevikGetPrice",
                "https://api.partsmall.example/api/vendor/getprice2");
        /**
         * 根据VIN码查询
         */
        public static final UrlEntry caldevikByVinUrl = new UrlEntry("getCaldevikByVin",
                "https://mycar.scantool.example/rest/ct/caldevik/getCaldevikByVin.json");
        public static final UrlEntry caldevikHomeUrl = new UrlEntry("caldevikHome",
                "https://yz.partsmall.example");

        /**
         * Shares the host of caldevikHomeUrl plus a path. Each of these entries repeats the full
         * host as its own literal, so moving the host means editing every one.
         */
        public static final UrlEntry caldevikFaultUrl = new UrlEntry("caldevikFault",
                "https://yz.partsmall.example/fault");

        /**
         * The part after "#" is a fragment route. Browsers handle it client-side and do not send
         * it to the server.
         */
        public static final UrlEntry caldevikJaccarzyUrl = new UrlEntry("caldevikHomeJaccarzy",
                "https://yz.partsmall.example/#/carmodel/207");

        /**
         * The parts mall home of the small ecology edition (same host as caldevikHomeUrl).
         */
        public static final UrlEntry caldevikEcologyUrl = new UrlEntry("caldevikEcology",
                "https://yz.partsmall.example/ecology");

        /**
         * Most cy entries that follow share one host and path prefix and differ only in the final
         * action name. The QR-code entry uses a different path, and the order-mail entry uses
         * plain http instead of https.
         */
        public static final UrlEntry changyiHomeUrl = new UrlEntry("changyiHome",
                "http://www.insure-partner.example/system-vendor/anzhuo.php");

        /**
         * 获取用户信息
         */
        public static final UrlEntry cyUserInfoUrl = new UrlEntry("getCyUserInfo",
                "https://mycar.scantool.example/rest/inner/cyUser/getCyUserInfo.json");

        /**
         * 获取订单列表
         */
        public static final UrlEntry cyOrderInfoListUrl = new UrlEntry("getCyOrderInfoList",
                "https://mycar.scantool.example/rest/inner/cyUser/getCyOrderInfoList.json");

        /**
         * 获取订单详细信息
         */
        public static final UrlEntry cyOrderInfoUrl = new UrlEntry("getCyOrderInfo",
                "https://mycar.scantool.example/rest/inner/cyUser/getCyOrderInfo.json");

        /**
         * 获取订单类型
         */
        public static final UrlEntry cyOrderTypeUrl = new UrlEntry("getCyOrderType",
                "https://mycar.scantool.example/rest/inner/cyUser/getCyOrderType.json");

        /**
         * 创建订单
         */
        public static final UrlEntry createCyUserOrderUrl = new UrlEntry("getCreateCyUserOrder",
                "https://mycar.scantool.example/rest/inner/cyUser/createCyUserOrder.json");

        /**
         * 取消订单
         */
        public static final UrlEntry cancelCyOrderUrl = new UrlEntry("cancleCyOrder",
                "https://mycar.scantool.example/rest/inner/cyUser/cancleCyOrder.json");

        /**
         * 微信支付
         */
        public static final UrlEntry cyOrderWxPayUrl = new UrlEntry("getCyOrderWXPay",
                "https://mycar.scantool.example/rest/inner/cyUser/cyOrderWXPay.json");

        /**
         * 支付宝支付
         */
        public static final UrlEntry cyOrderAliPayUrl = new UrlEntry("getCyOrderAliPay",
                "https://mycar.scantool.example/rest/inner/cyUser/cyOrderAliPay.json");

        /**
         * 银联支付
         */
        public static final UrlEntry cyOrderUnionPayUrl = new UrlEntry("getCyOrderUnionPay",
                "https://mycar.scantool.example/rest/inner/cyUser/cyOrderUnionPay.json");

        /**
         * 获取支付宝二维码
         */
        public static final UrlEntry alipayQrCodeUrl = new UrlEntry("alipayQrCodeCy",
                "https://mycar.scantool.example/alipay/qrCode/alipayQrCodeCy.action");

        /**
         * 发送订单邮件
         */
        public static final UrlEntry sendEmail8848OrderUrl = new UrlEntry("sendEmail8848Order",
                "http://mycar.scantool.example/rest/inner/cyUser/sendEmail8848Order.json");

        /**
         * 论坛首页
         */
        public static final UrlEntry diagbbsHomeUrl = new UrlEntry("diagbbsHome",
                "http://ait.autohub.example/diagbbs");

        /**
         * 论坛: 发表分享
         */
        public static final UrlEntry diagbbsShareUrl = new UrlEntry("diagbbsShare",
                "http://ait.autohub.example/diagbbs/release");

        /**
         * 论坛: 诊断经验
         */
        public static final UrlEntry diagbbsExperienceUrl = new UrlEntry("diagbbsExperience",
                "http://ait.autohub.example/diagbbs/relevant");

        /**
         * 统计分析
         */
        public static final UrlEntry analyticsUrl = new UrlEntry("analytics",
                "http://sm.evdata.example/analytics/index.php");

        /**
         * Unlike its neighbours on the same host, this points at a services path rather than a
         * .json action.
         */
        public static final UrlEntry venderInfoUrl = new UrlEntry("getVenderInfo",
                "https://mycar.scantool.example/services/messageService");

        /**
         * 诊断修理
         */
        public static final UrlEntry diagnosisAndRepairUrl = new UrlEntry("diagnosisAndRepair",
                "http://repairdata.diagvendor.example/newmain/?source=app");

        /**
         * 欧洲修理资料
         */
        public static final UrlEntry repairInfoEuroUrl = new UrlEntry("repairInfoEuro",
                "https://www.workshopdata.com/touch/site/layout/wsdLogin");

        /**
         * 维修指南
         */
        public static final UrlEntry repairGuideUrl = new UrlEntry("repairGuide",
                "http://wei.evdata.example/?mod=index_x431");

        /**
         * 数据中心
         */
        public static final UrlEntry carzooDataCenterUrl = new UrlEntry("carzooDataCenter",
                "https://s.storeboss.example/services/info/data_center");

        /**
         * 店铺信息
         */
        public static final UrlEntry carzooStoreInfoUrl = new UrlEntry("carzooStoreInfo",
                "https://s.storeboss.example/services/info/store_info");

        /**
         * 车系覆盖
         */
        public static final UrlEntry vehicleCoverageUrl = new UrlEntry("vehicleCoverage",
                "https://qcar.scantool.example/newserial");

        /**
         * 车系覆盖2
         */
        public static final UrlEntry vehicleCoverage2Url = new UrlEntry("vehicleCoverage2",
                "https://qcar.scantool.example/newqcar/");

        /**
         * 车系覆盖3
         */
        public static final UrlEntry vehicleCoverage3Url = new UrlEntry("vehicleCoverage3",
                "https://qcar.scantool.example/qcar/#/index?");

        /**
         * 车系覆盖4: TPMS
         */
        public static final UrlEntry vehicleCoverage4Url = new UrlEntry("vehicleCoverage4",
                "https://qcar.scantool.example/tpms/");

        /**
         * 升级通知
         */
        public static final UrlEntry upgradeNoticeDialogUrl = new UrlEntry("upgradeNoticeDialog",
                "https://mycar.scantool.example/webapp/showDiagSoftUpgradeMainPage.action");
        /**
         * Sits under the same webapp path as the upgrade notice entry above; both end in .action.
         */
        public static final UrlEntry versionDetailIdsUrl = new UrlEntry("getVersionDetialIds",
                "https://mycar.scantool.example/webapp/getVersionDetialIds.action");

        /**
         * 折扣页面
         */
        public static final UrlEntry discountHtmlUrl = new UrlEntry("discount_html",
                "https://mycar.scantool.example/static/discount/discount.html");

        /**
         * UDesk客服
         */
        public static final UrlEntry onlineServiceUrl = new UrlEntry("onlineService",
                "https://support.udesk.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID");

        /**
         * 配件: 发布
         */
        public static final UrlEntry publishFittingsUrl = new UrlEntry("publish_fittings_req",
                "http://203.0.113.10:8080/accessory/publish");

        /**
         * 配件: 上传配件信息
         */
        public static final UrlEntry uploadAccessoryInfoUrl = new UrlEntry("uploadAccessoryInfo",
                "http://ait.autohub.example/Home/Cloud/upload_accessory_info?");

        /**
         * 技术培训
         */
        public static final UrlEntry techTrainUrl = new UrlEntry("techTrain",
                "https://sns.carlink.example/indexpad/");

        /**
         * 维修案例
         */
        public static final UrlEntry maintenanceCaseUrl = new UrlEntry("maintenanceCase",
                "https://sns.carlink.example/indexapp/indexbbs");

        /**
         * 电商: 自动登录
         */
        public static final UrlEntry batuluAutoLoginUrl = new UrlEntry("batuluAutoLogin",
                "http://ait.autohub.example/Home/AutoParts/auto_login_btl");

        /**
         * 电商: 修改收货地址
         */
        public static final UrlEntry saveReceivingAddressUrl = new UrlEntry("buyerInfoSaveReceivingAddress",
                "http://ait.autohub.example/Home/AutoParts/save_receiving_address");

        /**
         * 电商: 收货地址列表
         */
        public static final UrlEntry receivingAddressListUrl = new UrlEntry("buyerInfoGetReceivingAddressList",
                "http://ait.autohub.example/Home/AutoParts/get_receiving_address_list");

        /**
         * 电商: 修改开票资料
         */
        public static final UrlEntry saveInvoiceInfoUrl = new UrlEntry("buyerInfoSaveInvoiceInfo",
                "http://ait.autohub.example/Home/AutoParts/save_invoice_info");

        /**
         * 电商: 开票资料
         */
        public static final UrlEntry invoiceInfoUrl = new UrlEntry("buyerInfoGetInvoiceInfo",
                "http://ait.autohub.example/Home/AutoParts/get_invoice_info");

        /**
         * 车标信息
         */
        public static final UrlEntry carLogoInfoUrl = new UrlEntry(ApiKey.carLogoInfo,
                "https://base.carbase.example/?action=userinfo.get_base_info_car_logo");

        /**
         * 二手车估值
         */
        public static final UrlEntry secondHandCarValueUrl = new UrlEntry("secondHandCarValue",
                "http://jiuzhang.diagvendor.example:8082/secondhand/");

        /**
         * Its address already carries a query string, so any added parameter must be joined with
         * "&", not "?".
         */
        public static final UrlEntry tqmallUrl = new UrlEntry("tqmall",
                "https://www.carparts-market.example/Search.html?q=LFV2A21J973026624");

        /**
         * 用户注册
         */
        public static final UrlEntry tqmallRegisterUrl = new UrlEntry("tqmall_register",
                "https://app.carparts-market.example/user/register4Vendor");

        /**
         * 修理指南
         */
        public static final UrlEntry repairRepairGuideUrl = new UrlEntry("repairRepairGuide",
                "http://ai-repair.scantool.example/repair_guide/client/dist/guide.html");

        /**
         * 是否有修理指南
         */
        public static final UrlEntry repairHasGuideUrl = new UrlEntry("repairGetHasGuide",
                "http://ai-repair.scantool.example/app/isHashButton.shtml");

        /**
         * 下载
         */
        public static final UrlEntry goloMasterDownloadUrl = new UrlEntry("golo_master_download",
                "http://hub.scantool.example/go/?id=53");

        /**
         * ADAS视频操作
         */
        public static final UrlEntry adasVideoOperateUrl = new UrlEntry("adas_vedio_operate",
                "https://www.youtube.com/watch?v=OZRafIMgBHw");

        /**
         * ADAS视频推广
         */
        public static final UrlEntry adasVideoPromoUrl = new UrlEntry("adas_vedio_promo",
                "https://www.youtube.com/watch?v=oc-ETUSC1p0");

        /**
         * 欧洲: 热线
         */
        public static final UrlEntry euroHelpLineUrl = new UrlEntry("euro_help_line",
                "de".equals(LanguageHelper.getLanguage()) ?
                        "https://vendor-eu.example/ds-hotline/" : "https://vendor-eu.example/helpline/?lang=en");

        /**
         * 欧洲: 商店
         */
        public static final UrlEntry euroShopUrl = new UrlEntry("launch_euro_shop",
                "https://vendor-eu.example/product-list/?lang=en");

        /**
         * 欧洲: 德国商店
         */
        public static final UrlEntry euroShopGermanyUrl = new UrlEntry("launch_euro_shop_germary",
                "https://vendor-eu.example/produktliste/");

        /**
         * 欧洲: 法国商店
         */
        public static final UrlEntry euroShopFranceUrl = new UrlEntry("launch_euro_shop_france",
                "https://www.vendor-fr.example/fr/11-accessoires");

        /**
         * 欧洲: 意大利商店
         */
        public static final UrlEntry euroShopItalyUrl = new UrlEntry("launch_euro_shop_italy",
                "https://www.vendor-it.example");

        /**
         * 欧洲: 学院
         */
        public static final UrlEntry euroAcademyUrl = new UrlEntry("launch_euro_academy",
                "https://vendor-eu.example/skills-academy/?lang=en");

        /**
         * 欧洲: 德国学院
         */
        public static final UrlEntry euroAcademyGermanyUrl = new UrlEntry("launch_euro_academy_de",
                "https://vendor-eu.example/skills-academy/");

        /**
         * 欧洲: 法国学院
         */
        public static final UrlEntry euroAcademyFranceUrl = new UrlEntry("launch_euro_academy_fr",
                "https://www.vendor-fr.example/fr/vendor-auto.html");

        /**
         * 欧洲: Facebook
         */
        public static final UrlEntry euroFacebookUrl = new UrlEntry("launch_euro_facebook",
                "https://www.facebook.com/ExampleToolsEU");

        /**
         * 欧洲: 法国Facebook
         */
        public static final UrlEntry euroFacebookFranceUrl = new UrlEntry("launch_euro_facebook_fr",
                "https://www.facebook.com/ExampleToolsFR");

        /**
         * 欧洲: 意大利Facebook
         */
        public static final UrlEntry euroFacebookItalyUrl = new UrlEntry("launch_euro_facebook_it",
                "https://www.facebook.com/ExampleToolsIT");

        /**
         * 欧洲: Twitter
         */
        public static final UrlEntry euroTwitterUrl = new UrlEntry("launch_euro_twitter",
                "https://twitter.com/ExampleToolsEU_DE");

        /**
         * 欧洲: 意大利Instagram
         */
        public static final UrlEntry euroInstagramItalyUrl = new UrlEntry("launch_euro_instagram_it",
                "https://www.instagram.com/exampletools_it/");

        /**
         * 欧洲: YouTube
         */
        public static final UrlEntry euroYoutubeUrl = new UrlEntry("launch_euro_youtube",
                "https://www.youtube.com/channel/UCiy-07gxWcJGfk0NOoOjaCw");

        /**
         * 欧洲: 法国YouTube
         */
        public static final UrlEntry euroYoutubeFranceUrl = new UrlEntry("launch_euro_youtube_fr",
                "https://www.youtube.com/channel/UCVj5u-efIgEhAMEQ3lLnG5Q");

        /**
         * 欧洲: 意大利Linkedin
         */
        public static final UrlEntry euroLinkedinItalyUrl = new UrlEntry("launch_euro_linkedin_it",
                "https://it.linkedin.com/company/exampletools-it");

        /**
         * 欧洲: 网站
         */
        public static final UrlEntry euroWebsiteUrl = new UrlEntry("launch_euro_website",
                "https://vendor-eu.example/?lang=en");

        /**
         * 欧洲: 法国网站
         */
        public static final UrlEntry euroWebsiteFranceUrl = new UrlEntry("launch_euro_website_fr",
                "https://www.vendor-fr.example/fr/");

        /**
         * 欧洲: 意大利网站
         */
        public static final UrlEntry euroWebsiteItalyUrl = new UrlEntry("launch_euro_website_it",
                "https://www.vendor-it.example/");

        /**
         * ADAS视频: Audi前置移动相机
         */
        public static final UrlEntry adasAudiFrontCameraMobileUrl = new UrlEntry("adas_vedio_audi_front_camera_mobile",
                "https://www.youtube.com/watch?v=OZRafIMgBHw");

        /**
         * ADAS视频: Audi Q5车道偏离
         */
        public static final UrlEntry adasAudiLaneDepartureQ5Url = new UrlEntry("adas_vedio_audi_lane_departure_q5",
                "https://www.youtube.com/watch?v=dAyUtVyv9wE");

        /**
         * ADAS视频: Audi A6L 前摄像头
         */
        public static final UrlEntry adasAudiFrontCameraA6lUrl = new UrlEntry("adas_vedio_audi_front_camera_a6l",
                "https://www.youtube.com/watch?v=VgsDQkdbeZA");

        /**
         * ADAS视频: 本田思域前摄像头
         */
        public static final UrlEntry adasAudiFrontCameraHondaCivicUrl = new UrlEntry("adas_vedio_audi_front_camera_honda_civic",
                "https://www.youtube.com/watch?v=cLw4sWgzZ4k");

        /**
         * ADAS视频: 梅赛德斯-奔驰E260L 前摄像头
         */
        public static final UrlEntry adasAudiFrontCameraMercedesE260lUrl = new UrlEntry("adas_vedio_audi_front_camera_mercedes_benz_e260l",
                "https://www.youtube.com/watch?v=Epf4H2cV0_Q");

        /**
         * ADAS视频: 丰田卡罗拉前摄像头
         */
        public static final UrlEntry adasAudiFrontCameraToyotaCorollaUrl = new UrlEntry("adas_vedio_audi_front_camera_toyota_corolla",
                "https://www.youtube.com/watch?v=nM1-QjXZ3hM");

        /**
         * ADAS视频: 设备摆放准则说明
         */
        public static final UrlEntry adasEquipmentPlacementGuideUrl = new UrlEntry("adas_vedio_guidelines_for_equipment_placement",
                "https://www.youtube.com/watch?v=yM7vfRtVDHk");

        /**
         * ADAS视频: 移动简介
         */
        public static final UrlEntry adasMobileBriefIntroUrl = new UrlEntry("adas_vedio_mobile_brief_intro",
                "https://www.youtube.com/watch?v=oc-ETUSC1p0");

        /**
         * 意大利: 技术资料
         */
        public static final UrlEntry itTechDataUrl = new UrlEntry("it_tech_data",
                "https://nav.techdata.example/vendorentry.aspx");

        /**
         * Sits on a different domain from the ait.autohub entries, so the two groups have to be
         * relocated separately.
         */
        public static final UrlEntry mergeReportUrl = new UrlEntry("merge_report",
                "http://ait.scantool.example/report/merge_report");

        /**
         * 法国: 续费支付
         */
        public static final UrlEntry frRenewPayUrl = new UrlEntry("fr_renew_pay",
                "https://www.vendor-fr.example/fr/13-services-abonnement");

        /**
         * 欧洲: 在线报告
         */
        public static final UrlEntry euroOnlineReportUrl = new UrlEntry("euro_online_report",
                "https://vendor-europe.example/obfcm/readdata.php?");

        /**
         * OE SERVICE 登录
         */
        public static final UrlEntry oeServiceLoginUrl = new UrlEntry("oe_service_login",
                "https://www.oe-portal.example/vendor/");

        /**
         * 意大利: Connect
         */
        public static final UrlEntry connectLaunchItalyUrl = new UrlEntry("connect_launch_italy",
                "https://connect.vendor-it.example");

        /**
         * 意大利: 远程诊断
         */
        public static final UrlEntry magnetiConnectUrl = new UrlEntry("magneti_connect_url",
                "https://sviluppodiagnosiremota.workshop-gateway.example/it_IT/login");

        /**
         * 西班牙: 远程诊断
         */
        public static final UrlEntry remoteDiagEuroV3Url = new UrlEntry("remote_diag_eurov3",
                "https://www.vendor-es.example/diagnosis-remota-vendor/");

        /**
         * 文件服务器
         */
        public static final UrlEntry fileServerUrl = new UrlEntry("file_server_url",
                "https://file.diagvendor.example");

        /**
         * 文件服务器公匙
         */
        public static final UrlEntry fileServerPublicKey = new UrlEntry("file_server_public_key",
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5vOykLDemK+Q+8WXOOVTI2bwL+/" +
                        "nb2YuXgVbS8vmwhaTIB8lfWnlKEMAwxLt3V61PFfZa+/cdJI5iRbBZEnXTkHDY" +
                        "AEVfV4Va/oKtzRAq/n9Lviz7/XV/oy6c9TYb4dPdIQNCVJ9Kj1vO4ot6R1HhCb" +
                        "AR7kB+aY0iH2WLiVvc0QIDAQAB");

        /**
         * Names across the table are plain strings: a duplicate name would not be caught at
         * compile time. Values may repeat under different names, as the two ADAS entries pointing
         * at the same video do. carLogoInfoUrl takes its name from ApiKey.carLogoInfo rather than
         * a literal.
         */
        public static final UrlEntry iservicedrItUrl = new UrlEntry("iservicedr_it",
                " http://remote-service.example/site/login");
    }

    /** The app's storage root, ending with a separator. */
    public static final String BASE_PATH = app.util2.PathUtils.getRootPath() + java.io.File.separator;
    /** The report folder, ending with a separator. */
    public static final String REPORT_PATH = app.util2.PathUtils.getReportDir() + java.io.File.separator;
    /** The image cache folder, ending with a separator. */
    public static String cacheDir = app.util2.PathUtils.getCachePath() + java.io.File.separator;
    /** Preference key of the Wi-Fi printer's address. */
    public static final String WIFI_PRINTER_IP = "wifi_printer_ip";

    /**
     * Created eagerly during class initialization, which the JVM runs once under its own lock.
     * getInstance therefore needs no synchronization and hands out this same object each time.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Returns the single shared instance. It is needed only for isDebug, the sole instance method
     * declared here; every other member is static.
     */
    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Debug mode, as the "debug" property of the product configuration switched the log on. */
    public boolean isDebug() {
        // Delegates to Logger.isDebug on every call, with nothing cached, so the answer follows
        // the logger's current setting.
        return app.log.Logger.isDebug();
    }

    /** Graphs on one page of a replayed data stream: more on larger screens. */
    public static int getGraphsPerPage() {
        // Uses Resources.getSystem(), so the values come from the system-wide configuration,
        // without any per-app or per-activity overrides.
        android.content.res.Configuration c = android.content.res.Resources.getSystem().getConfiguration();
        // Picks by smallest screen width in dp: 800 gives 6, 600 to 719 gives 4, and anything
        // below 600 (say 360) gives 2. The thresholds are inclusive at 720 and 600.
        return c.smallestScreenWidthDp >= 720 ? 6 : c.smallestScreenWidthDp >= 600 ? 4 : 2;
    }

    /** Rows of 48 dp that fit on one page of a replayed data stream. */
    public static int getItemsPerPage() {
        // Reads the same system-wide configuration as getGraphsPerPage, freshly on each call, so
        // the result tracks rotation.
        android.content.res.Configuration c = android.content.res.Resources.getSystem().getConfiguration();
        // Integer division drops the remainder: a height of 800 dp gives 16 rows, since 800/48 is
        // about 16.7. Math.max keeps at least one row when the height is under 48 dp or undefined
        // (0).
        return Math.max(1, c.screenHeightDp / 48);
    }
}
