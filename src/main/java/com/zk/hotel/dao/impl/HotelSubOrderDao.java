/*
 * Repository for HotelSubOrder rows that finds order ids and sub-orders by room, order and
 * check-in period, and deletes sub-orders by room, through the inherited BaseDao helpers. Each
 * method runs one query taken by key from SQLUtil and filled in either with String.format or with
 * named parameters. The two private helpers shape input for the format-based queries: toIdList
 * turns a room id string into a comma-joined integer list, and quoteLiteral doubles single quotes.
 * The current-order lookups filter on HotelConstUtil.CHECKOUT_TYPE_ON; no state is shared between
 * calls.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelSubOrderDao;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelSubOrderDao extends BaseDao<HotelSubOrder>implements IHotelSubOrderDao{

	/**
	 * 根据房间编号得到所有关联的订单号
	 * @param ids
	 * @return
	 */
	public List<Object> getOrderIdByRoomId(String ids) {
		 // The room id string passes through toIdList before formatting, so only the digits, minus
		 // signs and commas of the parsed integers reach the query text.
		 List<Object> orderIdList = find(String.format(SQLUtil.getHQL("hotel.hotelBuildingBiz.getOrderIdByRoomId"), toIdList(ids)));
		 return orderIdList;
	}

	/**
	 * 根据房间ID删除所有相关订单
	 * @param ids
	 */
	public void delSubOrdByRoomId(String ids) {
		 // Builds the id list the same way as getOrderIdByRoomId, then runs the formatted
		 // statement through excuteHql instead of reading results.
		 excuteHql(String.format(SQLUtil.getHQL("hotel.hotelBuildingBiz.deleteSubOrder"), toIdList(ids)));
	}

	/**
	 * Parses ids with HotelCommonUtil.getIntegerArray and joins the values with commas and no
	 * spaces; if the array holds 3 and 7 the result is 3,7, and a null array gives an empty
	 * string.
	 */
	private String toIdList(String ids) {
		Integer[] idArr = HotelCommonUtil.getIntegerArray(ids);
		StringBuilder sb = new StringBuilder();
		if (idArr != null) {
			for (Integer id : idArr) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(id);
			}
		}
		return sb.toString();
	}

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal, e.g. a'b
	 * becomes a''b; null comes back as null, which String.format then prints as the text null.
	 */
	private String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 根据时间段得到登记类型为cheInType的SubOrder
	 */
	public List<HotelSubOrder> getSubOrdByCheInTypeAndCheInTime(short cheInType,
			String sdate, String edate) {
		
		// Uses getSQL rather than getHQL, so this template is native SQL; its placeholders are
		// filled in the order check-in type, start date, end date.
		List<HotelSubOrder> subOrderList = findEntity(String.format(
				SQLUtil.getSQL("hotel.hotelRoomTypeBiz.getDayTime"),
				cheInType, quoteLiteral(sdate), quoteLiteral(edate)));
		return subOrderList;
		
	}
	
	/**
	 * 根据房间ID获取有效订单
	 */
	public HotelSubOrder getValidSubOrderByRoomId(Integer id) {
            // The arrays are parallel: each property path is matched with the value at the same
            // index.
            String[] fieldName = new String[]{"room.id", "checkoutType"};
            Object[] objValue = new Object[]{id, HotelConstUtil.CHECKOUT_TYPE_ON};
            HotelSubOrder subOrder = findUniqueByProperties(fieldName, objValue);
            return subOrder;
	}
	
	/**
	 * 根据房间号获取有效订单
	 */
	public HotelSubOrder getValidSubOrderByRoomCode(Integer code) {
            String[] fieldName = new String[]{"room.code", "checkoutType"};
            Object[] objValue = new Object[]{code, HotelConstUtil.CHECKOUT_TYPE_ON};
            HotelSubOrder subOrder = findUniqueByProperties(fieldName, objValue);
            return subOrder;
	}
	
	/**
	 * 根据订单号得到当前有效订单列表
	 */
    public List<HotelSubOrder> getSubOrderByOrderId(Integer id) {
        // The order id and CHECKOUT_TYPE_ON fill the template's placeholders in that order.
        List<HotelSubOrder> subOrderList = findEntity(String.format(SQLUtil
            .getHQL("hotel.subOrderDao.getSubOrderByIdAndType"), id, HotelConstUtil.CHECKOUT_TYPE_ON));
        return subOrderList;
    }

    /**
     * 根据订单号和房间ID串得到有效子订单列表
     */
    public List<HotelSubOrder> getSubOrderByRoomIds(Integer orderId, String ids) {
        // These names must match the named parameters in the getSubOrderListByOrdIdAndRoomId
        // template and line up index by index with objValue; the room ids are bound as an Integer
        // array rather than a joined string.
        String[] fieldName = new String[]{"orderId", "idsArr", "cheoutType"};
        Integer[] roomIds = HotelCommonUtil.getIntegerArray(ids);
        Object[] objValue = new Object[]{orderId, roomIds, HotelConstUtil.CHECKOUT_TYPE_ON};
        List<HotelSubOrder> subOrderList = findByNamedParams(SQLUtil
            .getHQL("hotel.subOrderDao.getSubOrderListByOrdIdAndRoomId"), fieldName, objValue);
        return subOrderList;
    }
}
