package app.util5;

public class StateRecord {
    public int code;  // 错误码
    public String name;  // 异常名字
    public String detail; // 记录异常类型 异常信息
}
