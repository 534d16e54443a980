/*
 * Extends IBaseDao for HotelCheckinRegister with queries and updates that span check-in
 * registrations, sub-orders and PersCard records, keyed by card number, person pin, sub-order id
 * or certificate type, number and room name.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelCheckinRegisterDao extends IBaseDao<HotelCheckinRegister> {

	/**
	 * Takes the sub-order ids joined by commas.
	 */
	public void delHotelIssuecardBySubOrdId(String subOrderIds);

	/**
	 * Returns untyped Object[] rows, so callers must rely on the column order the implementation
	 * produces.
	 */
	public List<Object[]> getCardAndSubOrderInfo(String certTypeCode, String certNum, String roomName);

	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(
			String cardType, String pin);

	public void setPersCardStatusById(Integer cardId);

	/**
	 * Both ids are Integer with the new one first, so swapping the arguments compiles but reverses
	 * the direction of the change.
	 */
	public void setHotelIssuecardBySubOrderId(Integer newSubOrderId, Integer oldSubOrderId);

	/**
	 * Takes the card number and the person's pin together as strings.
	 */
	public void delPersCardWithCheckout(String cardNo, String pin);
	
	public void delPersIssueCardWithCheckout(String cardNo, String pin);

	public List<Integer> getMaxLogicCardNo();

	public PersCard getPersCardByCardNo(String cardNo);

	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrderId);

	public List<HotelCheckinRegister> getEnableIssuecardBySubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getEnableIssuecardByCardNo(String cardNo);

	/**
	 * Takes whole HotelSubOrder objects, while the other sub-order methods here take an Integer id
	 * or a comma-joined String.
	 */
	public void delCheckinRegisterInSubOrderId(List<HotelSubOrder> subOrderList);
}
