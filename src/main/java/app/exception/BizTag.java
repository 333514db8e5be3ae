package app.exception;

/**
 * 业务异常tag
 */
public interface BizTag {

}
