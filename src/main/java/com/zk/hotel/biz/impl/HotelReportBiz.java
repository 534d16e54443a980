/*
 * Produces hotel reports and purges old stay records. The reports cover guest check-ins, room
 * check-ins, issued cards, door unlocks, and per-guest check-in and booking counts, each as a page
 * or as a full list. Most report methods work the same way. A private builder loads a stored
 * statement by key from SQLUtil, appends optional AND filters, and fills a caller-supplied list
 * with the matching positional parameters in placeholder order. The caller then adds an ORDER BY
 * clause and runs the query, and a transform method turns each Object[] row into a bean by column
 * position, translating codes into labels through the dictionary and the certificate-type map.
 */
package com.zk.hotel.biz.impl;

import com.zk.base.biz.impl.BaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.bean.HotelGuestBean;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Extends the generic service bound to the check-in register DAO. Every query here runs through
 * the inherited dao field, both HQL (find, findLimit) and native SQL (findBySQL, findSqlLimit),
 * including reports on other tables.
 */
@Service
public class HotelReportBiz extends BaseBiz<HotelCheckinRegister, IHotelCheckinRegisterDao> implements IHotelReportBiz {
	/**
	 * Shared dictionary singleton. Each transform call reads code-to-label maps from it by
	 * dictionary name (check-in type, card type, card status, unlock mode), so labels reflect
	 * whatever it holds at that moment.
	 */
	private DictionaryMemoryUtils dictionary=DictionaryMemoryUtils.getInstance();
	/**
	 * Supplies the certificate types under the "hotel" scope, which getCertTypeMap turns into a
	 * code-to-name map for every report.
	 */
	@Autowired 
	private BaseCertTypeBiz  baseCertTypeBiz;
	/**
	 * Used only by delGuestCheckinReport, together with the sub-order service, to find and delete
	 * orders older than a cutoff.
	 */
	@Autowired
	private IHotelOrderBiz hotelOrderBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	/**
	 * Builds the guest check-in query twice from the same filters. The first copy is sorted and
	 * fetched as one page with row ids. The second is run unpaged only so its row count can fill
	 * the pager. Labels are resolved only for the fetched page.
	 */
	@Override
	public PagerBean getGuestCheckinReport(PagerBean pagerBean,HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelReportBean hotelReportBean) throws Exception {
		List<Object> params=new ArrayList<Object>();
		String hql = getGuestCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,true,params);
		// A null order key also enters this block, because "".equals(null) is false. Any key
		// outside the recognised names leaves the default check-in time column, so the clause
		// always names one of the fixed expressions below.
		if(!"".equals(pagerBean.getOrderBy())){
			String orderBy="hso.checkinTime";
			if("guestName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("lastName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.lastName";
			}
			if("certName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.certTypeCode";
			}
			if("certNumber".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.certNo";
			}
			if("checkinType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinType";
			}
			if("checkInDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinTime";
			}
			if("checkOutDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkoutTime";
			}
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hr.name";
			}
			if("roomTypeName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hrt.name";
			}
			if("cardNumber".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.physCardNo";
			}
			// orderDirection passes only asc or desc through. For anything else it adds nothing,
			// and the database applies its default ascending order.
			hql=hql+" order by "+orderBy+" "+orderDirection(pagerBean.getOrderType());
		}
		
		// A second parameter list is needed because the builder appends to the list it is given.
		// Reusing params would bind every filter value twice against a statement with only one set
		// of placeholders.
		List<Object> tatalParams=new ArrayList<Object>();
		String tatalHql = getGuestCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,false,tatalParams);
		
		// The DAO receives the start offset and the end offset (start plus page size), not a row
		// count. For example, posStart 20 and pageSize 10 pass 20 and 30.
		List list=dao.findLimit(hql, pagerBean.getPosStart(), pagerBean.getPosStart() + pagerBean.getPageSize(), params.toArray());
		List tatalList=dao.find(tatalHql, tatalParams.toArray());
		List<HotelReportBean> reportList=transformToBeanList(list,true);
		// The total is the size of the full unpaged result loaded into memory, not a SQL count. A
		// null result counts as zero.
		Integer count=tatalList!=null?tatalList.size():0;
		pagerBean.setTotalCount( count);
		// Ceiling division: 25 rows with page size 10 gives (25 - 1 + 10) / 10 = 3 pages, and 0
		// rows gives 9 / 10 = 0 pages. The page size must be positive, or the division throws
		// ArithmeticException.
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean.getPageSize()) / pagerBean.getPageSize()); //计算总页数
		pagerBean.setList(reportList);
		return pagerBean;
	}
	
	/**
	 * Runs the same filtered and sorted guest check-in query without a row window and returns
	 * every matching row. Ids are left unset because withId is false.
	 */
	@Override
	public List<HotelReportBean> getGuestCheckinList(PagerBean pagerBean, HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelReportBean hotelReportBean)throws Exception {
		List<Object> params=new ArrayList<Object>();
		String hql = getGuestCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,false,params);
		if(!"".equals(pagerBean.getOrderBy())){
			String orderBy="hso.checkinTime";
			if("guestName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("lastName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.lastName";
			}
			if("certName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.certTypeCode";
			}
			if("certNumber".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.certNo";
			}
			if("checkinType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinType";
			}
			if("checkInDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinTime";
			}
			if("checkOutDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkoutTime";
			}
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hr.name";
			}
			if("roomTypeName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hrt.name";
			}
			if("cardNumber".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.physCardNo";
			}
			hql=hql+" order by "+orderBy+" "+orderDirection(pagerBean.getOrderType());
		}
		List list=dao.find(hql, params.toArray());
		return transformToBeanList(list,false);
	}
	
	/**
	 * Room-level counterpart of the guest check-in page. It uses the same paging and counting
	 * steps, with sort keys for room card and guest counts in place of the guest and certificate
	 * keys.
	 */
	@Override
	public PagerBean getRoomCheckinReport(PagerBean pagerBean,HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelReportBean hotelReportBean) throws Exception {
		List<Object> params=new ArrayList<Object>();
		String hql = getRoomCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,true,params);
		if(!"".equals(pagerBean.getOrderBy())){
			String orderBy="hso.checkinTime";
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hr.name";
			}
			if("roomTypeName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hrt.name";
			}
			if("checkinType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinType";
			}
			if("checkInDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinTime";
			}
			if("checkOutDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkoutTime";
			}
			if("roomCardCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.roomCardCount";
			}
			if("roomGuestCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.roomGuestCount";
			}
			hql=hql+" order by "+orderBy+" "+orderDirection(pagerBean.getOrderType());
		}
		List<Object> tatalParams=new ArrayList<Object>();
		String tatalHql = getRoomCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,false,tatalParams);
		List list=dao.findLimit(hql, pagerBean.getPosStart(), pagerBean.getPosStart() + pagerBean.getPageSize(), params.toArray());
		List tatalList=dao.find(tatalHql, tatalParams.toArray());
		List<HotelReportBean> reportList=transformToBeanList(list,true);

		Integer count=tatalList!=null?tatalList.size():0;
		pagerBean.setTotalCount(count);
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean.getPageSize()) / pagerBean.getPageSize()); //计算总页数
		pagerBean.setList(reportList);
		return pagerBean;
	}
	
	/**
	 * Returns every room check-in row, sorted but not paged. Ids are read (withId true) because
	 * the loop below needs them to drop repeated entries.
	 */
	@Override
	public List<HotelReportBean> getRoomCheckinList(PagerBean pagerBean, HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelReportBean hotelReportBean)throws Exception {
		List<Object> params=new ArrayList<Object>();
		String hql = getRoomCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,true,params);
		if(!"".equals(pagerBean.getOrderBy())){
			String orderBy="hso.checkinTime";
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hr.name";
			}
			if("roomTypeName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hrt.name";
			}
			if("checkinType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinType";
			}
			if("checkInDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkinTime";
			}
			if("checkOutDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.checkoutTime";
			}
			if("roomCardCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.roomCardCount";
			}
			if("roomGuestCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hso.roomGuestCount";
			}
			hql=hql+" order by "+orderBy+" "+orderDirection(pagerBean.getOrderType());
		}
		List list=dao.find(hql, params.toArray());
		List<HotelReportBean> reportList=transformToBeanList(list,true);
		//去掉相同的记录
		for(int i=0;i<reportList.size();i++){
			// Keeps the first bean for each id and removes later ones. j runs from the end down to
			// i + 1, so removing index j never shifts an index still to be visited. For ids
			// 5,7,5,5, the pass with i = 0 removes index 3 and then index 2, which leaves 5,7.
			for(int j=reportList.size()-1;j>i;j--){
				if(Objects.equals(reportList.get(i).getId(), reportList.get(j).getId())){
					reportList.remove(j);
				}
			}
		}
		return reportList;
	}
	
	/**
	 * Card-issue report on native SQL, so sort keys map to underscored column names. Unlike the
	 * check-in reports, an ORDER BY is always appended, defaulting to issue time.
	 */
	@Override
	public PagerBean getIssueReport(PagerBean pagerBean,HotelIssueReportBean issueReport) throws Exception {
		List<Object> params=new ArrayList<Object>();
		String sql=getIssueCardReportSQL(issueReport,pagerBean,params);
		String orderBy="hic.issue_time";
		if(!"".equals(pagerBean.getOrderBy())){
			if("cardOwner".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("credType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_typecode";
			}
			if("cretypeNo".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_no";
			}
			if("cardType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_op_type";
			}
			if("fromValidDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.issue_time";
			}
			if("toValidDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.end_time";
			}
			if("cardState".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_state";
			}
			if("issTime".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.issue_time";
			}
			if("issuer".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.creator";
			}
		}
		// With no order type the report is forced to descending, newest issues first. Any other
		// value goes through orderDirection, so an unknown word falls back to ascending.
		if("".equalsIgnoreCase(pagerBean.getOrderType())){
			sql=sql+ " order by " + orderBy +" desc";
		}else{
			sql=sql+ " order by " + orderBy +" "+orderDirection(pagerBean.getOrderType());
		}
		
		// This count statement is built from the same bean and pager as the page query, including
		// the issTime condition read from the pager.
		List<Object> tatalParams=new ArrayList<Object>();
		String tatalHql = getIssueCardReportSQL(issueReport,pagerBean,tatalParams);
		List tatalList=dao.findBySQL(tatalHql, tatalParams.toArray());

		List list=dao.findSqlLimit(sql, pagerBean.getPosStart(), pagerBean.getPosStart() + pagerBean.getPageSize(), params.toArray());
		List<HotelIssueReportBean> reportList=transformIssueToBeanList(list,true);
		Integer count=tatalList!=null?tatalList.size():0;
		pagerBean.setTotalCount(count);
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean.getPageSize()) / pagerBean.getPageSize()); //计算总页数
		pagerBean.setList(reportList);
		return pagerBean;
	}
	
	
	@Override
	public List<HotelIssueReportBean> getIssueList(HotelIssueReportBean issueReportBean, PagerBean pagerBean) throws Exception {
		List<Object> params=new ArrayList<Object>();
		String sql=getIssueCardReportSQL(issueReportBean,pagerBean,params);
		String orderBy="hic.issue_time";
		if(!"".equals(pagerBean.getOrderBy())){
			if("cardOwner".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("credType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_typecode";
			}
			if("cretypeNo".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_no";
			}
			if("cardType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_op_type";
			}
			if("fromValidDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.issue_time";
			}
			if("toValidDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.end_time";
			}
			if("cardState".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_state";
			}
			if("issTime".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.issue_time";
			}
			if("issuer".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.creator";
			}
		}
		if("".equalsIgnoreCase(pagerBean.getOrderType())){
			sql=sql+ " order by " + orderBy +" desc";
		}else{
			sql=sql+ " order by " + orderBy +" "+orderDirection(pagerBean.getOrderType());
		}
		List list=dao.findBySQL(sql, params.toArray());
		return transformIssueToBeanList(list,false);
	}
	
	/**
	 * Door-unlock report: a native query filtered by unlock time and by building, floor and room.
	 * It is sorted newest first by default and paged the same way as the other reports.
	 */
	@Override
	public PagerBean getOpenLockReport(PagerBean pagerBean, HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelOpenLockReportBean openLockBean) throws Exception {
		List<Object> params=new ArrayList<Object>();
		String sql=getOpenLockHQL(hotelBuilding,hotelFloor,hotelRoom,openLockBean,params);
		String orderBy="ht.unlock_time";
		if(!"".equals(pagerBean.getOrderBy())){
			if("unLockMode".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="ht.unlock_mode";
			}
			if("unlockDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="ht.unlock_time";
			}
			if("cardType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_op_type";
			}
			if("buildingName".equalsIgnoreCase(pagerBean.getOrderBy())){
				// These three keys map to unprefixed names, so they must resolve as names exposed
				// by the stored statement's select list rather than table columns.
				orderBy="hotelBuildName";
			}
			if("floorName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hotelFloorName";
			}
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hotelRoomName";
			}
			if("cardOwner".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("credType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_typecode";
			}
			if("cardOwnerCretypeNo".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_no";
			}
		}
		// An empty order type sorts descending, which with the default key puts the latest unlocks
		// first.
		if("".equalsIgnoreCase(pagerBean.getOrderType())){
			sql=sql+ " order by " + orderBy +" desc";
		}else{
			sql=sql+ " order by " + orderBy +" "+orderDirection(pagerBean.getOrderType());
		}
		
		List<Object> tatalParams=new ArrayList<Object>();
		String tatalHql = getOpenLockHQL(hotelBuilding,hotelFloor,hotelRoom,openLockBean,tatalParams);
		List tatalList=dao.findBySQL(tatalHql, tatalParams.toArray());
		List list=dao.findSqlLimit(sql, pagerBean.getPosStart(), pagerBean.getPosStart() + pagerBean.getPageSize(), params.toArray());
		List<HotelOpenLockReportBean> reportList=transformLockToBeanList(list,true);
		Integer count=tatalList!=null?tatalList.size():0;
		pagerBean.setTotalCount(count);
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean.getPageSize()) / pagerBean.getPageSize()); //计算总页数
		pagerBean.setList(reportList);
		return pagerBean;
	}
	
	/**
	 * Full unpaged unlock list with the same filters and ordering as the report, mapped without
	 * ids.
	 */
	@Override
	public List<HotelOpenLockReportBean> getOpenLockList(PagerBean pagerBean, HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom, HotelOpenLockReportBean hotelReportBean)throws Exception {
		List<Object> params=new ArrayList<Object>();
		String sql=getOpenLockHQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,params);
		String orderBy="ht.unlock_time";
		if(!"".equals(pagerBean.getOrderBy())){
			if("unLockMode".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="ht.unlock_mode";
			}
			if("unlockDate".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="ht.unlock_time";
			}
			if("cardType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.card_op_type";
			}
			if("buildingName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hotelBuildName";
			}
			if("floorName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hotelFloorName";
			}
			if("roomName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hotelRoomName";
			}
			if("cardOwner".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.name";
			}
			if("credType".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_typecode";
			}
			if("cardOwnerCretypeNo".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hic.cert_no";
			}
		}
		if("".equalsIgnoreCase(pagerBean.getOrderType())){
			sql=sql+ " order by " + orderBy +" desc";
		}else{
			sql=sql+ " order by " + orderBy +" "+orderDirection(pagerBean.getOrderType());
		}
		List list=dao.findBySQL(sql, params.toArray());
		return transformLockToBeanList(list,false);
	}
	
	/**
	 * Counts check-ins per guest over a date window and attaches each guest's booking count. The
	 * stored queries take the window bounds directly, with no filter builder.
	 */
	@Override
	public PagerBean getGuestCountReport(PagerBean pagerBean,String sdate,String edate) throws Exception {
		Map<String, String> certTypeMap = getCertTypeMap();
		String hql=SQLUtil.getSQL("hotel.hotelReportBiz.checkInCount");
		// sdate and edate are bound twice, in that order, so the stored check-in count statement
		// must contain four positional placeholders in that sequence.
		Object[] periodParams=new Object[]{sdate,edate,sdate,edate};
		if(!"".equals(pagerBean.getOrderBy())){
			String orderBy="hg.id";
			if("id".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hg.id";
			}
			if("guestName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hg.name";
			}
			if("certTypeName".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hg.certTypeCode";
			}
			if("certNum".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hg.certNo";
			}
			if("phone".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hg.mobile";
			}
			if("bookCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				// Both count keys sort on the same hsoid expression, so sorting by booking count
				// actually orders by the check-in count column.
				orderBy="hsoid";
			}
			if("checkInCount".equalsIgnoreCase(pagerBean.getOrderBy())){
				orderBy="hsoid";
			}
			hql=hql+" order by "+orderBy+" "+orderDirection(pagerBean.getOrderType());
		}
		// The full result is fetched only to size the pager. The same statement and parameters are
		// then run again for the requested window.
		List totalList=dao.find(hql, periodParams);
		List<Object[]> objList=dao.findLimit(hql, pagerBean.getPosStart(), pagerBean.getPosStart() + pagerBean.getPageSize(), periodParams);
		List<HotelGuestBean> checkInCountList = transformToCheckInCountList(objList);
		
		// Booking counts over the same window, one row per certificate type code and number, as
		// read by transformToBookList from columns 0 to 2.
		List<Object> bookList=dao.find(SQLUtil.getSQL("hotel.hotelReportBiz.bookCount"), new Object[]{sdate,edate});
		List<HotelGuestBean> bookCountList = transformToBookList(bookList);//订房X次
		
		// Cert type names and booking counts are filled in only for the rows of the current page.
		// Each check-in row needs a non-null certificate code and number for the comparison below.
		if(checkInCountList!=null){
			for(HotelGuestBean checkInGuestBean : checkInCountList){
				String idType = checkInGuestBean.getCertTypeCode();
				String idName = certTypeMap.get(idType);
				checkInGuestBean.setCertTypeName(idName);
				String idNumber = checkInGuestBean.getCertNum();
				if(bookCountList!=null){
					for(HotelGuestBean bookGuestBean : bookCountList){
						// Matches guests by certificate type code and number, ignoring case. If
						// several booking rows match, the last one wins. A guest with no match
						// keeps the booking count of 0 set during transformation.
						if(idType.equalsIgnoreCase(bookGuestBean.getCertTypeCode())&&idNumber.equalsIgnoreCase(bookGuestBean.getCertNum())){
							checkInGuestBean.setBookCount(bookGuestBean.getBookCount());
						}
					}
				}
			}
		}
		
		Integer count = totalList !=null ? totalList.size() : 0;
		pagerBean.setTotalCount(count);
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean.getPageSize() ) / pagerBean.getPageSize());
		pagerBean.setList(checkInCountList);
		return pagerBean;
	}
	
	
	/**
	 * 入住日报表sql
	 * @param hotelBuilding
	 * @param hotelFloor
	 * @param hotelRoom
	 * @param hotelReportBean
	 * @return
	 * @throws Exception
	 */
	private String getRoomCheckInSQL(HotelBuilding hotelBuilding,HotelFloor hotelFloor,HotelRoom hotelRoom,HotelReportBean hotelReportBean,Boolean pageFlag)throws Exception{
		return getRoomCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,pageFlag,new ArrayList<Object>());
	}

	/**
	 * Appends each filter only when its value is non-null and non-empty. Each '?' is added in the
	 * same order as its value in params, which keeps binding aligned. The stored text must end
	 * where an AND condition can follow.
	 */
	private String getRoomCheckInSQL(HotelBuilding hotelBuilding,HotelFloor hotelFloor,HotelRoom hotelRoom,HotelReportBean hotelReportBean,Boolean pageFlag,List<Object> params)throws Exception{
		StringBuilder hql = new StringBuilder(SQLUtil.getHQL("hotel.reportBiz.getRoomCheckIn"));
		// The name filter goes through the order's guest (hso.hotelOrder.guest), not the
		// registered occupant. Wrapping the value in % makes it a contains match, for example 'li'
		// matches any name holding li.
		if(hotelReportBean!=null&&hotelReportBean.getGuestName()!=null&&!"".equals(hotelReportBean.getGuestName())){
			hql.append("  AND  hso.hotelOrder.guest.name LIKE ?");
			params.add("%"+hotelReportBean.getGuestName()+"%");
		}
		if(hotelReportBean!=null&&hotelReportBean.getCertNumber()!=null&&!"".equals(hotelReportBean.getCertNumber())){
			hql.append("  AND  hso.hotelOrder.guest.certNo LIKE ?");
			params.add("%"+hotelReportBean.getCertNumber()+"%");
		}
		if(hotelReportBean!=null&&hotelReportBean.getStartCheckinTime()!=null&&!"".equals(hotelReportBean.getStartCheckinTime())){
			// On a driver whose class name contains "oracle", the time column is formatted as
			// yyyy-mm-dd HH24:mi:ss text and compared with the bound value as strings. That
			// comparison orders correctly only when the bound value uses the same fixed-width
			// layout.
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkinTime,'yyyy-mm-dd HH24:mi:ss') >= ?");
			}else{
				hql.append("  AND hso.checkinTime >= ?");
			}
			params.add(hotelReportBean.getStartCheckinTime());
		}
		if(hotelReportBean!=null&&hotelReportBean.getEndCheckinTime()!=null&&!"".equals(hotelReportBean.getEndCheckinTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkinTime,'yyyy-mm-dd HH24:mi:ss') <= ?");
			}else{
				hql.append("  AND hso.checkinTime <= ?");
			}
			params.add(hotelReportBean.getEndCheckinTime());
		}

		if(hotelReportBean!=null&&hotelReportBean.getStartCheckoutTime()!=null&&!"".equals(hotelReportBean.getStartCheckoutTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkoutTime,'yyyy-mm-dd HH24:mi:ss') >= ?");
			}else{
				hql.append("  AND hso.checkoutTime >= ?");
			}
			params.add(hotelReportBean.getStartCheckoutTime());
		}
		if(hotelReportBean!=null&&hotelReportBean.getEndCheckoutTime()!=null&&!"".equals(hotelReportBean.getEndCheckoutTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkoutTime,'yyyy-mm-dd HH24:mi:ss') <= ?");
			}else{
				hql.append("  AND hso.checkoutTime <= ?");
			}
			params.add(hotelReportBean.getEndCheckoutTime());
		}
		
		// An id of -1 or null means all buildings, floors or rooms. When set, the id is written
		// into the HQL as a quoted literal rather than bound, so it adds nothing to params.
		if(hotelBuilding!=null&&hotelBuilding.getId()!=null&&hotelBuilding.getId()!=-1){
			hql.append("  AND hb.id='").append(hotelBuilding.getId()).append("'");
		}
		if(hotelFloor!=null&&hotelFloor.getId()!=null&&hotelFloor.getId()!=-1){
			hql.append("  AND hf.id='").append(hotelFloor.getId()).append("'");
		}
		if(hotelRoom!=null&&hotelRoom.getId()!=null&&hotelRoom.getId()!=-1){
			hql.append("  AND hr.id='").append(hotelRoom.getId()).append("'");
		}
		return hql.toString();
	}
	
	private String getGuestCheckInSQL(HotelBuilding hotelBuilding,HotelFloor hotelFloor,HotelRoom hotelRoom,HotelReportBean hotelReportBean,Boolean pageFlag)throws Exception{
		return getGuestCheckInSQL(hotelBuilding,hotelFloor,hotelRoom,hotelReportBean,pageFlag,new ArrayList<Object>());
	}

	/**
	 * Same filter set as the room builder, but name and certificate filters apply to the check-in
	 * register (hic) instead of the order's guest.
	 */
	private String getGuestCheckInSQL(HotelBuilding hotelBuilding,HotelFloor hotelFloor,HotelRoom hotelRoom,HotelReportBean hotelReportBean,Boolean pageFlag,List<Object> params)throws Exception{
		StringBuilder hql = new StringBuilder(SQLUtil.getHQL("hotel.reportBiz.getGuestCheckIn"));
		if(hotelReportBean!=null&&hotelReportBean.getGuestName()!=null&&!"".equals(hotelReportBean.getGuestName())){
			hql.append("  AND  hic.name LIKE ?");
			params.add("%"+hotelReportBean.getGuestName()+"%");
		}
		if(hotelReportBean!=null&&hotelReportBean.getCertNumber()!=null&&!"".equals(hotelReportBean.getCertNumber())){
			hql.append("  AND  hic.certNo LIKE ?");
			params.add("%"+hotelReportBean.getCertNumber()+"%");
		}
		if(hotelReportBean!=null&&hotelReportBean.getStartCheckinTime()!=null&&!"".equals(hotelReportBean.getStartCheckinTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkinTime,'yyyy-mm-dd HH24:mi:ss') >= ?");
			}else{
				hql.append("  AND hso.checkinTime >= ?");
			}
			params.add(hotelReportBean.getStartCheckinTime());
		}
		if(hotelReportBean!=null&&hotelReportBean.getEndCheckinTime()!=null&&!"".equals(hotelReportBean.getEndCheckinTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkinTime,'yyyy-mm-dd HH24:mi:ss') <= ?");
			}else{
				hql.append("  AND hso.checkinTime <= ?");
			}
			params.add(hotelReportBean.getEndCheckinTime());
		}

		if(hotelReportBean!=null&&hotelReportBean.getStartCheckoutTime()!=null&&!"".equals(hotelReportBean.getStartCheckoutTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkoutTime,'yyyy-mm-dd HH24:mi:ss') >= ?");
			}else{
				hql.append("  AND hso.checkoutTime >= ?");
			}
			params.add(hotelReportBean.getStartCheckoutTime());
		}
		if(hotelReportBean!=null&&hotelReportBean.getEndCheckoutTime()!=null&&!"".equals(hotelReportBean.getEndCheckoutTime())){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				hql.append("  AND to_char(hso.checkoutTime,'yyyy-mm-dd HH24:mi:ss') <= ?");
			}else{
				hql.append("  AND hso.checkoutTime <= ?");
			}
			params.add(hotelReportBean.getEndCheckoutTime());
		}
		
		if(hotelBuilding!=null&&hotelBuilding.getId()!=null&&hotelBuilding.getId()!=-1){
			hql.append("  AND hb.id='").append(hotelBuilding.getId()).append("'");
		}
		if(hotelFloor!=null&&hotelFloor.getId()!=null&&hotelFloor.getId()!=-1){
			hql.append("  AND hf.id='").append(hotelFloor.getId()).append("'");
		}
		if(hotelRoom!=null&&hotelRoom.getId()!=null&&hotelRoom.getId()!=-1){
			hql.append("  AND hr.id='").append(hotelRoom.getId()).append("'");
		}
		return hql.toString();
	}
	
	
	/**
	 * 开门记录sql
	 * @param hotelBuilding
	 * @param hotelFloor
	 * @param hotelRoom
	 * @param openLockBean
	 * @return
	 * @throws Exception
	 */
	private String getOpenLockHQL(HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom,HotelOpenLockReportBean openLockBean) throws Exception {
		return getOpenLockHQL(hotelBuilding, hotelFloor, hotelRoom, openLockBean, new ArrayList<Object>());
	}

	/**
	 * Unlock filters apply to persAndLock.unlock_time. The time bounds are skipped only when null,
	 * so an empty value still adds its condition and binds its value.
	 */
	private String getOpenLockHQL(HotelBuilding hotelBuilding, HotelFloor hotelFloor, HotelRoom hotelRoom,HotelOpenLockReportBean openLockBean,List<Object> params) throws Exception {
		StringBuilder sql = new StringBuilder(SQLUtil.getSQL("hotel.hotelReportBiz.getOpenLock"));
		
		//hotelBuilding.id代表是楼 hotelFloor.id代表是楼层 hotelRoom代表是房间，页面的值都为-1.则表示查全部
		if (openLockBean!=null && openLockBean.getTimeLockStart()!= null ) {
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND  to_char(persAndLock.unlock_time,'yyyy-mm-dd HH24:mi:ss') >= ?");
			}else{
				sql.append(" AND  persAndLock.unlock_time >= ?");
			}
			params.add(openLockBean.getTimeLockStart());
			
		}
		if (openLockBean!=null && openLockBean.getTimeLockEnd()!= null ) {
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND  to_char(persAndLock.unlock_time,'yyyy-mm-dd HH24:mi:ss') <= ?");
			}else{
				sql.append(" AND  persAndLock.unlock_time <= ?");
			}
			params.add(openLockBean.getTimeLockEnd());
		}
		// Location ids are appended unquoted here, unlike the quoted literals in the check-in
		// builders, because this is native SQL with numeric ids.
		if(hotelBuilding!=null&&hotelBuilding.getId()!=null&&hotelBuilding.getId()!=-1){
			sql.append(" AND  hb.id= ").append(hotelBuilding.getId());
		}
		if(hotelFloor!=null&&hotelFloor.getId()!=null&&hotelFloor.getId()!=-1){
			sql.append(" AND  hf.id= ").append(hotelFloor.getId());
		}
		if(hotelRoom!=null&&hotelRoom.getId()!=null&&hotelRoom.getId()!=-1){
			sql.append(" AND  hr.id=").append(hotelRoom.getId());
		}
		return sql.toString();
	}

	/**
	 * 发卡记录sql
	 * @param issueReportBean
	 * @return
	 * @throws Exception
	 */
	private String getIssueCardReportSQL(HotelIssueReportBean issueReportBean,PagerBean pagerBean) throws Exception {
		return getIssueCardReportSQL(issueReportBean, pagerBean, new ArrayList<Object>());
	}

	/**
	 * Filters are skipped only on null values. The card number becomes a contains match, and the
	 * card type is bound for exact equality.
	 */
	private String getIssueCardReportSQL(HotelIssueReportBean issueReportBean,PagerBean pagerBean,List<Object> params) throws Exception {
		StringBuilder sql=new StringBuilder(SQLUtil.getSQL("hotel.hotelReportBiz.getIssueCard"));
		if(issueReportBean!=null&&issueReportBean.getFromValidTime()!=null){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND to_char(hic.issue_time,'yyyy-mm-dd hh24:mi:ss') >= ?");
			}else{
				sql.append(" AND hic.issue_time >= ?");
			}
			params.add(issueReportBean.getFromValidTime());
		}
		if(issueReportBean!=null&&issueReportBean.getToValidTime()!=null){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND to_char(hic.issue_time,'yyyy-mm-dd hh24:mi:ss') <= ?");
			}else{
				sql.append(" AND hic.issue_time <= ?");
			}
			params.add(issueReportBean.getToValidTime());
		}
		if(issueReportBean!=null&&issueReportBean.getCardType()!=null){
			sql.append(" AND hic.card_op_type = ?");
			params.add(issueReportBean.getCardType());
		}
		// issTime gives a second lower bound on issue time from the bean. The upper bound comes
		// from the pager's "issTime" condition parameter, so pagerBean must be non-null whenever
		// issueReportBean is.
		if(issueReportBean!=null&&issueReportBean.getIssTime()!=null){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND to_char(hic.issue_time,'yyyy-mm-dd hh24:mi:ss') >= ?");
			}else{
				sql.append(" AND hic.issue_time >= ?");
			}
			params.add(issueReportBean.getIssTime());
		}
		if(issueReportBean!=null&&pagerBean.getConditionParam("issTime")!=null){
			if(PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")){
				sql.append(" AND to_char(hic.issue_time,'yyyy-mm-dd hh24:mi:ss') <= ?");
			}else{
				sql.append(" AND hic.issue_time <= ?");
			}
			params.add(pagerBean.getConditionParam("issTime"));
		}
		if(issueReportBean!=null&&issueReportBean.getCardNumber()!=null){
			sql.append(" AND hic.card_no like ?");
			params.add("%"+issueReportBean.getCardNumber()+"%");
		}
		return sql.toString();
	}

	/**
	 * Reads a fixed column layout: 0 id, 1 name, 2 last name, 3 room, 4 room type, 5 check-in type
	 * code, 6 order id, 7 check-in time, 8 check-out time, 9 card count, 10 guest count, 11 cert
	 * type code, 12 cert number, 13 card number. Length checks let shorter rows fill missing
	 * fields with "" or null instead of failing.
	 */
	private List<HotelReportBean> transformToBeanList( List<Object> list,boolean withId){
		List<HotelReportBean> reportList=new ArrayList<HotelReportBean>();
		try{
			Map<String,String> checkInTypeMap=dictionary.getDictionarysMap().get("hotelCheckinType");
			Map<String, String> certTypeMap = getCertTypeMap();
			if(list!=null){
				for(Object object: list){
					Object obj[] =(Object [])object;
					HotelReportBean reportBean=new HotelReportBean();
					if(withId)reportBean.setId(obj.length>=1&&obj[0]!=null?Integer.valueOf(obj[0].toString()):null);
					reportBean.setGuestName(obj.length>=2&&obj[1]!=null?obj[1].toString():"");
					reportBean.setLastName(obj.length>=3&&obj[2]!=null?obj[2].toString():"");
					reportBean.setRoomName(obj.length>=4&&obj[3]!=null?obj[3].toString():"");
					reportBean.setRoomTypeName(obj.length>=5&&obj[4]!=null?obj[4].toString():"");
					// The type code is translated through the hotelCheckinType dictionary and then
					// localised by PageUtil.i18n.
					reportBean.setCheckinType(obj.length>=6&&obj[5]!=null?PageUtil.i18n(checkInTypeMap.get(obj[5].toString())):"");
					reportBean.setOrderId(obj.length>=7&&obj[6]!=null?Integer.valueOf(obj[6].toString()):null);
					// Keeps the first 19 characters of the value's text, the yyyy-mm-dd hh:mm:ss
					// part of a Timestamp string, which drops the fractional seconds. A shorter
					// value throws, and the exception is wrapped below.
					reportBean.setCheckInDate(obj.length>=8&&obj[7]!=null?obj[7].toString().substring(0, 19):"");
					reportBean.setCheckOutDate(obj.length>=9&&obj[8]!=null?obj[8].toString().substring(0, 19):"");
					reportBean.setRoomCardCount(obj.length>=10&&obj[9]!=null?Short.valueOf(obj[9].toString()):null);
					reportBean.setRoomGuestCount(obj.length>=11&&obj[10]!=null?Short.valueOf(obj[10].toString()):null);
					reportBean.setCertName(obj.length>=12&&obj[11]!=null?PageUtil.i18n(certTypeMap.get(obj[11].toString())):"");
					reportBean.setCertNumber(obj.length>=13&&obj[12]!=null?obj[12].toString():null);
					reportBean.setCardNumber(obj.length>=14&&obj[13]!=null?obj[13].toString():null);
					reportList.add(reportBean);
				}
			}
		}catch(Exception e){
			// Any failure while mapping, such as a non-numeric id or count, is rethrown wrapped in
			// ZKBusinessException.
			throw new ZKBusinessException(e);
		}
		return reportList;
	}

	/**<p>将查询出来的数据封装成一个页面需要的
	 * List集合形式<br>
	 * @param list
	 * @return
	 * @throws Exception
	 */
	private List<HotelIssueReportBean> transformIssueToBeanList(List<Object> list, Boolean withId) throws Exception {
		// Expects eleven columns: 0 id, 1 owner, 2 last name, 3 cert type code, 4 cert number, 5
		// card type code, 6 issue time, 7 end time, 8 card state code, 9 creator, 10 card number.
		// Columns 0 (with ids), 6, 7 and 8 are read without null checks.
		List<HotelIssueReportBean> reportList= new ArrayList<HotelIssueReportBean>();
		try{
			Map<String, String> cardTypeMap=dictionary.getDictionarysMap().get("hotelCardType");
			Map<String, String> cardStateMap=dictionary.getDictionarysMap().get("hotelCardStatus");
			Map<String, String> certTypeMap = getCertTypeMap();
			if(list!=null){
			    for(Object object : list){
			    	Object obj[] =(Object[])object;
			    	HotelIssueReportBean issueReport = new HotelIssueReportBean();
			    	if(withId)issueReport.setId(Integer.valueOf(obj[0].toString()));
			    	issueReport.setCardOwner((String)obj[1]);
			    	issueReport.setLastName((String)obj[2]);
			    	issueReport.setCredType(PageUtil.i18n(certTypeMap.get((String)obj[3])));
			    	issueReport.setCretypeNo((String)obj[4]);
			    	// String.valueOf turns a null code into the text "null", which is then looked
			    	// up like any other key.
			    	String cardTypeCode = String.valueOf(obj[5]);
			    	issueReport.setCardType(PageUtil.i18n(cardTypeMap.get(cardTypeCode)));
			    	issueReport.setFromValidDate(obj[6].toString().substring(0, 19));
			    	issueReport.setToValidDate(obj[7].toString().substring(0, 19));
			    	issueReport.setCardState(PageUtil.i18n(cardStateMap.get(String.valueOf(obj[8]))));
			    	// The issue time comes from column 6, so it always equals the from-valid date
			    	// shown in the same row.
			    	issueReport.setIssTime(obj[6].toString().substring(0,19));
			    	issueReport.setIssuer((String)obj[9]);
			    	issueReport.setCardNumber((String)obj[10]);
			    	reportList.add(issueReport);
			    }
			}
		}catch (Exception e) {
			// Failures are rethrown unchanged, unlike the check-in mapper, which wraps them.
			throw e;
		}
		return reportList;
	}

	/**<p>将查询出来的数据封装成一个页面需要的
	 * List集合形式<br>
	 * 指定了Id生成方式
	 * @param list
	 * @param withId
	 * @return
	 * @throws Exception
	 */
	private List<HotelOpenLockReportBean> transformLockToBeanList(List<Object> list, Boolean withId) throws Exception {
		// Expects the unlock columns in this order: 0 id, 1 building, 2 floor, 3 room, 4 unlock
		// mode code, 5 unlock time, 6 card type code, 7 owner, 8 last name, 9 cert type code, 10
		// cert number. Mode and card-type codes are localised through dictionary maps.
		List<HotelOpenLockReportBean> dataList=new ArrayList<HotelOpenLockReportBean>();
		Map<String,String> cardTypeMap=dictionary.getDictionarysMap().get("hotelCardType");
		Map<String,String> openLockMap=dictionary.getDictionarysMap().get("hotelOpenLockMode");
		Map<String, String> certTypeMap = getCertTypeMap();
		if(list!=null&&list.size()!=0){
			for(Object object : list){
				HotelOpenLockReportBean bean=new HotelOpenLockReportBean();
				Object[] obj=	(Object[])object;
				if(withId) bean.setId(Integer.parseInt(obj[0]+""));
				bean.setBuildingName((String)obj[1]);
				bean.setFloorName((String)obj[2]);
				bean.setRoomName(((String)obj[3]));
				bean.setUnLockMode(PageUtil.i18n(openLockMap.get(obj[4].toString())));
				// Drops the last two characters of the time text. For a Timestamp with zero
				// nanoseconds, "yyyy-mm-dd hh:mm:ss.0" becomes "yyyy-mm-dd hh:mm:ss".
				bean.setUnlockDate(obj[5] != null ? obj[5].toString().substring(0, obj[5].toString().length() - 2) : "");
				bean.setCardType(obj[6] != null ? PageUtil.i18n(cardTypeMap.get(obj[6].toString())) : "");
				bean.setCardOwner((String)obj[7]);
				bean.setLastName((String)obj[8]);
				bean.setCredType(obj[9] != null ? PageUtil.i18n(certTypeMap.get(obj[9].toString())) : "");
				bean.setCardOwnerCretypeNo((String)obj[10]);
				dataList.add(bean);
			}
		}
		return dataList;
	}

	/**
	 * Columns are 0 guest id, 1 name, 2 cert type code, 3 cert number, 4 mobile, 5 check-in count.
	 * Column 5 must be a non-null Integer, because it is cast and unboxed.
	 */
	private List<HotelGuestBean> transformToCheckInCountList(List<Object[]> list) {
		List<HotelGuestBean> checkInList= new ArrayList<HotelGuestBean>();
		if(list!=null){
			// The bean id is a running index within the fetched page, starting at 0, so ids repeat
			// across pages.
			int id=0;
			for(Object[] objAry : list){
				HotelGuestBean bean = new HotelGuestBean();
				int count=(Integer) objAry[5];
				bean.setId(id);
				bean.setGuestId((Integer) (objAry[0]));
				bean.setGuestName((String)objAry[1]);
				bean.setCertTypeCode((String)objAry[2]);
				bean.setCertNum((String)objAry[3]);
				bean.setPhone((String)objAry[4]);
				bean.setCheckInCount(count);
				bean.setBookCount(0);
				checkInList.add(bean);
				id++;
			}
		}
		return checkInList;
	}
	
	/**
	 * Rows carry cert type code, cert number and booking count. Missing or null columns become ""
	 * or 0, so such rows still take part in the matching loop.
	 */
	private List<HotelGuestBean> transformToBookList(List<Object> list) {
		List<HotelGuestBean> bookList= new ArrayList<HotelGuestBean>();
		if(list!=null){
			for(Object object : list){
				Object obj[] =(Object[])object;
				HotelGuestBean bean = new HotelGuestBean();
				bean.setCertTypeCode(obj.length>=1&&obj[0]!=null?obj[0].toString():"");
				bean.setCertNum(obj.length>=2&&obj[1]!=null?obj[1].toString():"");
				bean.setBookCount(obj.length>=3&&obj[2]!=null?Integer.valueOf(obj[2].toString()):0);
				bookList.add(bean);
			}
		}
		return bookList;
	}
	
	/**
	 * Lets only asc or desc, in any case, reach the ORDER BY text and returns them as given.
	 * Anything else, including null, yields "".
	 */
	private String orderDirection(String orderType){
		if("asc".equalsIgnoreCase(orderType)||"desc".equalsIgnoreCase(orderType)){
			return orderType;
		}
		return "";
	}

	/**
	 * Rebuilt from the certificate service on every call, and each report transform calls it once.
	 * Codes are turned into strings with +"" so that they match row values read through toString.
	 * A repeated code keeps the last name loaded.
	 */
	public Map<String, String> getCertTypeMap(){
		Map<String,String> certTypeMap=new HashMap<String, String>();
		List<BaseCertType> certTypeList = baseCertTypeBiz.loadCertType("hotel");
		for(BaseCertType certType : certTypeList){
			certTypeMap.put(certType.getCertCode()+"", certType.getCertName());
		}
		return certTypeMap;
	}
	/**
	 * Deletes stays older than periodOfDel months, counting each month as 30 days. It returns true
	 * only when at least one order fell before the cutoff. A non-numeric period throws
	 * NumberFormatException.
	 */
	@Override
	public boolean delGuestCheckinReport(String periodOfDel) {	
		boolean isDelete = false;
		// The cast to long makes the product 64-bit. For 6 months, 6*30*24*60*60*1000 =
		// 15,552,000,000 ms, which would overflow int's 2,147,483,647.
		Timestamp endTime = new Timestamp(new Date().getTime() - Integer.parseInt(periodOfDel)*(long)30*24*60*60*1000);
		List<HotelOrder> hotelOrderList = hotelOrderBiz.getOrderByPeriod(endTime);
		List<HotelSubOrder> hotelSubOrderList = new ArrayList<HotelSubOrder>();
		if(hotelOrderList!=null&&hotelOrderList.size()>0){
			for(int i=0;i<hotelOrderList.size();i++){
				hotelSubOrderList.addAll(hotelSubOrderBiz.getCheckOutSubOrderByOrderId(hotelOrderList.get(i).getId()));
			}
			// Deletes in this order: check-in registers for the collected sub-orders first, then
			// the sub-orders, then the orders, so child records go before the records they belong
			// to.
			dao.delCheckinRegisterInSubOrderId(hotelSubOrderList);
			hotelSubOrderBiz.delete(hotelSubOrderList);
			hotelOrderBiz.delete(hotelOrderList);
			isDelete = true;
		}
		return isDelete;
	}
}
