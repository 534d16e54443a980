/*
 * Updates hotel room statuses in one pass, driven by updateRoomStatus, which reads the hotel
 * settings and one shared "now" and then runs four sweeps in a fixed order: clear dirty rooms,
 * expire old reservations, then handle delayed stays, then checked-in stays. A room whose stay has
 * lapsed is either extended by one grace period through delay or closed through checkout,
 * depending on whether that grace period still covers now. delay pushes the new end time onto the
 * room status, the sub-order and its parent order, removes one clashing reservation, and reissues
 * or extends the guest's cards. Card changes depend on the hotel.lock.model property.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelLevelPersonBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelRoomStatusJobBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersIssueCardBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersIssueCard;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelRoomStatusJobBiz implements IHotelRoomStatusJobBiz {
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;

	@Autowired
	private IPersCardBiz persCardBiz;

	@Autowired
	private IHotelOrderBiz hotelOrderBiz;

	@Autowired
	private IHotelReserveBiz hotelReserveBiz;

	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	@Autowired
	private IPersIssueCardBiz persIssueCardBiz;

	@Autowired
	private IHotelLevelPersonBiz hotelLevelPersonBiz;

	@Autowired
	private IHotelLevelBiz hotelLevelBiz;

	@Override
	public void updateRoomStatus() {

		// Hotel settings come from an application-scope attribute; without them no sweep runs at
		// all.
		HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil
				.getApplication().getAttribute("hotelInfo");
		if (hotelInfo == null) {
			return;
		}
		// One instant is shared by every sweep so they all judge expiry against the same time.
		// Delayed rooms are swept before checked-in ones, so a room moved to a delay status later
		// in this run is not revisited until the next run.
		Date now = new Date();
		// 脏房变空房
		dirtyToEmpty(hotelInfo, now);
		// 预订变空房
		reserveToEmpty(now);
		// 延房变续住
		delayToDelay(hotelInfo, now);
		// 入住变续住
		checkinToDelay(hotelInfo, now);

	}

	/**
	 * 入住变续住：检查入住过期没有续住信息时
	 * 
	 * @param hotelInfo
	 * @param now
	 */
	@SuppressWarnings("unchecked")
	private void checkinToDelay(HotelInfo hotelInfo, Date now) {
		Calendar calendar = Calendar.getInstance();
		List<HotelCheckinRegister> issuecardList = null;
		PersCard persCard = null;
		HotelSubOrder subOrder = null;
		// Personal and team check-in statuses are both handled here; delay statuses are handled by
		// delayToDelay.
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
				.getRoomStatusByStatus(HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,
						HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN);
		if (roomStatusList != null && roomStatusList.size() > 0) {
			for (HotelRoomStatus roomStatus : roomStatusList) {
				subOrder = this.hotelSubOrderBiz.get(roomStatus
						.getSubOrderId());
				// 未过期时，删除过期的门卡
				if (roomStatus.getEndTime().getTime() > now.getTime()) {

					// The stay has not ended yet, so only individual cards are pruned. A card
					// still in state 1 is revoked to state 4 when its own end time has passed and
					// is earlier than the sub-order checkout.
					issuecardList = this.hotelCheckinRegisterBiz
							.getIssuecardBySubOrderId(subOrder.getId());
					for (HotelCheckinRegister issuecard : issuecardList) {
						String[] persCardField = new String[] { "cardNo",
								"cardState" };
						Object[] persCardValue = new Object[] {
								issuecard.getPhysCardNo(),
								(short) 1 };
						persCard = this.persCardBiz.findUniqueByProperties(
								persCardField, persCardValue);
						// 过期和已退房的须删除
						if ((persCard != null)
								&& (persCard.getEndTime() != null)
								&& (persCard.getEndTime().before(now))
								&& persCard.getEndTime().before(
										subOrder.getCheckoutTime())) {
							persCard.setCardState((short) 4);
							this.persCardBiz.merge(persCard);
							// Card and guest counts are decremented but never go below zero.
							subOrder
									.setRoomCardCount((short) (subOrder.getRoomCardCount() == 0 ? 0
											: subOrder.getRoomCardCount() - 1));
							subOrder
									.setRoomGuestCount((short) (subOrder.getRoomGuestCount() == 0 ? 0
											: subOrder.getRoomGuestCount() - 1));
							this.hotelSubOrderBiz.merge(subOrder);
						}
					}
					// An unexpired stay is never extended or checked out in this pass.
					continue;
				}
				// An expired stay gets one grace period from its recorded end: one hour for hourly
				// rent, otherwise one day. Example: hourly end 12:00 gives 13:00; at now 12:30 the
				// room is delayed to 13:00, at now 13:05 it is checked out with 12:00 as the end.
				calendar.setTime(roomStatus.getEndTime());
				if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
					calendar.add(Calendar.HOUR_OF_DAY, 1);
				} else {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				if (calendar.getTime().getTime() > now.getTime()) {
					delay(roomStatus, calendar);
				} else {
					// Checkout is stamped with the old end time, not with now.
					checkout(roomStatus, roomStatus.getEndTime());
				}
			}
		}

	}

	/**
	 * 延房变续住：检查续住过期没有续住信息时
	 * 
	 * @param hotelInfo
	 * @param now
	 */
	@SuppressWarnings("unchecked")
	private void delayToDelay(HotelInfo hotelInfo, Date now) {
		Calendar calendar = Calendar.getInstance();
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz
				.getRoomStatusByStatus(HotelConstUtil.ROOM_STATUS_PERS_DELAY,
						HotelConstUtil.ROOM_STATUS_TEAM_DELAY);
		if (roomStatusList != null && roomStatusList.size() > 0) {
			for (HotelRoomStatus roomStatus : roomStatusList) {
				// Only delayed stays whose end has already passed are considered.
				if (roomStatus.getEndTime().getTime() > now.getTime()) {
					continue;
				}
				calendar.setTime(roomStatus.getEndTime());
				HotelSubOrder subOrder = this.hotelSubOrderBiz.get(roomStatus
						.getSubOrderId());
				// Same grace rule as checkinToDelay, so an unattended delayed room is extended one
				// period per run until the grace period no longer reaches now.
				if (subOrder.getCheckinType() == HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM) {
					calendar.add(Calendar.HOUR_OF_DAY, 1);
				} else {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				if (calendar.getTime().getTime() > now.getTime()) {
					delay(roomStatus, calendar);
				} else {
					checkout(roomStatus, roomStatus.getEndTime());
				}
			}
		}

	}

	// 续住延房
	@SuppressWarnings("unchecked")
	private void delay(HotelRoomStatus roomStatus, Calendar calendar) {
		// The extended calendar time becomes the new end for the room status, the sub-order and
		// the order alike.
		Timestamp endTime = new Timestamp(calendar.getTime().getTime());
		roomStatus.setEndTime(endTime);
		// Check-in statuses switch to their delay counterparts; a status that is already a delay
		// status keeps its value.
		if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_PERS_CHECKIN) {
			roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_PERS_DELAY);
		} else if (roomStatus.getRoomStatus() == HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN) {
			roomStatus.setRoomStatus(HotelConstUtil.ROOM_STATUS_TEAM_DELAY);
		}
		this.hotelRoomStatusBiz.merge(roomStatus);
		// The sub-order is fetched again here, so callers' copies are not reused; its parent order
		// gets the same checkout time.
		HotelSubOrder subOrder = this.hotelSubOrderBiz.get(roomStatus
				.getSubOrderId());
		// 修改离店时间
		subOrder.setCheckoutTime(endTime);
		this.hotelSubOrderBiz.merge(subOrder);
		HotelOrder order = subOrder.getHotelOrder();
		order.setCheckoutTime(endTime);
		this.hotelOrderBiz.merge(order);
		// 预订房间不可用
		List<HotelRoomStatus> roomStatusList = this.hotelRoomStatusBiz
				.getUnValidReseRoomStatusByRoomId(roomStatus.getRoom().getId()
						.toString(), endTime);
		// Only the first clashing reservation status returned for this room is handled per call.
		if (roomStatusList != null && roomStatusList.size() > 0) {
			HotelRoomStatus clashingStatus = roomStatusList.get(0);
			String[] fieldName = new String[] { "bookId", "status" };
			Object[] objValue = new Object[] { clashingStatus.getBookId(),
					HotelConstUtil.RESERVE_STATUS_VALID };
			// When the clashing status's booking has exactly one valid room status, the
			// reservation record is updated through updateReserveById before the room status is
			// removed.
			roomStatusList = this.hotelRoomStatusBiz.findBy(fieldName, objValue);
			// 房间状态中的预订单可用时
			if (roomStatusList != null && roomStatusList.size() == 1) {
				// 更新预订单状态
				this.hotelReserveBiz.updateReserveById(roomStatusList.get(0).getBookId());
			}
			// The clashing reservation status is deleted whether or not the reservation record was
			// updated.
			this.hotelRoomStatusBiz.delete(clashingStatus);
		}
		// 更换房卡
		changeCardWithDelay(subOrder, endTime);

	}

	private void changeCardWithDelay(HotelSubOrder subOrder, Timestamp endTime) {
		PersCard persCard = null;
		Date now = new Date();
		// The value "ol" (case-insensitive) selects card revocation; any other value extends the
		// existing cards instead.
		String model = PropertiesUtil.getValue("hotel.lock.model");
		List<HotelCheckinRegister> issuecardList = this.hotelCheckinRegisterBiz
				.getIssuecardBySubOrderId(subOrder.getId());
		if (model.equalsIgnoreCase("ol")) {
			// Revocation path: the active (state 1) person card and issue record matching each
			// physical card number go to state 4, and the check-in register entry gets state 4
			// with an end time of now.
			for (HotelCheckinRegister issuecard : issuecardList) {
				// 修改卡状态为失效
				String[] persCardField = new String[] { "cardState", "cardNo" };
				Object[] persCardValue = new Object[] {
						(short) 1,
						issuecard.getPhysCardNo() };
				persCard = this.persCardBiz.findUniqueByProperties(
						persCardField, persCardValue);
				if (persCard != null) {
					persCard.setCardState((short) 4);
					this.persCardBiz.merge(persCard);
				}
				// 更新cardState
				String[] persIssueCardField = new String[] { "cardState",
						"cardNo" };
				Object[] persIssueCardValue = new Object[] {
						(short) 1,
						issuecard.getPhysCardNo() };
				PersIssueCard persIssueCard = this.persIssueCardBiz
						.findUniqueByProperties(persIssueCardField,
								persIssueCardValue);
				if (persIssueCard != null) {
					persIssueCard
							.setCardState((short) 4);
					persIssueCard.setChangeTime(new Timestamp(now.getTime()));
					this.persIssueCardBiz.merge(persIssueCard);
				}

				issuecard
						.setCardState((short) 4);
				issuecard.setEndTime(new Timestamp(now.getTime()));
				this.hotelCheckinRegisterBiz.merge(issuecard);
			}
		} else {
			// Extension path: the register entry gets state 6 and ends now, while the active
			// person card's end time and the issue record's change time move to the new stay end.
			for (HotelCheckinRegister issuecard : issuecardList) {
				issuecard
						.setCardState((short) 6);
				issuecard.setEndTime(new Timestamp(now.getTime()));
				this.hotelCheckinRegisterBiz.merge(issuecard);
				// 更新人员门禁有效时间
				String[] persCardField = new String[] { "cardState", "cardNo" };
				Object[] persCardValue = new Object[] {
						(short) 1,
						issuecard.getPhysCardNo() };
				persCard = this.persCardBiz.findUniqueByProperties(
						persCardField, persCardValue);
				if (persCard != null) {
					persCard.setEndTime(endTime);
					this.persCardBiz.merge(persCard);
				}
				// 更新changeTime
				String[] persIssueCardField = new String[] { "cardState",
						"cardNo" };
				Object[] persIssueCardValue = new Object[] {
						(short) 1,
						issuecard.getPhysCardNo() };
				PersIssueCard persIssueCard = this.persIssueCardBiz
						.findUniqueByProperties(persIssueCardField,
								persIssueCardValue);

				if (persIssueCard != null) {
					persIssueCard.setChangeTime(endTime);
					this.persIssueCardBiz.merge(persIssueCard);
				}
			}
		}
	}

	// 房间离店退房，未续住已过期时
	@SuppressWarnings("unchecked")
	private void checkout(HotelRoomStatus roomStatus, Date endTime) {
		// The end time passed in is the room status's old end, so the recorded checkout reflects
		// when the stay lapsed.
		Timestamp endTimestamp = new Timestamp(endTime.getTime());
		// 离店,修改预计离店时间，卡数量，已注销
		HotelSubOrder subOrder = this.hotelSubOrderBiz.get(roomStatus
				.getSubOrderId());
		// Checkout zeroes both counts and marks the sub-order as a normal checkout.
		subOrder.setRoomCardCount((short) 0);
		subOrder.setRoomGuestCount((short) 0);
		subOrder.setCheckoutTime(endTimestamp);
		subOrder
				.setCheckoutType(HotelConstUtil.CHECKOUT_TYPE_NORMAL_OFF);
		this.hotelSubOrderBiz.merge(subOrder);
		HotelOrder order = subOrder.getHotelOrder();
		order.setCheckoutTime(endTimestamp);
		this.hotelOrderBiz.merge(order);
		// 删除房间状态子订单id=》入住过期
		this.hotelRoomStatusBiz.deleteById(roomStatus.getId());

		// 退房时注销房卡信息
		this.hotelCheckinRegisterBiz.delCardInfoWithCheckout(subOrder);
		

	}

	// 预订过期时房间状态置为无效
	@SuppressWarnings("unchecked")
	private void reserveToEmpty(Date now) {
		Calendar calendar = Calendar.getInstance();
		// Expired booking ids are collected without duplicates, so each booking is re-checked only
		// once.
		List<Integer> reserveIds = new ArrayList<Integer>();
		// 所有的预订房间状态
		List<HotelRoomStatus> roomStatusList = this.hotelRoomStatusBiz
				.getReserveByStatus();
		if (roomStatusList != null && roomStatusList.size() > 0) {
			for (HotelRoomStatus roomStatus : roomStatusList) {
				// A reservation status expires one day after its start time. Example: a start of
				// 14:00 on the 10th expires once now is later than 14:00 on the 11th.
				calendar.setTime(roomStatus.getStartTime());
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				// Strictly earlier, so a status expiring exactly at now is kept until the next
				// run.
				if (calendar.getTime().getTime() < now.getTime()) {
					// 收集过期的预订单ID
					if (!reserveIds.contains(roomStatus.getBookId())) {
						reserveIds.add(roomStatus.getBookId());
					}
					// 过期时，房间状态的预订置为无效
					roomStatus
							.setStatus(HotelConstUtil.RESERVE_STATUS_INVALID);
					this.hotelRoomStatusBiz.merge(roomStatus);
				}
			}
		}
		HotelReservation reservation = null;
		int l = reserveIds.size();
		// Runs after the marking loop. A reservation is invalidated only when none of its room
		// statuses is still valid, so a booking that still has a room with a later start stays
		// valid.
		for (int i = 0; i < l; i++) {
			String[] fieldName = new String[] { "bookId", "status" };
			Object[] objValue = new Object[] { reserveIds.get(i),
					HotelConstUtil.RESERVE_STATUS_VALID };
			roomStatusList = this.hotelRoomStatusBiz.findBy(fieldName, objValue);
			// 预订单房间入住全部过期时，预订过期
			if (roomStatusList == null || roomStatusList.size() == 0) {
				reservation = this.hotelReserveBiz.get(reserveIds
						.get(i));
				reservation.setStatus(HotelConstUtil.RESERVE_STATUS_INVALID);
				this.hotelReserveBiz.merge(reservation);
			}
		}
	}

	// 删除过期的脏房
	@SuppressWarnings("unchecked")
	private void dirtyToEmpty(HotelInfo hotelInfo, Date now) {
		Calendar calendar = Calendar.getInstance();
		// 没有设置清洁时间限制
		if (hotelInfo == null || hotelInfo.getCleanTimeLimit() == null) {
			List<?> obs = this.hotelRoomStatusBiz
					.checkReserveByStatus();
			Object[] object = null;
			SimpleDateFormat sdf = new SimpleDateFormat(
					EnvironmentUtil.getSysLongDataFmt());
			List<Integer> delIds = new ArrayList<Integer>();
			for (Object ob : obs) {
				object = (Object[]) ob;
				if (((Integer) object[0]).intValue() != 0) {
					try {
						// Formatting and re-parsing with the system long date format cuts the
						// timestamp down to that format's precision before it is compared with
						// now.
						Date d1 = sdf.parse(sdf
								.format((Timestamp) object[1]));
						// A row qualifies when the truncated time is at or before now.
						if (d1.equals(now) || now.after(d1)) {
							delIds.add((Integer) object[2]);
						}
					} catch (ParseException e) {
						// A parse failure is rethrown as ZKBusinessException, which also stops the
						// remaining sweeps in updateRoomStatus.
						throw new ZKBusinessException(e);
					}
				}
			}

			if (delIds.size() > 0) {
				// Arrays.toString gives "[3, 7]". Stripping the brackets yields the
				// comma-separated id list "3, 7" that the delete call takes.
				String roomIdList = Arrays.toString(delIds.toArray());
				this.hotelRoomStatusBiz.delRoomStatusByRoomStatutAndRoomIds(
						HotelConstUtil.ROOM_STATUS_DIRTY, roomIdList.substring(1,
								roomIdList.length() - 1));
			}

			// 设置清洁时间限制
		} else {
			// With a limit, each dirty status is deleted once its start plus the limit in minutes
			// is earlier than now. Example: start 10:00 with a 30-minute limit is deleted after
			// 10:30.
			List<HotelRoomStatus> roomStatusList = this.hotelRoomStatusBiz.findBy(
					"roomStatus", HotelConstUtil.ROOM_STATUS_DIRTY);
			if (roomStatusList != null && roomStatusList.size() > 0) {
				for (HotelRoomStatus roomStatus : roomStatusList) {
					calendar.setTime(roomStatus.getStartTime());
					calendar.add(Calendar.MINUTE, hotelInfo
							.getCleanTimeLimit());
					if (calendar.getTime().getTime() < now.getTime()) {
						this.hotelRoomStatusBiz.delete(roomStatus);
					}
				}
			}
		}
	}
}
