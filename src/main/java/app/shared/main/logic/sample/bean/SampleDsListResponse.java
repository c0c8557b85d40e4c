package app.shared.main.logic.sample.bean;

import java.util.ArrayList;

import app.api.BaseResponse;
import app.module.sampleds.model.SampleDsInfo;

/**
 * One page of the shared sample data streams of a software and system:
 * {"code":0,"msg":...,"data":{"list":[...]}}.
 */
public class SampleDsListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<SampleDsInfo> list;

        public ArrayList<SampleDsInfo> getList() {
            return list;
        }
    }
}
