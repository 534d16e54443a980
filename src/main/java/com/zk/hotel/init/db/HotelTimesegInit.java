/*
 * Supplies one whole-day time segment as a database seed row, using the same resolved text for its
 * first two constructor arguments. No check for an existing row is made, so every call returns the
 * same single entry.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.entity.HotelTimeSeg;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class HotelTimesegInit implements InitDBDataRunnable {

	@Override
	public List<HotelTimeSeg> getInitDBData() {
		List<HotelTimeSeg> timeSegList = new ArrayList<HotelTimeSeg>();
		// The sixty times form ten repeating groups of six. In each group the first pair spans
		// 00:00:00 to 23:59:00, and the next two pairs are both 00:00:00 to 00:00:00, so each
		// group holds exactly one full-day interval.
		HotelTimeSeg timeSeg = new HotelTimeSeg(ApplicationContextUtil.getValue("common_timeSeg_24HoursAccess"), ApplicationContextUtil.getValue("common_timeSeg_24HoursAccess"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("23:59:00"), strFmtTime("00:00:00"),
				strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"));
		timeSegList.add(timeSeg);
		
		return timeSegList;
	}
	
	/**
	 * Time.valueOf needs the hh:mm:ss form and throws IllegalArgumentException otherwise, so one
	 * malformed literal above makes the whole seed method fail.
	 */
	private static Time strFmtTime(String time){
		return Time.valueOf(time);
	}

	@Override
	public int getInitOrder() {
		// Sits between the department (4000) and booking method (4002) providers in order value.
		return 4001;
	}

}
