package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelSubOrderDao;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @ClassName: HotelSubOrderBiz
 * @Description: 订单信息管理的业务逻辑处理
 */
@Service
public class HotelSubOrderBiz extends BaseBiz<HotelSubOrder, IHotelSubOrderDao> implements IHotelSubOrderBiz {

	/**
	 * 查询相关的订单id
	 * @param ids
	 * @return
	 */
	@Override
	public List<Object> getOrderIdByRoomId(String ids) {
		// Delegates directly; the format of ids is whatever the DAO accepts.
		return dao.getOrderIdByRoomId(ids);
	}

	/**
	 * 删除订单对应的具体房间分配
	 * 
	 * @param ids
	 *            删除房间的ids，可以是多个
	 */
	@Override
	public void delSubOrdByRoomId(String ids) {
		// Removes room assignments for the given rooms with no check here for still-active stays.
		dao.delSubOrdByRoomId(ids);
	}

	/**
	 * 查询具体房间分配的使用情况
	 * 
	 * @param cheInType  入住类型 ; sdate-开始时间; edate结束时间
	 * @return List
	 */
	@Override
	public List<HotelSubOrder> getSubOrdByCheInTypeAndCheInTime(short cheInType, String sdate, String edate) {
		// Used by the room type report with day-rent and hour-rent check-in types; the date
		// strings go to the DAO unvalidated.
		return dao.getSubOrdByCheInTypeAndCheInTime( cheInType,  sdate,  edate);
	}
	
	/**
	 *根据房间id查询有效订单
	 *@param id 房间id
	 *@return HotelSubOrder
	 */
	@Override
	public HotelSubOrder getValidSubOrderByRoomId(Integer id){
		// Returns a single sub-order; what counts as valid is decided by the DAO query.
		return dao.getValidSubOrderByRoomId(id);
	}
	
	/**
	 *根据房间号查询有效订单
	 *@param code 房间号
	 *@return HotelSubOrder
	 */
	@Override
	public HotelSubOrder getValidSubOrderByRoomCode(Integer code){
		return dao.getValidSubOrderByRoomCode(code);
	}

	/**
	 * 根据订单id查询
	 * @param id
	 */
	@Override
	public List<HotelSubOrder> getSubOrderByOrderId(Integer id) {
		return dao.getSubOrderByOrderId(id);
	}
	
	/**
	 * 根据orderId和房间ids查询出列表
	 * @param orderId
	 * @param ids
	 * @return List
	 */
	@Override
	public List<HotelSubOrder> getSubOrderByRoomIds(Integer orderId, String ids){
		return dao.getSubOrderByRoomIds(orderId, ids);
	}
	
	/**
	 * 订单离店
	 * 
	 * @param orderId
	 */
	@Override
	public List<HotelSubOrder> getCheckOutSubOrderByOrderId(Integer orderId) {
		// Loads every sub-order of the order by the hotelOrder.id property without filtering on
		// status.
		return findBy("hotelOrder.id", orderId);
	}
}
