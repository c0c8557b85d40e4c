/*
 * Translates a screen's simple class name into a human-readable title through two static string
 * lookups, one for activity names and one for fragment names. Each method is a single switch that
 * returns a constant title for a known name and hands back the argument itself for anything else.
 * The two methods share no state and neither calls the other, so they can be used independently
 * and in any order.
 */
package app.util2;

/**
 * Has no fields, so each result depends only on the string passed in.
 */
public class TitleResolver {

    /** Maps an activity's simple class name to its display title; unknown names are returned unchanged. */
    public static String getActivityTitle(String className) {
        // A switch on a String matches exact, case-sensitive text, so "toolsactivity" reaches the
        // default and comes back unchanged rather than as the ToolsActivity title. A null
        // className throws NullPointerException before any case is tried, so callers must pass a
        // non-null name, usually the class's simple name without its package.
        switch (className) {
            case "ActivateJointActivity":
                return "激活接头";
            case "AutoDiagnose":
                return "智能诊断";
            case "BackupFolderActivity":
                return "备份还原";
            case "BindMerchantActivity":
                return "绑定商家";
            case "CarIconActivity":
                return "车标选择界面";
            case "CaptureActivity":
                return "二维码扫描";
            case "ChoicePayModeActivity":
                return "选择支付方式";
            case "CountrySelectActivity":
                return "选择国家";
            case "CustomWifiControlActivity":
                return "自定义Wifi控制";
            case "CyActivity":
                return "示例资料库";
            case "DiagLogHistoryDetailActivity":
                return "诊断反馈详情界面";
            // DiagModuleActivity and HomePageActivityNew return the same title, so the returned
            // title alone cannot tell these two screens apart.
            case "DiagModuleActivity":
                return "主界面";
            case "DiagnosticSoftwareClearActivity":
                return "软件清理界面";
            // The title here differs from the key, "DownloadBin" versus "DownloadBinActivity", so
            // a mapped name can still be told apart from an unmapped one by comparing the result
            // with the input.
            case "DownloadBinActivity":
                return "DownloadBin";
            case "EncodeActivity":
                return "二维码";
            case "FeedbackActivity":
                return "诊断反馈";
            case "FindPasswordActivity":
                return "找回密码";
            case "FittingSearchActivity":
                return "配件查询";
            // The two labels fall through to one return, so both names share a single title
            // literal; changing it changes both.
            case "HelpActivity":
            case "HelpActivityForMatco":
                return "帮助界面";
            case "HomePageActivityNew":
                return "主界面";
            case "HowToGetJointVerifyCodeActivity":
                return "获取接头激活码";
            case "IMActivity":
                return "远程诊断";
            // InfoActivity and RepairHelpActivity have the same title but are written as separate
            // cases, so editing one literal leaves the other as it is.
            case "InfoActivity":
                return "维修帮助";
            case "MineModelActivity":
                // Like DownloadBinActivity, this case returns a Latin string that is shorter than
                // the key rather than a translated title.
                return "MineModel";
            case "MultitaskingActivity":
                return "多任务界面";
            case "OtherActivity":
                return "其他";
            case "PayTypeActivity":
                return "续期";
            case "PhotoSelectActivity":
                return "图片选择";
            case "PhotoViewActivity":
                return "图片查看";
            case "PickUpActivity":
                return "接车";
            case "PicturePreviewActivity":
                return "发送图片预览";
            case "PlaceOrderActivity":
                return "订单";
            case "QueryRemainingTimeActivity":
                return "扫码";
            case "RegistActivity":
                return "注册";
            case "RegistMerchantActivity":
                return "注册商家";
            case "RegistMerchantHomePageActivity":
                return "注册商家主页";
            case "RegistMerchantSelectCarActivity":
                return "精修车型";
            case "RegistMerchantTermsAndPoliciesActivity":
                return "使用条款和隐私政策";
            case "RegistWalletActivity":
                return "注册钱包";
            case "RegisterFinishActivity":
                return "注册完成";
            case "ReplayActivity":
                return "诊断回放";
            case "ReportActivity":
                return "我的报告";
            case "ReportShowActivity":
                return "诊断报告详情界面";
            case "RepairHelpActivity":
                return "维修帮助";
            case "RepairInfoActivity":
                return "配件查询";
            case "ResetPasswordActivity":
                return "重置密码";
            case "SendDiagnosticLogActivity1":
                return "诊断反馈";
            // The same key with the same title also appears in getFragmentTitle, so this name
            // resolves identically whichever method is called.
            case "SmallEcologyDiagFragment":
                return "小生态诊断";
            case "TestableModelsActivity":
                return "可测车型";
            case "ToolsActivity":
                return "工具箱";
            case "UpgradeActivity":
                return "升级中心";
            case "UpgradeDocActivity":
                return "pdf查看";
            case "VehicleVoltageActivity":
                return "车辆电压";
            case "WalletBackupInstructionsActivity":
                return "备份钱包";
            case "WalletPointInstructionsActivity":
                return "如何获取积分";
            case "WalletRecommendActivity":
                return "推荐车主有奖";
            // Another fall-through pair: WalletRewardActivity and WebReportActivity both reach the
            // single return below.
            case "WalletRewardActivity":
            case "WebReportActivity":
                return "完善报告有奖";
            case "WebActivity":
                return "服务协议和隐私条框";
            case "WechatpayActivity":
                return "微信支付";
            case "WorkOrderActivity":
                return "工单界面";
            // Unknown names come back unchanged, so a non-null input never yields null. For
            // example, getActivityTitle("FooActivity") returns "FooActivity".
            default:
                return className;
        }
    }

    /** Maps a fragment's simple class name to its display title; unknown names are returned unchanged. */
    public static String getFragmentTitle(String className) {
        // Follows the same exact, case-sensitive matching and null behaviour as the activity
        // lookup. Unlike that method, every label here has its own return, so no two names share a
        // single case body even where their titles are equal.
        switch (className) {
            case "AIDiagnoseFragment":
                return "传统诊断里的智能诊断";
            case "APKDownloadFragment":
                return "APK下载界面";
            case "AboutFragment":
                return "关于界面";
            case "AboutFragmentForMacto":
                return "关于界面控制列表界面";
            case "AboutFragmentForMatcoNew":
                return "关于界面Contoso";
            case "ActiveTestFragment":
                return "动作测试界面";
            case "ActiveTextListFragment":
                return "动作测试TextList界面";
            case "AddFriendFragment":
                return "加好友";
            case "AddRemarksFragment":
                return "好友验证信息";
            case "AgingWindowFragment":
                return "老化测试界面";
            // This title is identical to its key, so for this name the result looks the same as
            // the default branch's output. Comparing the result with the input therefore cannot
            // detect unmapped fragment names.
            case "AgreementWebFragment":
                return "AgreementWebFragment";
            case "AppraiseFragment":
                return "golo 评价界面";
            case "ApplySettingFragment":
                return "诊断单位制设置";
            case "AutoCodeDiagnoseFragment":
                return "小生态工单智能诊断";
            case "AutoDiagnoseFragment":
                return "智能诊断";
            case "AutoIMDiagnoseFragment":
                return "Im智能诊断";
            case "BackupRestoreFragment":
                return "备份还原";
            // Also returns its own key, the same situation as AgreementWebFragment above.
            case "BaseDataStreamShowingFragment":
                return "BaseDataStreamShowingFragment";
            case "CaldevikWebFragment":
                return "北迈网找配件";
            case "CardStatusFragment":
                return "点卡状态查询";
            case "CarIconFragmentForAll":
                return "车标选择界面";
            case "CarIconFragmentForOnline":
                return "在线编程";
            case "CarIconFragmentForReset":
                return "汽车诊断页面Reset";
            case "CarzooBaseWebFragment":
                return "车族网";
            case "ChangeEmailFragment":
                return "修改邮箱界面";
            case "ChangeFaceFragment":
                return "修改头像";
            case "ChangePersonInfoFragment":
                return "修改个人信息";
            case "ChangePhoneFragment":
                return "修改电话";
            case "ChangeSexFragment":
                return "修改性别";
            case "CheckServerFragment":
                return "检测服务器";
            case "ChooseFileFragment":
                return "本地文件选择";
            case "CityFragment":
                return "选择城市";
            case "ClearDiagSingleCarVersionFragment":
                return "清除车辆版本";
            case "CombineMenuFragment":
                return "组合菜单测试界面";
            case "CommonQuestionAnswerFragment":
                return "帮助信息";
            case "ConnectorActivateFragment":
                return "接头激活页面";
            case "CountryFragment":
                return "选择国家页面";
            // The lookup takes any simple name, not only names ending in "Fragment". This key
            // matches an input of exactly "CycleViewPager".
            case "CycleViewPager":
                return "可循环，可轮播的viewpager";
            case "DPULinkManagerFragment":
                return "DPULink管理";
            // Names without a Fragment suffix, such as this and the WiFi variant below, are
            // matched as plain strings like every other key.
            case "DPUUSBLinkModeSettings":
                return "DPUUSB连接模式设置";
            case "DPUWiFiLinkModeSettings":
                return "DPUWiFi连接模式设置";
            case "DataStreamCustomSelectFragment":
                return "数据流选择界面";
            case "DataStreamDrawerFragment":
                return "抽屉界面";
            case "DataStreamReplayFragment":
                return "诊断记录回放";
            case "DataStreamSelectFragment":
                return "数据流选择界面";
            case "DataStreamShowFragment":
                return "数据流显示界面";
            case "DefaultFragment":
                return "默认界面";
            case "DiagLogHistoryDetailFragment":
                return "诊断反馈历史详情";
            case "DiagnosisPlaybackFragment":
                return "数据流列表";
            case "DiagnosticCommunityWebFragment":
                return "诊断社区";
            case "DiagnosticLogVehicleListFragment":
                return "诊断反馈";
            case "DiagnosticSoftwareClearFragment":
                return "诊断软件清理";
            case "DiagsoftRewardFragment":
                return "免费升级期限";
            case "DisclaimerFragment":
                return "软件免责声明显示界面";
            case "DisclaimerFragmentForMacto":
                return "软件免责声明显示界面Contoso";
            case "DownloadFragment":
                return "下载界面";
            case "EcologyWebFragment":
                return "Ecology使用的网页";
            case "EmailInformationFragment":
                return "个人信息显示页面";
            case "FAQHelpFragment":
                return "FAQ帮助界面";
            case "FaultCodeFragment":
                return "故障码显示界面";
            case "FaultcodeStatisticsFragment":
                return "故障码统计界面";
            case "FeedBackFragmentManage":
                return "诊断反馈管理";
            case "FeedbackOfflineManagerFragment":
                return "诊断反馈离线反馈";
            case "FirmwareFixFragment":
                return "固件修复界面";
            case "FittingsSearchFragment":
                return "配件搜索";
            case "FriendListFragment":
                return "好友列表";
            case "FunctionNotesFragment":
                return "功能说明";
            case "GeneralFragmentForMacto":
                return "通用设置";
            case "GoloSupportMapFragment":
                return "google地图";
            case "GraphGridFragment":
                return "波形图显示";
            case "HealthReportFragment":
                return "本地诊断报告";
            case "HelpFragment":
                return "帮助界面";
            case "HelpShowFileFragment":
                return "帮助信息";
            case "HistoricalRecordsFragment":
                return "诊断记录";
            case "HistoryFragment":
                return "诊断历史";
            // Some titles are English text rather than translated strings; they are returned
            // exactly as written.
            case "IMReadinessFragment":
                return "I/M Readiness";
            case "IconSizeFragment":
                return "图标大小界面";
            case "IdentifixSettingsFragment":
                return "Identifix设置";
            case "InfoEuroFragment":
                return "维修资料页面";
            case "InputVinFragment":
                return "VIN 输入";
            case "InternetAccessSelectFragment":
                return "注册";
            case "InternetTypeSelectFragment":
                return "Internet设置界面";
            case "LanguageSettingFragment":
                return "语言设置";
            case "LocalFileFragment":
                return "本地文件选择";
            case "MenuListFragment":
                return "诊断主菜单界面";
            case "MessageListFragment":
                return "消息列表";
            case "MineFragment":
                return "我界面";
            case "ModifyPasswordFragment":
                return "修改密码";
            case "ModifySampleDSFragment":
                return "样本数据流";
            case "ModifySampleDSFragmentForSetting":
                return "自定义标准数据流";
            case "MulitInputFragment":
                return "自定义按钮多输入界面";
            // MyLatestMessageFragment, MyMessageDetailFragment and FittingsSearchFragment all
            // return equal titles from separate literals, so the title text does not identify
            // which of them is showing.
            case "MyLatestMessageFragment":
                return "配件搜索";
            case "MyMessageDetailFragment":
                return "配件搜索";
            case "MyMessageListFragment":
                return "序列号选择页面";
            case "MyOrderFragment":
                return "我的订单界面";
            case "OneKeyClearFragment":
                return "诊断软件清理";
            case "OneKeyFeedbackFragment":
                return "诊断反馈";
            case "OneKeyFeedbackHistoryFragment":
                return "诊断反馈历史界面";
            case "OtherFragment":
                return "其他";
            case "PDFReportFragment":
                return "PDF阅读";
            case "PayPalOrderDetailFragment":
                return "PayPal订单详情";
            case "PayPalPayFragment":
                return "PayPal";
            case "PayTypeFragment":
                return "续期方式";
            case "PdfSearchFragment":
                return "Pdf搜索界面";
            case "PersonInformationFragment":
                return "个人信息显示页面";
            case "PinCardOrderDetailFragment":
                return "点卡订单详情";
            case "PinCardPayFragment":
                return "点卡支付";
            case "PlayBackFragment":
                return "诊断回放";
            case "PowerBalanceFragment":
                return "动力平衡图形界面";
            case "PrintEditInfoFragment":
                return "打印编辑信息页面";
            case "ProMessageFragment":
                return "新golo的消息聊天界面";
            case "ProfileFragmentForThrottle":
                return "我页面";
            case "ProvinceFragment":
                return "选择省份页面";
            case "QueryRemainingTimeFragment":
                return "共享维修";
            case "ReadReportFragmentNew":
                return "报告详情";
            case "ReplayCombinedFragment":
                return "图形回放";
            case "ReplayGridFragment":
                return "波形图显示";
            case "ReplayListFragment":
                return "诊断回放列表";
            case "ReplayPowerBalanceFragment":
                return "动力平衡图形界面";
            case "ReportFileFragment":
                return "选择报告文件的界面";
            case "ReportListFragment":
                return "报告列表";
            case "ReportPagersFragment":
                return "新的我的报告界面";
            case "ReportShowFragment":
                return "诊断报告界面";
            case "RepairHelpFragment":
                return "维修帮助";
            case "RepairInfoActivityEuroFragment":
                return "维修资料Euro";
            case "RepairInfoActivityFragment":
                return "维修资料";
            case "RepairInfoFragment":
                return "收藏";
            case "RepariRecordFragment":
                return "维修记录";
            case "RemoteReportFragment":
                return "远程诊断报告";
            case "RemoteDefaultFragment":
                return "远程连接过程中的过渡界面";
            case "ResetCarIconMenuFragment":
                return "Reset 车型图标";
            case "ScanVinPlateFragment":
                return "通过车牌或VIN吗查询相关车辆信息";
            case "SearchFriendFragment":
                return "好友搜索界面 ";
            case "SelectLogFileFragment":
                return "诊断反馈选择文件";
            case "SelectRemoteDiagSoftFragment":
                return "远程的时候选择车型的界面";
            case "SelectRemoteDiagSoftFragmentHD":
                return "远程的时候选择车型的界面重卡";
            case "SelectReportFormat":
                return "请选择报告生成的类型";
            case "SelectSoftVersionFragment":
                return "选择车型版本界面";
            case "SendAddInfoFragment":
                return "加好友";
            case "SerialNumberFragment":
                return "序列号选择页面";
            case "SettingFragment":
                return "设置界面";
            case "SettingFragmentForMacto":
                return "我界面Contoso";
            case "ShowSampleDSFragment":
                return "自定义标准数据流";
            case "SmallEcologyDiagFragment":
                return "小生态诊断";
            case "SpecMemuListFragment":
                return "分屏菜单界面";
            case "SpeciaDatastreamFragment":
                return "动力平衡界面";
            case "SpeciaFunctionFragment":
                return "处理特殊功能界面";
            case "StartWifiPrinterSet":
                return "连接打印机（1/3）";
            case "StatisticsFragment":
                return "数据统计界面,显示车族网H5界面";
            case "StoreSettingFragment":
                return "门店设置界面";
            case "SystemStatusCodeCompareFragment":
                return "故障码对比";
            case "SystemStatusCodeCompareSelectFragment":
                return "故障码对比结果";
            case "SystemStatusCodeFragment":
                return "故障码报告界面";
            case "TaoBaoSearchFragment":
                return "淘宝搜索";
            case "TextListFragment":
                return "样本数据流文本类型";
            case "ThemeSettingFragment":
                return "主题设置界面";
            case "ThemeSettingFragmentForMacto":
                return "主题设置界面Contoso";
            case "ThemeSettingFragmentForThrottle":
                return "主题设置界面Throttle";
            case "TimeOutRemindFragment":
                return "到期提醒设置";
            case "ToolsFragment":
                return "工具箱界面";
            // ToolsFragment and ToolsFragmentNew map to equal titles. The same holds for
            // UpgradeFragment and UpgradeFragmentForPro below.
            case "ToolsFragmentNew":
                return "工具箱界面";
            case "TrainVideoPlayFragment":
                return "培训视频回放界面";
            case "TrainingVideoFragment":
                return "培训视频";
            case "TrainingVideoMoreFragment":
                return "更多培训视频";
            case "TranslationFragment":
                return "翻译界面";
            case "TrialSelectFragment":
                return "试用提示";
            case "UpgradeFragment":
                return "升级界面";
            case "UpgradeFragmentForPro":
                return "升级界面";
            case "UserDetailFragment":
                return "用户详情";
            case "VehicleCheckFragment":
                return "车辆检查";
            case "VehicleCommonCheckFragment":
                return "常规检测";
            case "VehicleElectronicCheckFragment":
                return "电控检测";
            case "VehicleTirePressureCheckFragment":
                return "胎压检测";
            case "VehicleVoltageFragment":
                return "车辆电压";
            case "VehiclesInfoCheckFragment":
                return "车牌查询到的车辆信息纠错及诊断界面";
            case "VehiclesInfoFragment":
                return "车辆信息";
            case "VerificationCodeDetailFragment":
                return "获取接头激活码";
            case "VerificationCodeFragment":
                return "验证码";
            case "VerificationFragment":
                return "好友验证信息";
            case "VersionInfoFragmentForMacto":
                return "版本信息Contoso";
            case "VideoPlayFragment":
                return "视屏播放界面";
            case "WalletBackupInstructionsFragment":
                return "备份钱包界面";
            case "WalletFragment":
                return "钱包页面";
            case "WalletPointDetailFragment":
                return "积分明细界面";
            case "WalletPointInstructionsFragment":
                return "如何获取积分界面";
            // WalletRecommendCodeFragment and WalletRecommendFragment are separate cases with
            // equal titles.
            case "WalletRecommendCodeFragment":
                return "推荐有奖";
            case "WalletRecommendFragment":
                return "推荐有奖";
            case "WalletRewardFragment":
                return "完善报告有奖";
            case "WebEditReportFragment":
                return "我的报告中查看远程报告";
            case "WebHistoryReportFragment":
                return "诊断历史网络报告的界面";
            case "WebRemoteDiagReportFragment":
                return "我的报告中查看远程报告";
            case "WebRemoteFragment":
                return "web远程诊断";
            case "WifiPrintSettingFragment":
                return "无线打印机设置";
            case "WifiPrintSettingFragmentForMacto":
                return "无线打印机设置Contoso";
            case "WorkOrderListFragment":
                return "工单列表页面";
            // This key is written with Java Unicode escapes, which are converted to characters
            // before compilation. It therefore matches a className made of those characters, not
            // the literal backslash-u text.
            case "\u9690\u79c1\u534f\u8bae":
                return "账户管理页面";
            // As in getActivityTitle, an unmatched name is returned as given. For example,
            // getFragmentTitle("BarFragment") yields "BarFragment".
            default:
                return className;
        }
    }
}
