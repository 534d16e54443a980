/*
 * Handles the reservation management list and two lookups by reservation id, writing results to
 * the response. getAll limits the inherited paged query to status 0 and sorts newest first; the
 * lookups return the guest's mobile and the booking's earliest room whose status is not normal.
 */
package com.zk.hotel.web;

import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelReserveManageAction extends CrudAction<HotelReservation, IHotelReserveBiz> {

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	/**
	 * The extra condition and sort order are set on pager before delegating to super.getAll, so
	 * they apply to that call; the response is written there and null is returned.
	 */
	@Override
	public String getAll() {

		/*
		 * 只显示状态为有效的预定
		 */
		 pager.putConnectHql("and e.status = 0");
		 pager.setOrderBy("createTime desc");
		super.getAll();
		return null;
	}

	
	public void getMobileById(){
		String id = request.getParameter("id");
		// id must be a numeric reservation id; an unknown id leaves hotelReservation null.
		HotelReservation hotelReservation = biz.get(Integer.valueOf(id));
		String mobileTemp = hotelReservation.getGuest().getMobile();
		printWriter(mobileTemp);
	}
	
	public void getRoomById(){
		String id = request.getParameter("id");
		HotelReservation hotelReservation = biz.get(Integer.valueOf(id));
		// The booking id and status are formatted into the HQL text, with an empty parameter
		// array. Rows come back sorted by ascending startTime, so the first row gives the earliest
		// room; if there are none, roomId is omitted.
		String hql = "from HotelRoomStatus hrs where hrs.bookId=%s and status!=%s order by startTime asc";
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findEntity(
				String.format(hql, hotelReservation.getId(),
				 HotelConstUtil.RESERVE_STATUS_NORMAL), new Object[0]);
		JSONObject json = new JSONObject();
		if (Validator.isNotNull(roomStatusList)) {
			int roomId = roomStatusList.get(0).getRoom().getId();
			json.put("roomId", roomId);
		}
		Short reservationType = hotelReservation.getReservationType();
		json.put("reservationType", reservationType);
		json.put("mobile", hotelReservation.getGuest().getMobile());
		printWriter(json);
		
	}

}
