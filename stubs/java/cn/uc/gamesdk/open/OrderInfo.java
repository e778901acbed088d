package cn.uc.gamesdk.open;

/** Stand-in for UC's game SDK: the order a pay event reports. */
public class OrderInfo {
	private final String orderId;
	private final float orderAmount;
	private final int payWay;
	private final String payWayName;

	public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
		this.payWayName = payWayName;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
