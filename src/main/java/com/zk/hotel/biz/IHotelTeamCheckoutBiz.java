/*
 * Declares the team check-out operations: saving check-out for an order's rooms, cancelling a
 * card, and JSONArray queries that may throw JSONException.
 */
package com.zk.hotel.biz;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public interface IHotelTeamCheckoutBiz {

	// 保存团队退房信息
	void saveTeamCheckoutInfo(String orderId, String roomIds);

	// 关闭卡信息
	void carcelCard(String cardNo);

	// 获取所有的信息，根据订单id来获取order实体
	JSONArray teamExistCard(String orderId, String roomIds)
			throws JSONException;

	/**
	 * Takes a single roomId rather than an order id.
	 */
	JSONArray getTeamInfoByRoomId(String roomId) throws JSONException;

	// 团队退房数据校验
	JSONArray teamCheckoutCardValidate(String cardNo, String roomIds)
			throws JSONException;

}
