/*
 * Holds one booking order: the guest, stay type and times, guest count, creation details, remark,
 * money amounts and the sub-orders that split it. It is a serializable bean with no logic; the
 * sub-order set starts empty, and neither the amounts nor the times are checked or computed here.
 * Two constructors cover a bare order and a full order with guest and sub-orders.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 订单
 */
public class HotelOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 订单id
	 */
	private Integer id;

	/**
	 * 客人
	 */
	private HotelGuest guest;

	/**
	 * 住宿类型
	 */
	private Short guestType;

	/**
	 * 入住时间
	 */
	private Timestamp checkinTime;

	/**
	 * 离开时间
	 */
	private Timestamp checkoutTime;

	/**
	 * 同住人数
	 */
	private Short guestCount;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 创建者
	 */
	private String creator;

	/**
	 * 标注
	 */
	private String remark;
        
        /**
         * 保证金
         */
        private Double deposit;
        
        /**
         * 订单优惠
         */
        private Short discount;
        
        /**
         * 订单应付金额
         */
        private Double amountPayable;

	/**
	 * 子订单
	 */
	private Set<HotelSubOrder> hotelSubOrders = new HashSet<HotelSubOrder>(0);
        
        /**
         * Leaves every scalar field null and keeps the empty sub-order set.
         */
        public HotelOrder() {
	}

        /**
         * Fills only stay type, times, creation time and creator; guest, guestCount, remark and
         * the money fields stay null, and the sub-order set stays empty.
         */
        public HotelOrder(Short guestType, Timestamp checkinTime,
            Timestamp checkoutTime, Timestamp createTime, String creator) {
            super();
            this.guestType = guestType;
            this.checkinTime = checkinTime;
            this.checkoutTime = checkoutTime;
            this.createTime = createTime;
            this.creator = creator;
        }
    	
	/**
	 * Replaces the default empty set with hotelSubOrders as passed, so a null argument leaves the
	 * order with no set; deposit, discount and amountPayable are still left null.
	 */
	public HotelOrder(HotelGuest guest, Short guestType,
			Timestamp checkinTime, Timestamp checkoutTime, Short guestCount,
			Timestamp createTime, String creator, String remark
			,Set<HotelSubOrder> hotelSubOrders) {
		super();
		this.guest = guest;
		this.guestType = guestType;
		this.checkinTime = checkinTime;
		this.checkoutTime = checkoutTime;
		this.guestCount = guestCount;
		this.createTime = createTime;
		this.creator = creator;
		this.remark = remark;
		this.hotelSubOrders = hotelSubOrders;
	}

	public Short getGuestType() {
		return guestType;
	}

	public void setGuestType(Short guestType) {
		this.guestType = guestType;
	}

	public Short getGuestCount() {
		return guestCount;
	}

	public void setGuestCount(Short guestCount) {
		this.guestCount = guestCount;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelGuest getGuest() {
		return guest;
	}

	public void setGuest(HotelGuest guest) {
		this.guest = guest;
	}

	/**
	 * checkinTime and checkoutTime are full Timestamps, date plus time, unlike the time-of-day
	 * values on HotelInfo.
	 */
	public Timestamp getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Timestamp checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Timestamp getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Timestamp checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored set itself; adding or removing through it changes this order's
	 * sub-orders.
	 */
	public Set<HotelSubOrder> getHotelSubOrders() {
		return hotelSubOrders;
	}

	public void setHotelSubOrders(Set<HotelSubOrder> hotelSubOrders) {
		this.hotelSubOrders = hotelSubOrders;
	}

    public Double getDeposit() {
        return deposit;
    }

    /**
     * deposit and amountPayable are Double while discount is a Short; amountPayable is stored as
     * given and not derived from the other two here.
     */
    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public Short getDiscount() {
        return discount;
    }

    public void setDiscount(Short discount) {
        this.discount = discount;
    }

    public Double getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(Double amountPayable) {
        this.amountPayable = amountPayable;
    }
}
