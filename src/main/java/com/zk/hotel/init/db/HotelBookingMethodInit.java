/*
 * Supplies the default telephone and reception booking methods as seed rows for database
 * initialization, and returns an empty list when the seed has already been applied.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.biz.impl.HotelBookingMethodBiz;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelBookingMethodInit implements InitDBDataRunnable {
	
	/**
	 * Looked up from the application context when the instance is constructed, rather than
	 * injected, so the context must already be available at that point.
	 */
	private IHotelBookingMethodBiz hotelBookingMethodBiz = ApplicationContextUtil.getBean(HotelBookingMethodBiz.class);

	@Override
	public List<HotelBookingMethod> getInitDBData() {
		List<HotelBookingMethod> bookingMethodList = new ArrayList<HotelBookingMethod>();
		// Only the telephone code is checked. If it exists, both rows are skipped, so a missing
		// reception row on its own is never recreated here.
		if(!Validator.isNull(hotelBookingMethodBiz.findUniqueBy("initCode", HotelConstUtil.INIT_CODE_TELEPHONE))){
			return bookingMethodList;
		}else{
			HotelBookingMethod initBookingMethodTel = new HotelBookingMethod();
			initBookingMethodTel.setInitCode(HotelConstUtil.INIT_CODE_TELEPHONE);
			initBookingMethodTel.setCreateOperator("admin");
			initBookingMethodTel.setCreateTime(new Timestamp(new Date().getTime()));
			// The display name is the text resolved for this key, while the init code set above is
			// the value the existence check matches on.
			initBookingMethodTel.setMethodName(ApplicationContextUtil.getValue("hotel_reserve_telephoneReserve"));
			bookingMethodList.add(initBookingMethodTel);
			
			HotelBookingMethod initBookingMethodReception = new HotelBookingMethod();
			initBookingMethodReception.setInitCode(HotelConstUtil.INIT_CODE_RECEPTION);
			initBookingMethodReception.setCreateOperator("admin");
			initBookingMethodReception.setCreateTime(new Timestamp(new Date().getTime()));
			initBookingMethodReception.setMethodName(ApplicationContextUtil.getValue("hotel_reserve_receptionReserve"));
			bookingMethodList.add(initBookingMethodReception);
		}
		return bookingMethodList;
	}

	@Override
	public int getInitOrder() {
		// Numbered after the department (4000) and time segment (4001) seed providers.
		return 4002;
	}
}
