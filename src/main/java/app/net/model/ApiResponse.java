/*
 * Parsed API reply; ResponseParser fills code, msg and data with non-null strings.
 */
package app.net.model;

import app.net.base.BaseResponse;

public class ApiResponse extends BaseResponse {
    public String data;
    public String code = "";
    public String msg = "";
}
