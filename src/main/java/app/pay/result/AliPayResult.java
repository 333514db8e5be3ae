package app.pay.result;

import java.util.Map;

/**
 * The answer of the Alipay SDK's payV2: its "resultStatus" (for example "9000" when paid),
 * "result" and "memo" entries. A missing map or entry leaves the field null.
 */
public class AliPayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
