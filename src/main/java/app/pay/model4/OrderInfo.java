/*
 * Order record with id, channel, amount, status and creation time, all kept as strings.
 */
package app.pay.model4;

import app.net.base.BaseResponse;

public class OrderInfo extends BaseResponse {
	public String orderId;
	public String payChannel;
	public String amount;
	public String status;
	public String createTime; 
}
