/*
 * Holds the hotel's settings in one serializable bean: identity and contact details, stay and
 * booking limits, daily check-in and check-out times, reminder flags, delay times, and tax,
 * extra-charge and currency settings. Every field is boxed or a reference, so null stands for a
 * value not yet set, and nothing here validates or derives values. One constructor fills a subset
 * of fields; the rest are set through setters.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 酒店信息表
 */
public class HotelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
    
	/**
	 * id
	 */
	private Integer id;

	/**
	 * 酒店名称
	 */
	private String name;

	/**
	 * 网址
	 */
	private String website;

	/*	酒店代码	*/
	private String code;

	/**
	 * 办公电话
	 */
	private String officePhone;
	
	/**
	 * 酒店地址
	 */
	private String officeAddress;
	
	/**
	 * 传真
	 */
	private String faxNumber;
	
	/**
	 * 邮编
	 */
	private String zipCode;

	/**
	 * email
	 */
	private String mail;

	/**
	 * 可连续住宿天数
	 */
	private Short stayDays;

	/**
	 * 预约提前天数
	 */
	private Short advanceBookDays;

	/**
	 * 客房使用最小时间
	 */
	private Short hourRoomMinTime;

	/**
	 * 入住时间
	 */
	private Time checkinTime;

	/**
	 * 退房时间
	 */
	private Time checkoutTime;

	/**
	 * 预约提醒
	 */
	private Boolean isBookRemind;

	/**
	 * 退房提醒
	 */
	private Boolean isCheckoutRemind;
	
	/**
	 * 清洁时间限制
	 */
	private Short cleanTimeLimit;
	
	/**
	 * 酒店级别
	 */
	private Boolean hotelLevel;
	
        /*  第一次拖延时间  */
        private Time firstDelayTime;
        
         /*  第二次拖延时间  */
        private Time secondDelayTime;
        
        /*  税收类型  */
        private String taxName;
        
        /*  税率  */
        private Short taxRate;
        
        /*  其他费用类型  */
        private String otherChargesName;
        
        /*  其他费用比例  */
        private Short otherChargesRate;
        
        /*  货币符号、简称  */
        private String currencySymbol;
        
	/**
	 * Leaves every field null; values are filled in afterwards through the setters.
	 */
	public HotelInfo() {
	}
	/**
	 * Copies only the settings assigned in its body; id, checkinTime, faxNumber, zipCode, mail and
	 * the delay, tax, charge and currency fields stay null until their setters run.
	 */
	public HotelInfo(String name, String website, String code,
			String officePhone, String officeAddress, Short stayDays,
			Short advanceBookDays, Short hourRoomMinTime,
			Time checkoutTime, Boolean isBookRemind,
			Boolean isCheckoutRemind, Short cleanTimeLimit,
			Boolean hotelLevel, Timestamp createTime,
			String creator, String remark) {
		super();
		this.name = name;
		this.website = website;
		this.code = code;
		this.officePhone = officePhone;
		this.officeAddress = officeAddress;
		this.stayDays = stayDays;
		this.advanceBookDays = advanceBookDays;
		this.hourRoomMinTime = hourRoomMinTime;
		this.checkoutTime = checkoutTime;
		this.isBookRemind = isBookRemind;
		this.isCheckoutRemind = isCheckoutRemind;
		this.cleanTimeLimit = cleanTimeLimit;
		this.hotelLevel = hotelLevel;
	}

	public Integer getId() {
		return id;
	}

	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getFaxNumber() {
		return faxNumber;
	}
	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}
	public String getOfficeAddress() {
		return officeAddress;
	}
	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}
	public Short getStayDays() {
		return stayDays;
	}
	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}
	public Short getHourRoomMinTime() {
		return hourRoomMinTime;
	}
	public void setHourRoomMinTime(Short hourRoomMinTime) {
		this.hourRoomMinTime = hourRoomMinTime;
	}
	/**
	 * checkinTime and checkoutTime are java.sql.Time, a time of day with no date, unlike the
	 * Timestamp check-in and check-out fields on HotelOrder.
	 */
	public Time getCheckinTime() {
		return checkinTime;
	}
	public void setCheckinTime(Time checkinTime) {
		this.checkinTime = checkinTime;
	}
	public Time getCheckoutTime() {
		return checkoutTime;
	}
	public void setCheckoutTime(Time checkoutTime) {
		this.checkoutTime = checkoutTime;
	}
	/**
	 * Because the getter is named getIsBookRemind, the JavaBeans property name is isBookRemind
	 * rather than bookRemind; the same holds for isCheckoutRemind.
	 */
	public Boolean getIsBookRemind() {
		return isBookRemind;
	}
	public void setIsBookRemind(Boolean isBookRemind) {
		this.isBookRemind = isBookRemind;
	}
	public Boolean getIsCheckoutRemind() {
		return isCheckoutRemind;
	}
	public void setIsCheckoutRemind(Boolean isCheckoutRemind) {
		this.isCheckoutRemind = isCheckoutRemind;
	}
	/**
	 * cleanTimeLimit and hourRoomMinTime are Shorts, so values above 32767 cannot be stored.
	 */
	public Short getCleanTimeLimit() {
		return cleanTimeLimit;
	}
	public void setCleanTimeLimit(Short cleanTimeLimit) {
		this.cleanTimeLimit = cleanTimeLimit;
	}
	/**
	 * hotelLevel is a Boolean, so it carries only true, false or null.
	 */
	public Boolean getHotelLevel() {
		return hotelLevel;
	}
	public void setHotelLevel(Boolean hotelLevel) {
		this.hotelLevel = hotelLevel;
	}
	/**
	 * Static accessor for the serialization version constant; being static, it is not treated as a
	 * bean property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public Short getAdvanceBookDays() {
		return advanceBookDays;
	}

	public void setAdvanceBookDays(Short advanceBookDays) {
		this.advanceBookDays = advanceBookDays;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

    /**
     * The first and second delay times are independent Time values; no order between them is
     * enforced here.
     */
    public Time getFirstDelayTime() {
        return firstDelayTime;
    }

    public void setFirstDelayTime(Time firstDelayTime) {
        this.firstDelayTime = firstDelayTime;
    }

    public Time getSecondDelayTime() {
        return secondDelayTime;
    }

    public void setSecondDelayTime(Time secondDelayTime) {
        this.secondDelayTime = secondDelayTime;
    }
    
    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    /**
     * taxRate and otherChargesRate are Short values stored as given, with no scaling or range
     * check in this class.
     */
    public Short getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(Short taxRate) {
        this.taxRate = taxRate;
    }

    public String getOtherChargesName() {
        return otherChargesName;
    }

    public void setOtherChargesName(String otherChargesName) {
        this.otherChargesName = otherChargesName;
    }

    public Short getOtherChargesRate() {
        return otherChargesRate;
    }

    public void setOtherChargesRate(Short otherChargesRate) {
        this.otherChargesRate = otherChargesRate;
    }

    /**
     * currencySymbol is free text, either a symbol or a short name, and is not validated.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
