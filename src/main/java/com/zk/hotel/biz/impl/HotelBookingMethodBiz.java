/*
 * Maintains booking methods: creating or renaming them with operator and time stamps, listing all,
 * checking a name for duplicates, and checking whether reservations refer to given methods. The
 * usage check links the two by name: it loads the methods by id, then asks the reservation service
 * for reservations whose way field holds one of those names.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.dao.IHotelBookingMethodDao;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.util.HotelCommonUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelBookingMethodBiz extends BaseBiz<HotelBookingMethod, IHotelBookingMethodDao> implements
		IHotelBookingMethodBiz {
	@Autowired
	private HotelReserveBiz hotelReserveBiz;

	@Override
	public void edit(HotelBookingMethod hotelBookingMethod) {
		// A null id means create; a null argument also enters this branch and fails at
		// getMethodName with NullPointerException.
		if (null == hotelBookingMethod || null == hotelBookingMethod.getId()) {
			// 添加
			synchronized (this) {
				HotelBookingMethod newHotelBookingMethod = new HotelBookingMethod();
				newHotelBookingMethod.setMethodName(hotelBookingMethod.getMethodName());
				newHotelBookingMethod.setCreateOperator(AuthPermUtil.getUsername());
				newHotelBookingMethod.setCreateTime(new Timestamp(new Date().getTime()));
				save(newHotelBookingMethod);
			}
		} else {
			// 修改
			HotelBookingMethod dbHotelBookingMethod = get(hotelBookingMethod.getId());
			// An update keeps the create fields and records the changing operator and time
			// instead.
			dbHotelBookingMethod.setMethodName(hotelBookingMethod.getMethodName());
			dbHotelBookingMethod.setChangeOperator(AuthPermUtil.getUsername());
			dbHotelBookingMethod.setChangeTime(new Timestamp(new Date().getTime()));
			merge(dbHotelBookingMethod);
		}
	}

	/**
	 * 检查预订方式是否被使用
	 * 
	 * @param ids
	 *            : 预订方式id
	 * @return flag: true 未使用 false 使用了
	 */
	@Override
	public boolean isBookingMethodUsed(String ids) {
		boolean flag = false;
		//根据id 获取预定方式 List
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		List<HotelBookingMethod> bookingMethodList = dao.findIn("id", idsInt);
		
		//构造预定方式数组
		String[] bookingMethodNames = new String[idsInt.length];
		// Reads one method per requested id by position; if findIn returns fewer rows than ids,
		// get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < bookingMethodNames.length; i++) {
			bookingMethodNames[i] = bookingMethodList.get(i).getMethodName();
		}
		
		//根据预定方式获取预订信息
		List<HotelReservation> hotelReservationtList = hotelReserveBiz.findIn("way", bookingMethodNames);
		// True only when no reservation uses any of the names, so true means unused, as the
		// javadoc says.
		if (hotelReservationtList == null || hotelReservationtList.size() <= 0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 加载预定方式列表
	 * @return
	 */
	@Override
	public List<HotelBookingMethod> loadBookingMethod() {
		return getAll();
	}
	
	/**
	 * 检查添加和修改 预定方式名称是否重复
	 */
	@Override
	public boolean isBookingMethodExist(String methodName) {
		boolean isExist = true;
		List<HotelBookingMethod> bookingMethod = new ArrayList<HotelBookingMethod>();
		// A null or empty name stays reported as existing, so "" gives true and a blank name never
		// passes the duplicate check.
		if(methodName != null && !"".equals(methodName)){
			bookingMethod = findBy("methodName",methodName);
			if(bookingMethod.size() == 0){
				isExist = false;
			}
		}
		return isExist;
	}
	
}
