/*
 * Builds the guest-count report for the period from sdate to edate. The dates and the request's
 * paging parameters are handed to the report business object, and the filled pager is written to
 * the response. Any failure is printed and swallowed, which leaves the response empty.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.web.BaseAction;
import com.zk.hotel.biz.IHotelReportBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * 住客人数报表
 *
 */
@Controller
@Scope("prototype")
public class HotelGuestOccupancyCountAction extends BaseAction {
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;

	public String getAll() {
		
		try{
			// The dates are passed on as raw strings, and either may be null.
			String sdate = request.getParameter("sdate");
			String edate = request.getParameter("edate");
			
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getGuestCountReport(pager,sdate,edate);
			
			AuthPageUtil page = new AuthPageUtil();
			page.putPagerDataToResponse(request, response, pager, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
