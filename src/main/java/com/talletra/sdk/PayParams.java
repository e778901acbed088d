/*
 * Gathers the role, server and product details for a payment request, which is handed to IPay.pay,
 * through plain getters and setters. All the String fields start null and roleLevel starts at 0
 * until their setters are called.
 */
package com.talletra.sdk;

public class PayParams {

	private String balance;
	private String externalString;
	private String guildName;
	private String productId;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String serverId;
	private String vipLevel;

	public String getBalance() {
		return balance;
	}

	/**
	 * Reads the externalString field; this getter and setExtenalString are the only way to reach
	 * it.
	 */
	public String getExtenalString() {
		return externalString;
	}

	public String getGuildName() {
		return guildName;
	}

	public String getProductId() {
		return productId;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getVipLevel() {
		return vipLevel;
	}


	public void setBalance(String arg) {
		balance = arg;
	}

	public void setExtenalString(String arg) {
		externalString = arg;
	}

	public void setGuildName(String arg) {
		guildName = arg;
	}

	public void setProductId(String arg) {
		productId = arg;
	}

	public void setRoleId(String arg) {
		roleId = arg;
	}

	public void setRoleLevel(int arg) {
		roleLevel = arg;
	}

	public void setRoleName(String arg) {
		roleName = arg;
	}

	public void setServerId(String arg) {
		serverId = arg;
	}

	public void setVipLevel(String arg) {
		vipLevel = arg;
	}
}
