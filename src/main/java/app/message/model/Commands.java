package app.message.model;

import java.util.List;

import shared.lib.app.data.message.model.SysAppMessageDto;

/** The message server's answer to a query of the published messages: a code and the messages. */
public class Commands {
    /** Code of a successful answer. */
    public static final int CODE_SUCCESS = 0;

    private int code = -1;
    private String msg;
    private List<SysAppMessageDto> sysAppMessageDtoList;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public List<SysAppMessageDto> getSysAppMessageDtoList() {
        return sysAppMessageDtoList;
    }

    @Override
    public String toString() {
        return "Commands{code=" + code + ", msg=" + msg + ", messages="
                + (sysAppMessageDtoList == null ? 0 : sysAppMessageDtoList.size()) + "}";
    }
}
