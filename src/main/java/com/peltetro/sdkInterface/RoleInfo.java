/*
 * Collects the role's nine fields as strings through setters alone; none is parsed or checked, so
 * a field that is never set stays null.
 */
package com.peltetro.sdkInterface;

/**
 * Plain holder of the player's role, filled by Wolo.setRoleData and handed to the delegate.
 */
public class RoleInfo {

	/**
	 * balance, vipLevel and playerLevel are numbers kept as text, so no format or range is
	 * enforced here.
	 */
	private String balance;
	private String vipLevel;
	private String playerLevel;
	private String allianceName;
	private String playerName;
	private String pid;
	private String kingdom;
	private String createTime;
	private String serverName;

	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}
	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setKingdom(String kingdom) {
		this.kingdom = kingdom;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
