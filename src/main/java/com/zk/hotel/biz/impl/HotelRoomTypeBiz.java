/*
 * Manages hotel room types and builds a per-type occupancy report. New types are saved as enabled,
 * and types can be enabled or disabled in bulk from an id string. getRoomTypeReport loads paged
 * type rows, booking counts for the validated date range, and day-rent and hour-rent sub-orders,
 * turning each into lists of HotelRoomTypeBean. It then computes, per type, percentage rates
 * against the type's room-day capacity and fills the pager. The injected room service handles
 * usage checks, and the sub-order service supplies the rental records.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.bean.HotelRoomTypeBean;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelRoomTypeDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName: HotelRoomTypeBiz
 * @Description: 房间类型信息管理的业务逻辑处理
 */
@Service
public class HotelRoomTypeBiz extends
		BaseBiz<HotelRoomType, IHotelRoomTypeDao> implements
		IHotelRoomTypeBiz {
	/**
	 * Used only by getCheckTypeUse to find rooms assigned to the given types.
	 */
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;

	/**
	 * Supplies the day-rent and hour-rent sub-orders for the report.
	 */
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	/**
	 * 保存或更新房间类型
	 * 
	 * @param roomTypeBean
	 */
	@Override
	public void edit(HotelRoomType roomTypeBean) {
		// A null id marks a record not yet persisted, so only new types get the enabled status;
		// updates keep whatever status they carry.
		if (roomTypeBean.getId() == null) {
			roomTypeBean.setStatus(HotelConstUtil.GENERAL_STATUS_ABLED);
		}
		this.merge(roomTypeBean);
	}

	/**
	 * 根据类型名称和id判断是否有重复的
	 * 
	 * @param roomType
	 * @return
	 */
	@Override
	public List<HotelRoomType> getCheckTypeName(HotelRoomType roomType) {
		return dao.getRoomTypeByNameAndId(roomType);
	}

	/**
	 * 根据类型id检测房间类型的使用情况
	 * 
	 * @param ids
	 * @return
	 */
	@Override
	public List<HotelRoom> getCheckTypeUse(String ids) {
		// The id string is turned into Integer values and matched against each room's
		// hotelRoomType.id.
		Integer[] idsInt = HotelCommonUtil.getIntegerArray(ids);
		return hotelRoomBiz.findIn("hotelRoomType.id", idsInt);
	}

	/**
	 * 启用某房间类型
	 * 
	 * @param ids
	 *            房间类型的主键，可以是多个
	 */
	@Override
	public void enable(String ids) {
		dao.updateRoomTypeStatusById(HotelConstUtil.GENERAL_STATUS_ABLED, ids);
	}

	/**
	 * 禁用某房间类型
	 * 
	 * @param ids
	 *            房间类型的主键，可以是多个
	 */
	@Override
	public void disable(String ids) {
		dao.updateRoomTypeStatusById(HotelConstUtil.GENERAL_STATUS_DISABLED,
				ids);
	}

	/**
	 * 查询房间类型报表
	 * @param pagerBean
	 * @param sdate
	 * @param edate
	 */
	@Override
	public PagerBean getRoomTypeReport(PagerBean pagerBean, String sdate,
			String edate) {
		// 查询所有房间类型的统计信息
		List<Object[]> totalList = dao.getRoomTypeTotalInfo(null);

		// 查询分页后的房间类型数据
		List<Object[]> list = dao.getRoomTypeTotalInfo(pagerBean);
		// Rows are mapped by fixed column positions; the unpaged totalList above is used only for
		// the total count.
		List<HotelRoomTypeBean> typeList = transformToBeanList(list);

		// 查找预定次数
		List<Object> books = dao
				.find(String
						.format(SQLUtil
								.getSQL("hotel.hotelRoomTypeBiz.getBookTimes"),
								HotelConstUtil.ROOM_STATUS_RESERVE, checkDate(sdate),
								checkDate(edate)));
		// Both dates pass through checkDate before being formatted into the SQL, so a malformed
		// date aborts the report.
		List<HotelRoomTypeBean> bookList = transformToBookList(books);

		// 查找整天租房记录
		List<HotelSubOrder> subOrderList = hotelSubOrderBiz
				.getSubOrdByCheInTypeAndCheInTime(
						HotelConstUtil.CHECKIN_TYPE_DAY_RENT_ROOM, sdate, edate);
		// Unlike the booking query, the raw sdate and edate strings are passed here unchecked.
		List<HotelRoomTypeBean> dayList = transformToDayList(subOrderList);

		// 查找小时租房记录
		List<HotelSubOrder> hours = hotelSubOrderBiz
				.getSubOrdByCheInTypeAndCheInTime(
						HotelConstUtil.CHECKIN_TYPE_HOUR_RENT_ROOM, sdate,
						edate);
		List<HotelRoomTypeBean> hourList = transformToHourList(hours);

		// 查询时间差
		int day = (int) HotelTimeUtil.daysBetween(sdate, edate, "short");

		// 设置返回的结果集
		DecimalFormat numFormat = new DecimalFormat("##0.000");
		if (typeList != null) {
			for (HotelRoomTypeBean typeBean : typeList) {
				Integer typeId = typeBean.getTypeId();

				// The denominator is the type's room-day capacity, e.g. 5 rooms over 4 days gives
				// 20. bookCount stays 0 when no booking row matches, and it is reused in the total
				// check-in rate. A zero day span or room count leaves every rate at its default.
				float bookCount = 0, denominator;
				// denominator:分母为所有房间总共的天数
				denominator = (typeBean.getRoomCount() * day);

				// 设置默认值
				typeBean.setTotalBookRate("0.000%");
				// These defaults remain when there is no match or the denominator is zero.
				typeBean.setDayRate("0.000%");
				typeBean.setHourRate("0.000%");

				// Only the first booking row for this type is used, because of the break. For
				// example, 3 bookings over 20 room-days gives 15.000%.
				for (HotelRoomTypeBean book : bookList) {
					if (typeId.intValue() != book.getTypeId().intValue()) {
						continue;
					}
					bookCount = book.getBookCount();
					String bookRate = "0.000%";
					if (denominator != 0) {
						bookRate = numFormat.format (
								(bookCount / denominator) * 100f) + "%";
					}
					typeBean.setTotalBookRate(bookRate); // 预定率
					break;
				}

				float totalDayTime = 0;
				for (HotelRoomTypeBean dayBean : dayList) {
					// dayTime is check-in minus check-out, which is negative for a normal stay, so
					// the absolute value is taken. A same-day stay yields 0 and is counted as one
					// day.
					float dayTime = Math.abs(dayBean.getDayTime());
					// 不满一天按一天计算
					if (dayTime == 0) {
						dayTime++;
					}
					if (typeId.intValue() == dayBean.getTypeId().intValue()) {
						totalDayTime += dayTime;
					}
				}
				String dayRate = "0.000%";
				if (denominator != 0) {
					dayRate = numFormat.format( 
							(totalDayTime / denominator) * 100f) + "%";
				}
				typeBean.setDayRate(dayRate); // 整天开房率

				float totalHour = 0;
				for (HotelRoomTypeBean hourBean : hourList) {
					// Hours are truncated whole hours from transformToHourList, and a stay under
					// an hour is counted as one.
					float hour = Math.abs(hourBean.getHourTime());
					// 不满一小时按一小时计算
					if (hour == 0) {
						hour++;
					}
					if (typeId.intValue() == hourBean.getTypeId().intValue()) {
						totalHour += hour;
					}
				}
				// The hour denominator is the room-time pool counted in hours: rooms x days x 24.
				Float hourMu = denominator * 24;
				String hourRate = "0.000%";
				// For example, 20 room-days gives 480 hours, and 12 rented hours gives 2.500%.
				if (hourMu != 0.0) {
					hourRate = numFormat.format(  
							(totalHour / hourMu) * 100f) + "%";
				}
				typeBean.setHourRate(hourRate);

				String totalCheckInRate = "0.000%";
				// Combines bookings and day-rent days over room-days, e.g. (3 + 2) / 20 gives
				// 25.000%; hour rentals are not included.
				if (denominator != 0) {
					totalCheckInRate = numFormat.format( 
							((bookCount + totalDayTime) / denominator) * 100f) + "%";
				}
				typeBean.setTotalCheckInRate(totalCheckInRate);
			}
		}

		// 格式化分页信息
		Integer count = totalList != null ? totalList.size() : 0;
		pagerBean.setTotalCount(count);
		// Ceiling division: 11 types with a page size of 5 gives (11 - 1 + 5) / 5 = 3 pages.
		pagerBean.setPageCount((pagerBean.getTotalCount() - 1 + pagerBean
				.getPageSize()) / pagerBean.getPageSize());
		pagerBean.setList(typeList);
		return pagerBean;
	}

	/**
	 * 校验日期字符串是否完全符合系统短日期格式
	 * @param date
	 * @return
	 */
	private String checkDate(String date) {
		// A null date passes through unchanged.
		if (date == null) {
			return date;
		}
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat sdf = new SimpleDateFormat(
				EnvironmentUtil.getSysShortDataFmt());
		// Parsing with a ParsePosition returns null instead of throwing. The index check also
		// rejects trailing text such as an appended time. Failures are wrapped in
		// ZKBusinessException with the error offset.
		if (sdf.parse(date, pos) == null || pos.getIndex() != date.length()) {
			throw new ZKBusinessException(new ParseException(date,
					pos.getErrorIndex()));
		}
		return date;
	}

	/**
	 * 将查询结果集转换成房间类型通用bean的结果集
	 * @param list
	 * @return
	 */
	private List<HotelRoomTypeBean> transformToBeanList(List<Object[]> list) {
		List<HotelRoomTypeBean> typeList = new ArrayList<HotelRoomTypeBean>();
		if (list != null) {
			for (Object[] object : list) {
				// Expected columns: 0 id, 1 name, 2 size as Float, 3 bed count as Short, 4 room
				// count as Integer. A different column type fails the cast. The id fills both id
				// and typeId.
				Integer count = (Integer) object[4];
				HotelRoomTypeBean bean = new HotelRoomTypeBean();
				bean.setId(((Integer) object[0]));
				bean.setTypeId(((Integer) object[0]));
				bean.setTypeName((String) object[1]);
				bean.setRoomCount(count);
				bean.setRoomSize((Float) object[2]);
				bean.setBedCount(((Short) object[3]).intValue());
				typeList.add(bean);
			}
		}
		return typeList;
	}

	/**
	 * 将查询结果集转换成预订次数通用bean的结果集
	 * @param list
	 * @return
	 */
	private List<HotelRoomTypeBean> transformToBookList(List<Object> list) {
		List<HotelRoomTypeBean> typeList = new ArrayList<HotelRoomTypeBean>();
		if (list != null) {
			for (Object object : list) {
				Object[] obj = (Object[]) object;
				HotelRoomTypeBean bean = new HotelRoomTypeBean();
				// Values are parsed via toString, so any numeric column type works; absent or null
				// columns become null.
				bean.setTypeId(obj.length >= 1 && obj[0] != null ? Integer
						.valueOf(obj[0].toString()) : null);
				bean.setBookCount(obj.length >= 2 && obj[1] != null ? Integer
						.valueOf(obj[1].toString()) : null);
				typeList.add(bean);
			}
		}
		return typeList;
	}

	/**
	 * 将查询结果集转换成整开天数通用bean的结果集
	 * @param list
	 * @return
	 */
	private List<HotelRoomTypeBean> transformToDayList(List<HotelSubOrder> list) {
		List<HotelRoomTypeBean> typeList = new ArrayList<HotelRoomTypeBean>();
		if (list != null) {
			for (HotelSubOrder subOrder : list) {
				HotelRoomTypeBean bean = new HotelRoomTypeBean();
				// Each sub-order must have its room and the room's type reachable.
				bean.setTypeId(subOrder.getRoom().getHotelRoomType().getId());
				bean.setRoomId(subOrder.getRoom().getId());

				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							EnvironmentUtil.getSysShortDataFmt());
					// Only the short date pattern is parsed, and trailing text is ignored, so
					// times are dropped and the difference is in whole days.
					long to = sdf.parse(subOrder.getCheckinTime().toString())
							.getTime();
					long from = sdf
							.parse(subOrder.getCheckoutTime().toString())
							.getTime();
					// Check-in minus check-out divided by milliseconds per day, truncated toward
					// zero; the result is usually negative.
					long dateCount = ((to - from) / (24 * 3600 * 1000));
					bean.setDayTime(new Long(dateCount).intValue());
				} catch (ParseException e) {
					throw new ZKBusinessException(e);
				}
				typeList.add(bean);
			}
		}
		return typeList;
	}

	/**
	 * 将查询结果集转换成小时租房通用bean的结果集
	 * @param list
	 * @return
	 */
	private List<HotelRoomTypeBean> transformToHourList(List<HotelSubOrder> list) {
		List<HotelRoomTypeBean> typeList = new ArrayList<HotelRoomTypeBean>();
		if (list != null) {
			for (HotelSubOrder subOrd : list) {
				HotelRoomTypeBean bean = new HotelRoomTypeBean();
				bean.setTypeId(subOrd.getRoom().getHotelRoomType().getId());
				bean.setRoomId(subOrd.getRoom().getId());
				try {
					// Appending " HH:mm" keeps hours and minutes, and anything after minutes is
					// ignored.
					SimpleDateFormat sdf = new SimpleDateFormat(
							EnvironmentUtil.getSysShortDataFmt()
									+ " HH:mm");
					long to = sdf.parse(subOrd.getCheckinTime().toString()).getTime();
					long from = sdf.parse(subOrd.getCheckoutTime().toString()).getTime();
					// Truncates toward zero, e.g. a 90-minute stay gives -1, reported as 1 hour.
					long dateCount = ((to - from) / (3600 * 1000));
					bean.setHourTime(new Long(dateCount).floatValue());
				} catch (ParseException e) {
					throw new ZKBusinessException(e);
				}
				typeList.add(bean);
			}
		}
		return typeList;
	}

}
