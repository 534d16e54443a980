/*
 * Scheduled-job entry point that asks the room-status business service to update room states; it
 * skips the run when no application context exists, and it prints any exception instead of
 * rethrowing it.
 */
package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelRoomStatusJobBiz;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 酒店房态自动检测定时器
 */
public class HotelRoomStatusJobUtil {
	
	@Autowired
	private IHotelRoomStatusJobBiz hotelRoomStatusJobBiz;
	
	public void execute() {
		try {
			if (ApplicationContextUtil.getApplication() == null) {//没有应用上下文时不执行
				return;
			}
			hotelRoomStatusJobBiz.updateRoomStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
