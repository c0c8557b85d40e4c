/*
 * Declares the actions a screen implements so that recognised voice commands can drive it:
 * navigation, selection, display modes, recording, diagnostic report handling, and lookups by
 * module, system, vehicle model, keyword or page number. The methods answer in different ways:
 * nothing, a boolean, an int, a String or a SpeechResult. Each caller must read the return type of
 * the specific method it calls.
 */
package app.speech.command;

import app.speech.result.SpeechResult;

public interface CommandHandler {
    //跳转首页
    void speechGotoHome();

    //取消选择
    void speechUnSelect();

    //显示图形
    void speechGraphic();

    //显示数值
    void speechValue();

    //刷新
    void speechRefresh();

    //录像
    void speechRecord();

    //退出诊断
    void speechExitDiagnose();

    //跳转上一页
    void speechGotoPrepage();

    //选择全部
    void speechSelectAll();

    //组合显示
    void speechCombination();

    /**
     * 跳转不同诊断模块页面
     * @param module 输入模块编号
     * @return SpeechResult
     */
    SpeechResult speechGotoTraditionDiagnose(String module);

    //诊断流程页面->诊断详情
    void speechGotoRepairReport();

    //诊断流程页面->跳转诊断报告
    void speechCreateReport();

    /**
     * 诊断流程页面->保存诊断报告
     */
    void speechSaveReport();

    /**
     * 诊断流程页面->分享诊断报告
     */
    boolean speechShareReport();

    /**
     * 跳转系统功能
     * @param systemModule 输入系统模块
     */
    String speechEnterSystem(String systemModule);

    //跳转输入车型
    String speechGotoModel(String model);

    /**
     * 跳转AI诊断
     */
    void speechGotoAiDiagnose();


     int speechDelete();

     boolean speechComfirm();

     void speechClearFaultCode();

     void speechPrintInfo();

     void speechHelp();

     /**
      * Generic entry point that takes a numeric command id and answers with a SpeechResult.
      */
     SpeechResult speechCMD(int cmd);

     boolean speechDeleteSth(String keyword);

     boolean speechViewPageByNum(int num);

     boolean speechDownLoadSoft(String keyword);

}
