/*
 * Declares the report operations over HotelCheckinRegister records, on top of the generic IBaseBiz
 * operations. The guest check-in, room check-in, issue and open-lock reports each come as a pair:
 * one method returns a PagerBean for a page, and a sibling returns the matching List of report
 * beans. The guest, room and open-lock pairs filter by building, floor and room, while the issue
 * pair takes only its bean and the pager. Every report method declares Exception, while
 * delGuestCheckinReport declares none and gives its outcome as a boolean.
 */
package com.zk.hotel.biz;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;

/**
 * 
 * ClassName: IHotelReportBiz 
 *
 */
public interface IHotelReportBiz extends IBaseBiz<HotelCheckinRegister>{
	/**
	 * getGuestCheckinReport:(1.宾客入住登记报表). 
	 *
	 * @param pager
	 * @param building
	 * @param floor
	 * @param room
	 * @param hotelReport
	 * @return
	 * @throws Exception 
	 */
	public abstract PagerBean getGuestCheckinReport(PagerBean pager,
			HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelReportBean hotelReport) throws Exception;

	/**
	 * Takes the same five arguments as getGuestCheckinReport but returns the rows as a List of
	 * HotelReportBean instead of a PagerBean.
	 */
	public abstract List<HotelReportBean> getGuestCheckinList(PagerBean pager,
			HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelReportBean hotelReport) throws Exception;

	// 2.房间入住登记报表
	public abstract PagerBean getRoomCheckinReport(PagerBean pager,
			HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelReportBean hotelReport) throws Exception;

	public abstract List<HotelReportBean> getRoomCheckinList(PagerBean pager,
			HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelReportBean hotelReport) throws Exception;

	// 3.房间出币报表
	public abstract PagerBean getIssueReport(PagerBean pager,
			HotelIssueReportBean issueReport) throws Exception;

	/**
	 * The pager comes last here, unlike the other methods of this interface that take a pager.
	 */
	public abstract List<HotelIssueReportBean> getIssueList(
			HotelIssueReportBean issueReport, PagerBean pager)throws Exception;

	// 4.开锁刷卡报表
	public abstract  PagerBean getOpenLockReport(PagerBean pager,
			HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelOpenLockReportBean openLockReport)throws Exception;

	public abstract List<HotelOpenLockReportBean> getOpenLockList(
			PagerBean pager, HotelBuilding building, HotelFloor floor, HotelRoom room,
			 HotelOpenLockReportBean openLockReport)throws Exception;
	
	//宾客入住情况报表
	public abstract PagerBean getGuestCountReport(PagerBean pager,
			String begDateTime, String endDateTime)throws Exception;
	//删除入住报表
	public abstract boolean delGuestCheckinReport(String periodOfDel);

	

}
