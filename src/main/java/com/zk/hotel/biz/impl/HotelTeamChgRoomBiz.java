/*
 * Moves one team sub-order into another room. changeRoomForTeam copies the old sub-order onto the
 * new room with no cards and closes the old one as a non-normal checkout with zero cost. It then
 * strips guest levels from the old sub-order's check-in registers and moves the non-card registers
 * to the new sub-order. Finally it writes a team-checkin status for the new room and frees or
 * deletes the old room's status. delLevelForTeamChgRoom separately strips levels from the
 * card-type registers of a given sub-order.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamChgRoomBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelTeamChgRoomBiz implements IHotelTeamChgRoomBiz {

	@Autowired
	private IHotelSubOrderBiz subOrderBiz;

	@Autowired
	private IHotelRoomBiz hotelRoomBiz;

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	@Autowired
	private IHotelPersBiz hotelPersBiz;

	@Override
	public HotelSubOrder changeRoomForTeam(HotelSubOrder subOrder,
			Integer newRoomId) throws IllegalAccessException,
			InvocationTargetException {
		
		// A single timestamp feeds the new create time, the old checkout time and the old stay-day
		// count.
		long currTime=System.currentTimeMillis();
		HotelSubOrder newSubOrder = new HotelSubOrder();
		HotelRoom room = hotelRoomBiz.get(newRoomId);
		// The new sub-order's creator is the current user's username.
		AuthUser user = AuthPermUtil.getCurrentUser();
		newSubOrder.setHotelOrder(subOrder.getHotelOrder());
		newSubOrder.setRoom(room);
		newSubOrder.setCheckinTime(subOrder.getCheckinTime());
		newSubOrder.setCheckoutTime(subOrder.getCheckoutTime());
		newSubOrder.setCheckinType(subOrder.getCheckinType());
		newSubOrder.setCheckoutType(subOrder.getCheckoutType());
		newSubOrder.setGuestRoomCost(subOrder.getGuestRoomCost());
		newSubOrder.setRoomCardCount((short) 0);// 房卡不需要
		newSubOrder.setRoomGuestCount(subOrder.getRoomGuestCount());
		newSubOrder.setSettleWay(subOrder.getSettleWay());
		newSubOrder.setStayDays(subOrder.getStayDays());
		newSubOrder.setCreator(user.getUsername());
		newSubOrder.setCreateTime(new Timestamp(currTime));
		// The new sub-order is saved first because its id is read below, both to move registers
		// and to key the new room status.
		this.subOrderBiz.save(newSubOrder);
		
		//更新原入住
		//update sub order
		subOrder.setRoomCardCount((short)0);
		subOrder.setRoomGuestCount((short)0);
		subOrder.setCheckoutTime(new Timestamp(currTime));
		String preLivDay=HotelTimeUtil.getLivedDay(subOrder.getCheckinTime().getTime(), currTime)+"";
		subOrder.setStayDays(Short.valueOf(preLivDay));
		// Cost is cleared and the checkout type set to not-normal, unlike the normal type
		// saveTeamCheckoutInfo uses.
		subOrder.setGuestRoomCost(0.0d);
		subOrder.setSettleWay(HotelConstUtil.ACCOUNT_MODEL_NONEL);// 修改挂账方式
		subOrder.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NOT_NORMAL_OFF);
		this.subOrderBiz.merge(subOrder);
		// 移除优惠
		List<HotelCheckinRegister> checkinRegisterList = this.hotelCheckinRegisterBiz
				.getCheckinGuestBySubOrderId(subOrder.getId());
		// Levels are removed from every register with non-blank level ids, card or not, before any
		// register is moved.
		for (HotelCheckinRegister issuecard : checkinRegisterList) {
			if (StringUtils.isNotBlank(issuecard.getLevelIds())) {
				this.hotelCheckinRegisterBiz.delGuestLevel(issuecard);
			}
		}
		// 非房卡的入住登记转到新子订单
		for (HotelCheckinRegister checkinRegister : checkinRegisterList) {
			// Card registers stay on the old sub-order, which is why the new one starts with a
			// card count of zero.
			if (checkinRegister.getRegisterType() != HotelConstUtil.CHECKIN_TYPE_CARD) {
				checkinRegister.setSubOrderId(newSubOrder.getId());
				this.hotelCheckinRegisterBiz.merge(checkinRegister);
			}
		}
		//房态
		this.saveRoomStatusForChgRoom(newSubOrder.getId(),
				newRoomId, newSubOrder.getCheckoutTime(),newSubOrder.getCheckinTime());
		// subOrder.getRoom() still points at the old room, so the old status row is the one
		// released.
		this.upDateRoomStatusForChgRoom(subOrder.getId(),
				subOrder.getRoom().getId());
		
		return newSubOrder;

	}

	/**
	 * Uses the same release rules as saveTeamCheckoutInfo: detach the row, set the end time from
	 * the cleaning limit, then mark it dirty or delete it.
	 */
	private void upDateRoomStatusForChgRoom(Integer subOrderId, Integer roomId) {
		String[] fieldName={"subOrderId","room.id"};
		Object[] objValue={subOrderId,roomId};
		HotelRoomStatus roomStatus=hotelRoomStatusBiz.findUniqueByProperties(fieldName, objValue);
		if(roomStatus!=null){
			long currTime=System.currentTimeMillis();
			roomStatus.setBookId(0);
			roomStatus.setSubOrderId(0);
			roomStatus.setStartTime(new Timestamp(currTime));

			HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil
					.getApplication().getAttribute("hotelInfo");
			if (hotelInfo.getCleanTimeLimit() != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Timestamp(currTime));
				calendar.add(Calendar.MINUTE, hotelInfo
						.getCleanTimeLimit().shortValue());
				SimpleDateFormat sdf = new SimpleDateFormat(
						EnvironmentUtil.getSysLongDataFmt());
				String dateStr = sdf.format(calendar.getTime());
				// For example, a limit of 15 minutes at 14:00:00 gives an end time of 14:15:00;
				// this requires the system long date format to be one Timestamp.valueOf can parse.
				roomStatus.setEndTime(Timestamp.valueOf(dateStr));
			} else {
				roomStatus.setEndTime(null);
			}
			// The dirty status is kept only when a clean end time is configured; otherwise the
			// team-checkin rows for the old room id are removed.
			if (Validator.isNotNull(HotelTimeUtil.getCleanEndTime())) {
				roomStatus
						.setRoomStatus(HotelConstUtil.ROOM_STATUS_DIRTY);
				this.hotelRoomStatusBiz.merge(roomStatus);
			} else {
				this.hotelRoomStatusBiz
						.delRoomStatusByRoomStatutAndRoomIds(
								HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,
								roomId.toString());
			}
		}
	}

	/**
	 * The new row has no booking, is tied to the new sub-order and is marked team checkin; the
	 * room is loaded again by id.
	 */
	private void saveRoomStatusForChgRoom(int subOrderId,
			Integer newRoomId, Timestamp endTime, Timestamp now) {
		// 保存新房态
		HotelRoomStatus hotelRoomStatus = new HotelRoomStatus();
		hotelRoomStatus.setBookId(0);
		hotelRoomStatus.setSubOrderId(subOrderId);
		HotelRoom room = this.hotelRoomBiz.get(newRoomId);
		hotelRoomStatus.setRoom(room);
		hotelRoomStatus.setStartTime(now);
		hotelRoomStatus.setEndTime(endTime);
		hotelRoomStatus
				.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN);
		this.hotelRoomStatusBiz.save(hotelRoomStatus);
	}

	@Override
	public void delLevelForTeamChgRoom(Integer oldSubOrderId) {
		// The sub-order must exist, since its id is read to query the card-type registers.
		HotelSubOrder oldSubOrder = this.subOrderBiz.get(oldSubOrderId);
		String[] objField = { "registerType","subOrderId" };
		Object[] objValue = { HotelConstUtil.CHECKIN_TYPE_CARD,oldSubOrder.getId() };
		List<HotelCheckinRegister> issuecardList = this.hotelCheckinRegisterBiz
				.findBy(objField, objValue);
		for(HotelCheckinRegister issuecard:issuecardList){
			if(StringUtils.isNotBlank(issuecard.getLevelIds())){
				this.hotelCheckinRegisterBiz.delGuestLevel(issuecard);
			}
		}
	}
}
