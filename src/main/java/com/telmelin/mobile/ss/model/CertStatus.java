/*
 * Lists certificate states, each paired with its upper-case name as text.
 */
package com.telmelin.mobile.ss.model;

/**
 * 证书状态
 */
public enum CertStatus {

	UNKNOWN("UNKNOWN"),

	EXPIRED("EXPIRED"),

	USE("USE"),

	REVOKE("REVOKE"),

	HOLD("HOLD");

	private String status;

	CertStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Matches ignoring case, so "use" gives USE. A null or unmatched string, such as "active",
	 * falls through to UNKNOWN.
	 */
	public static CertStatus getCertStatus(String status) {
		for (CertStatus certStatus : CertStatus.values()) {
			if (certStatus.getStatus().equalsIgnoreCase(status)) {
				return certStatus;
			}
		}
		return UNKNOWN;
	}
}
