/*
 * Answers the room type occupancy report. The sdate and edate parameters and the paging fields go
 * to the room type service, and the pager it returns is written to the response, so null is
 * returned.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.web.BaseAction;
import com.zk.hotel.biz.IHotelRoomTypeBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelRoomTypeOccupancyCountAction extends BaseAction {

	@Autowired
	private IHotelRoomTypeBiz hotelRoomTypeBiz;

	public String getAll() {
		try {
			String sdate = request.getParameter("sdate");
			String edate = request.getParameter("edate");
			// The paging fields are copied from the request into pager before the query, which
			// takes that pager and returns the filled one.
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelRoomTypeBiz.getRoomTypeReport(pager, sdate,edate);
			new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
