/*
 * Holds the codes the hotel module stores and compares for check-in and rent type, guest type and
 * status, distribution results, reservations, checkout, room category and status, card types,
 * booking methods and account models.
 */
package com.zk.hotel.util;

/**
 * 酒店常量类
 *
 */
public class HotelConstUtil {

	/**
	 * 来宾入住类型  0：散客入住   1:团队入住
	 */
	public static final Short CHECKIN_TYPE_REGISTER = 0;
	/**
	 * The same small numbers recur across the groups below, so a stored value means something only
	 * together with the field it belongs to.
	 */
	public static final Short CHECKIN_TYPE_CARD = 1;

	/**
	 * 入住房间类型 0：小时房   1:天房
	 */
	public static final Short CHECKIN_TYPE_DAY_RENT_ROOM = 1;
	
	/**
	 * Day rooms are 1 and hour rooms 0, the reverse of the order in which they are declared.
	 */
	public static final Short CHECKIN_TYPE_HOUR_RENT_ROOM = 0;

	/**
	 * 常客类型 0：散客   1:团队  2:企业账号
	 */
	public static final Short GUEST_TYPE_PERS = 0;
	
	/**
	 * Guest type codes 0 to 2 for individual, team and enterprise account.
	 */
	public static final Short GUEST_TYPE_TEAM = 1;
	
	public static final Short GUEST_TYPE_EMP = 2;
	
	/**
	 * 常客pin码:标识
	 */
	public static final String HOTEL_PIN_IDENT = "9";
	
	/**
	 * 常客pin码长度
	 */
	public static final int HOTEL_PIN_LENGTH=8;
	
	/**
	 * 酒店来宾状态：(0未激活,1激活可用,2禁用)
	 */
	public static final Short GUEST_STATUS_NOTACTIVE = 0;
	
	/**
	 * Guest status runs from 0, not yet active, through 1, usable, to 2, disabled.
	 */
	public static final Short GUEST_STATUS_ENABLE = 1;
	
	public static final Short GUEST_STATUS_DISABLE = 2;
	
	/**
	 * 
	 * 下发时间 等级状态：0:成功 1:失败
	 */
	public static final Short LEVEL_STATUS_SUCCESS = 0;
	
	/**
	 * Result of distributing a level: 0 for success, 1 for failure.
	 */
	public static final Short LEVEL_STATUS_ERROR = 1;
	
	/**
	 * 一般状态（0：禁用 1：启用）
	 */
	public static final Short GENERAL_STATUS_DISABLED = 0;
	
	/**
	 * General on/off flag: 0 disabled, 1 enabled.
	 */
	public static final Short GENERAL_STATUS_ABLED = 1;
	/**
	 *是否有预定0：没有预订
	 */
	public static final Short NO_RESERVED = 0;//没有预订
	/**
	 *是否有预定1:有预订
	 */
	public static final Short RESERVED = 1;//有预订
	
	/**
	 * 预约状态类型 0：有效   1:无效 2:正常
	 */
	public static final Short RESERVE_STATUS_VALID = 0;
	
	/**
	 * Reservation status codes 0 to 2.
	 */
	public static final Short RESERVE_STATUS_INVALID = 1;
	
	public static final Short RESERVE_STATUS_NORMAL = 2;

	/**
	 * 离店状态类型 0：开房   1:正常离店 2:非正常离店
	 */
	public static final Short CHECKOUT_TYPE_ON = 0;
	
	/**
	 * CHECKOUT_TYPE_ON (0) marks a stay still in progress; 1 and 2 are the two kinds of departure.
	 */
	public static final Short CHECKOUT_TYPE_NORMAL_OFF = 1;
	
	public static final Short CHECKOUT_TYPE_NOT_NORMAL_OFF = 2;
	
	/**
	 *房间类型 ：0：普通房间   1：公共区域
	 * **/
	public static final Short ROOM_CATEGORY_COMMON=0;
	
	public static final Short ROOM_CATEGORY_PUBLIC=1;
	
	
	/**
	 * 房间状态：0：个人已入住 1：团队已入住 2：个人已延住 3：团队已延住  4：已预约 5：空房 6：脏房 7：维修房 8：禁用房  9：客房修改中
	 */
	public static final Short ROOM_STATUS_PERS_CHECKIN = 0;
	
	/**
	 * Room status codes 0 to 9; HotelCommonUtil.getRoomStatusById falls back to
	 * ROOM_STATUS_VACANCY (5) when a room has no status rows.
	 */
	public static final Short ROOM_STATUS_TEAM_CHECKIN = 1;
	
	public static final Short ROOM_STATUS_PERS_DELAY = 2;
	
	public static final Short ROOM_STATUS_TEAM_DELAY = 3;
	 
	public static final Short ROOM_STATUS_RESERVE = 4;
	
	public static final Short ROOM_STATUS_VACANCY = 5;
	
	public static final Short ROOM_STATUS_DIRTY = 6;
	
	public static final Short ROOM_STATUS_MAINTAIN = 7;
	
	public static final Short ROOM_STATUS_DISABLE = 8;
	
	public static final Short ROOM_STATUS_EDITING = 9;
	
	/**
	 * 卡类型
	 */
	public static final Short CARD_TYPE_AUTHORISED = 0;
	
	/**
	 * Card type codes 0 to 13; HotelIssuecardResource writes cards with CardType=7, the value of
	 * CARD_TYPE_GUEST.
	 */
	public static final Short CARD_TYPE_BLOCKADE = 1;
	
	public static final Short CARD_TYPE_RECORD = 2;
	
	public static final Short CARD_TYPE_ROOM = 3;
	
	public static final Short CARD_TYPE_TIME = 4;
	
	public static final Short CARD_TYPE_LOSE = 5;
	
	public static final Short CARD_TYPE_AREASET = 6;
	
	public static final Short CARD_TYPE_GUEST = 7;
	
	public static final Short CARD_TYPE_CHECKOUT = 8;
	
	public static final Short CARD_TYPE_AREA = 9;
	
	public static final Short CARD_TYPE_EMERGENCY = 10;
	
	public static final Short CARD_TYPE_MASTER = 11;
	
	public static final Short CARD_TYPE_FLOOR = 12;
	
	public static final Short CARD_TYPE_BUILDING = 13;
	
	/**
	 * 预订方式类型
	 * */
	public static final String INIT_CODE_IDENTITY="1";	//身份证
	
	/**
	 * Init codes mix numeric strings for identity documents with word codes;
	 * filterOperateByBookingMethodCode compares booking methods with the telephone and reception
	 * codes.
	 */
	public static final String INIT_CODE_PASSPORT="2";	//护照
	
	public static final String INIT_CODE_LICENSE="3";	//驾照
	
	public static final String INIT_CODE_TELEPHONE = "telphone";
	
	public static final String INIT_CODE_RECEPTION = "reception";
	
	/**
	 * 定期模块管理类型
	 * */
	public static final Short ACCOUNT_MODEL_NONEL=0;	//不存在
	
	/**
	 * Account model codes 0 to 2.
	 */
	public static final Short ACCOUNT_MODEL_AWAY=1;		//内
	
	public static final Short ACCOUNT_MODEL_OUT=2;		//外
	
	
}
