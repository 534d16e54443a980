/*
 * Holds one card-issuing record made when a guest is registered: who the card is for, which card
 * was issued and its state, its validity window and bound access levels, and the sub-order it
 * belongs to. It is a plain serializable bean; every field is boxed or a reference, so null means
 * not set, and nothing here checks or derives values.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 入住登记信息表, 用于保存住宿者登记时发卡信息
 */
public class HotelCheckinRegister implements Serializable {
	
    /**
     * Fixed serialization version; change it only when serialized copies of the old shape must
     * stop being readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private Integer id;

    /**
     * pin
     */
    private String pin;

    /**
     * 登记类型
     */
    private Short registerType;

    /**
     * 卡类型
     */
    private Short cardType;
    
    /**
     * 发卡类型
     */
    private Short cardOpType;

    /**
     * 卡物理序列号
     */
    private String physCardNo;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡状态
     */
    private Short cardState;

    /**
     * 开卡时间
     */
    private Timestamp issueTime;

    /**
     * 卡有效期
     */
    private Timestamp endTime;

    /**
     * 卡绑定的权限组ID串, 用逗号隔开
     */
    private String levelIds;

    /**
     * 子订单id
     */
    private Integer subOrderId;
    
    /**
     * 卡绑定处理需要的辅助信息
     */
    private String cardInfo;
    
    /**
     * 姓名
     */
    private String name;
    
    /**
     * 姓
     */
    private String lastName;
    
    /**
     * 证件类型编码
     */
    private String certTypeCode;
    
    /**
     * 证件号码
     */
    private String certNo;
    
    /**
     * 创建人
     */
    private String creator;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Short getRegisterType() {
		return registerType;
	}

	public void setRegisterType(Short registerType) {
		this.registerType = registerType;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public Short getCardOpType() {
		return cardOpType;
	}

	public void setCardOpType(Short cardOpType) {
		this.cardOpType = cardOpType;
	}

	public String getPhysCardNo() {
		return physCardNo;
	}

	public void setPhysCardNo(String physCardNo) {
		this.physCardNo = physCardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public Timestamp getIssueTime() {
		return issueTime;
	}

	/**
	 * issueTime and endTime are set independently; no ordering between them is enforced in this
	 * class.
	 */
	public void setIssueTime(Timestamp issueTime) {
		this.issueTime = issueTime;
	}

	public String getLevelIds() {
		return levelIds;
	}

	/**
	 * Stores the comma-separated level id string exactly as given; splitting it into ids is left
	 * to callers.
	 */
	public void setLevelIds(String levelIds) {
		this.levelIds = levelIds;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Integer getSubOrderId() {
		return subOrderId;
	}

	/**
	 * Holds only the sub-order's numeric id, not a HotelSubOrder reference, so reaching the
	 * sub-order takes a separate lookup.
	 */
	public void setSubOrderId(Integer subOrderId) {
		this.subOrderId = subOrderId;
	}

	public String getCardInfo() {
		return cardInfo;
	}

	/**
	 * cardInfo is carried as opaque text for card binding; its format is not interpreted here.
	 */
	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	/**
	 * certTypeCode is a code string that, together with certNo, identifies the holder's document.
	 */
	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
