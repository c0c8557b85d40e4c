package app.message.model;

import java.util.List;

import app.api.BaseResponse;
import shared.lib.app.data.message.model.SysAppMessageDto;

/** The message server's answer to a query of the published messages: a code (0 success) and the messages. */
public class Commands extends BaseResponse {
    /** Code of a successful answer. */
    public static final int CODE_SUCCESS = 0;

    private List<SysAppMessageDto> sysAppMessageDtoList;

    public List<SysAppMessageDto> getSysAppMessageDtoList() {
        return sysAppMessageDtoList;
    }

    @Override
    public String toString() {
        return "Commands{code=" + getCode() + ", msg=" + getMsg() + ", messages="
                + (sysAppMessageDtoList == null ? 0 : sysAppMessageDtoList.size()) + "}";
    }
}
