package app.ui.ecu.listener;

import app.gwm.model.AbmRebackDataResponse;
import app.gwm.model.AntitheftResult;
import app.gwm.model.BaseModel;
import app.gwm.model.ModelDataListResponse;
import app.gwm.model.PartsDiagnosticResponse;
import app.gwm.model.TerminalVersionResponse;

/**
 * Gets the answers of the ECU service on the main thread; a null answer means the request failed.
 */
public interface EcuResultListener {
    /** the answer of an upload that needs no follow-up */
    void onEmptyResult(BaseModel response);

    /** the answer of the last step of a flow */
    void onFinishResult(BaseModel response);

    void onAbmResult(AbmRebackDataResponse response);

    void onEcuListResult(PartsDiagnosticResponse response);

    void onAntitheftResult(AntitheftResult response);

    void onDtcResult(ModelDataListResponse response);

    void onHutVersionResult(TerminalVersionResponse response);
}
