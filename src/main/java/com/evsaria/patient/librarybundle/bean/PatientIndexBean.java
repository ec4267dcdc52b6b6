/*
 * Serializable bean of patient indicator values: one String field and four boxed Integer fields.
 * Each field is private and is read and written only through its own plain getter and setter.
 */
package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;

/**指标数据
 *
 */
public class PatientIndexBean implements Serializable{
	
	//'体征记录剩余天数',
	private String recordDays;
	
	// '反应过',
	private Integer reactionClock;
	
	//'体征记录',
	private Integer physicalClock;
	
	//'计划提醒',
	private Integer planClock;
	
	// '下次复查剩余天数
	private Integer nextCheckDays;



	/**
	 * Boxed Integer, so this getter and the other Integer getters return null until set; unboxing
	 * that null into an int throws NullPointerException.
	 */
	public Integer getNextCheckDays() {
		return nextCheckDays;
	}

	public void setNextCheckDays(Integer nextCheckDays) {
		this.nextCheckDays = nextCheckDays;
	}

	public Integer getPhysicalClock() {
		return physicalClock;
	}

	public void setPhysicalClock(Integer physicalClock) {
		this.physicalClock = physicalClock;
	}

	public Integer getPlanClock() {
		return planClock;
	}

	public void setPlanClock(Integer planClock) {
		this.planClock = planClock;
	}

	public Integer getReactionClock() {
		return reactionClock;
	}

	public void setReactionClock(Integer reactionClock) {
		this.reactionClock = reactionClock;
	}

	/**
	 * This is the only String field, so the remaining-days value comes back as text, unlike the
	 * Integer from getNextCheckDays.
	 */
	public String getRecordDays() {
		return recordDays;
	}

	public void setRecordDays(String recordDays) {
		this.recordDays = recordDays;
	}
}
