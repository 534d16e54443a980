/*
 * Serializable weekly schedule that holds up to three time intervals for each of ten day kinds,
 * the seven weekdays and three holiday types: sixty Time fields in all. Each day kind has start
 * and end pairs numbered 1 to 3, and the class stores them as given. Values arrive either through
 * the full constructor, which takes name, remark and the sixty times in a fixed order, or stay
 * null after the empty constructor.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Time;

/**
 * 时间段：每周七天及三种节假日，每天三个区间（开始、结束）
 */
public class HotelTimeSeg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 时间段id
	 */
	private Integer id;

	/**
	 * 时间段名称
	 */
	private String name;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 星期日的三个区间
	 */
	private Time sundayStart1;
	/**
	 * Each day kind uses the same six-field layout: a Start and an End with the same digit form
	 * one interval, so sundayStart1 to sundayEnd1 is Sunday's first interval.
	 */
	private Time sundayEnd1;
	private Time sundayStart2;
	private Time sundayEnd2;
	private Time sundayStart3;
	private Time sundayEnd3;

	/**
	 * 星期一的三个区间
	 */
	private Time mondayStart1;
	/**
	 * For example, a Monday open 08:00 to 12:00 and 14:00 to 18:00 sets mondayStart1 to 08:00,
	 * mondayEnd1 to 12:00, mondayStart2 to 14:00 and mondayEnd2 to 18:00, and leaves the third
	 * pair to the caller.
	 */
	private Time mondayEnd1;
	private Time mondayStart2;
	private Time mondayEnd2;
	private Time mondayStart3;
	private Time mondayEnd3;

	/**
	 * 星期二的三个区间
	 */
	private Time tuesdayStart1;
	private Time tuesdayEnd1;
	private Time tuesdayStart2;
	private Time tuesdayEnd2;
	private Time tuesdayStart3;
	private Time tuesdayEnd3;

	/**
	 * 星期三的三个区间
	 */
	private Time wednesdayStart1;
	private Time wednesdayEnd1;
	private Time wednesdayStart2;
	private Time wednesdayEnd2;
	private Time wednesdayStart3;
	private Time wednesdayEnd3;

	/**
	 * 星期四的三个区间
	 */
	private Time thursdayStart1;
	private Time thursdayEnd1;
	private Time thursdayStart2;
	private Time thursdayEnd2;
	private Time thursdayStart3;
	private Time thursdayEnd3;

	/**
	 * 星期五的三个区间
	 */
	private Time fridayStart1;
	private Time fridayEnd1;
	private Time fridayStart2;
	private Time fridayEnd2;
	private Time fridayStart3;
	private Time fridayEnd3;

	/**
	 * 星期六的三个区间
	 */
	private Time saturdayStart1;
	private Time saturdayEnd1;
	private Time saturdayStart2;
	private Time saturdayEnd2;
	private Time saturdayStart3;
	private Time saturdayEnd3;

	/**
	 * 节假日类型1的三个区间
	 */
	private Time holidayType1Start1;
	/**
	 * Holiday types are only numbered; which dates fall under each type is not stored here.
	 */
	private Time holidayType1End1;
	private Time holidayType1Start2;
	private Time holidayType1End2;
	private Time holidayType1Start3;
	private Time holidayType1End3;

	/**
	 * 节假日类型2的三个区间
	 */
	private Time holidayType2Start1;
	private Time holidayType2End1;
	private Time holidayType2Start2;
	private Time holidayType2End2;
	private Time holidayType2Start3;
	private Time holidayType2End3;

	/**
	 * 节假日类型3的三个区间
	 */
	private Time holidayType3Start1;
	private Time holidayType3End1;
	private Time holidayType3Start2;
	private Time holidayType3End2;
	private Time holidayType3Start3;
	private Time holidayType3End3;

	/**
	 * Leaves name, remark and all sixty times null, so each interval reads as unset until
	 * assigned.
	 */
	public HotelTimeSeg() {
	}

	/**
	 * Name and remark, then for each of the ten days (Sunday to Saturday, holiday types 1 to 3)
	 * start1, end1, start2, end2, start3, end3.
	 */
	public HotelTimeSeg(
			String name, String remark,
			Time sundayStart1, Time sundayEnd1, Time sundayStart2, Time sundayEnd2, Time sundayStart3, Time sundayEnd3,
			Time mondayStart1, Time mondayEnd1, Time mondayStart2, Time mondayEnd2, Time mondayStart3, Time mondayEnd3,
			Time tuesdayStart1, Time tuesdayEnd1, Time tuesdayStart2, Time tuesdayEnd2, Time tuesdayStart3, Time tuesdayEnd3,
			Time wednesdayStart1, Time wednesdayEnd1, Time wednesdayStart2, Time wednesdayEnd2, Time wednesdayStart3, Time wednesdayEnd3,
			Time thursdayStart1, Time thursdayEnd1, Time thursdayStart2, Time thursdayEnd2, Time thursdayStart3, Time thursdayEnd3,
			Time fridayStart1, Time fridayEnd1, Time fridayStart2, Time fridayEnd2, Time fridayStart3, Time fridayEnd3,
			Time saturdayStart1, Time saturdayEnd1, Time saturdayStart2, Time saturdayEnd2, Time saturdayStart3, Time saturdayEnd3,
			Time holidayType1Start1, Time holidayType1End1, Time holidayType1Start2, Time holidayType1End2, Time holidayType1Start3, Time holidayType1End3,
			Time holidayType2Start1, Time holidayType2End1, Time holidayType2Start2, Time holidayType2End2, Time holidayType2Start3, Time holidayType2End3,
			Time holidayType3Start1, Time holidayType3End1, Time holidayType3Start2, Time holidayType3End2, Time holidayType3Start3, Time holidayType3End3) {
		// Assignments follow the parameter order exactly, day by day in blocks of six. Swapping
		// two Time arguments gives no compile error, only a shifted schedule, so the argument
		// order must match the parameter list.
		this.name = name;
		this.remark = remark;
		this.sundayStart1 = sundayStart1;
		this.sundayEnd1 = sundayEnd1;
		this.sundayStart2 = sundayStart2;
		this.sundayEnd2 = sundayEnd2;
		this.sundayStart3 = sundayStart3;
		this.sundayEnd3 = sundayEnd3;
		this.mondayStart1 = mondayStart1;
		this.mondayEnd1 = mondayEnd1;
		this.mondayStart2 = mondayStart2;
		this.mondayEnd2 = mondayEnd2;
		this.mondayStart3 = mondayStart3;
		this.mondayEnd3 = mondayEnd3;
		this.tuesdayStart1 = tuesdayStart1;
		this.tuesdayEnd1 = tuesdayEnd1;
		this.tuesdayStart2 = tuesdayStart2;
		this.tuesdayEnd2 = tuesdayEnd2;
		this.tuesdayStart3 = tuesdayStart3;
		this.tuesdayEnd3 = tuesdayEnd3;
		this.wednesdayStart1 = wednesdayStart1;
		this.wednesdayEnd1 = wednesdayEnd1;
		this.wednesdayStart2 = wednesdayStart2;
		this.wednesdayEnd2 = wednesdayEnd2;
		this.wednesdayStart3 = wednesdayStart3;
		this.wednesdayEnd3 = wednesdayEnd3;
		this.thursdayStart1 = thursdayStart1;
		this.thursdayEnd1 = thursdayEnd1;
		this.thursdayStart2 = thursdayStart2;
		this.thursdayEnd2 = thursdayEnd2;
		this.thursdayStart3 = thursdayStart3;
		this.thursdayEnd3 = thursdayEnd3;
		this.fridayStart1 = fridayStart1;
		this.fridayEnd1 = fridayEnd1;
		this.fridayStart2 = fridayStart2;
		this.fridayEnd2 = fridayEnd2;
		this.fridayStart3 = fridayStart3;
		this.fridayEnd3 = fridayEnd3;
		this.saturdayStart1 = saturdayStart1;
		this.saturdayEnd1 = saturdayEnd1;
		this.saturdayStart2 = saturdayStart2;
		this.saturdayEnd2 = saturdayEnd2;
		this.saturdayStart3 = saturdayStart3;
		this.saturdayEnd3 = saturdayEnd3;
		// Holiday blocks follow Saturday in type order 1, 2, 3 and are stored as given, like the
		// weekday blocks.
		this.holidayType1Start1 = holidayType1Start1;
		this.holidayType1End1 = holidayType1End1;
		this.holidayType1Start2 = holidayType1Start2;
		this.holidayType1End2 = holidayType1End2;
		this.holidayType1Start3 = holidayType1Start3;
		this.holidayType1End3 = holidayType1End3;
		// Type 2's block sits between types 1 and 3 in both the parameter list and the fields; any
		// new day kind must take the same position in both places.
		this.holidayType2Start1 = holidayType2Start1;
		this.holidayType2End1 = holidayType2End1;
		this.holidayType2Start2 = holidayType2Start2;
		this.holidayType2End2 = holidayType2End2;
		this.holidayType2Start3 = holidayType2Start3;
		this.holidayType2End3 = holidayType2End3;
		this.holidayType3Start1 = holidayType3Start1;
		this.holidayType3End1 = holidayType3End1;
		this.holidayType3Start2 = holidayType3Start2;
		this.holidayType3End2 = holidayType3End2;
		this.holidayType3Start3 = holidayType3Start3;
		this.holidayType3End3 = holidayType3End3;
	}

	/**
	 * Returns the serialization version constant, 1, the same value the other entities use.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
