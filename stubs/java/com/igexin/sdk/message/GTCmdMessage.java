/* Stand-in for the Getui push SDK's GTCmdMessage (not served by any reachable registry): the result of a
   command sent to the push service. */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * 命令回执
 */
public class GTCmdMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int action;
    private final String code;

    public GTCmdMessage(int action, String code) {
        this.action = action;
        this.code = code;
    }

    /** 命令类型 */
    public int getAction() {
        return action;
    }

    /** 结果码 */
    public String getCode() {
        return code;
    }
}
