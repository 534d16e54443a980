/*
 * Holds one door lock's record: its id, the room it belongs to, when it was issued, an unlock
 * count, a loss flag, its area list and backlist strings, and the transactions recorded for it. It
 * is a serializable bean with no logic; the transaction set starts empty, so a newly built lock
 * can take records without a null check.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 锁信息表
 */
public class HotelLock implements Serializable {
	
    private static final long serialVersionUID = 1L;

    /**
     * LID
     */
    private Integer id;

    /**
     * 房间ID
     */
    private Integer roomId;

    /**
     * 发锁时间
     * */
    private Timestamp lockTime;

    /**
     * 开锁次数
     */
    private Integer unlockTimes;

    /**
     * 是否挂失
     */
    private Integer lossCard;

    /**
     * 锁的权限区域
     */
    private String areaList;

    /**
     * 黑名单
     */
    private String backlist;

    /**
     * 开锁记录
     */
    private Set<HotelTransaction> hotelTransactions = new HashSet<HotelTransaction>(
        0);

    /**
     * Keeps the empty transaction set from the field initializer; id, roomId and every other field
     * stay null.
     */
    public HotelLock() {

    }

    /**
     * Sets neither id nor unlockTimes, and replaces the default empty set with the one passed in,
     * which may be null.
     */
    public HotelLock(Integer roomId, Timestamp lockTime,
        Integer lossCard, String areaList, String backlist,
        Set<HotelTransaction> hotelTransactions) {
        this.roomId = roomId;
        this.lockTime = lockTime;
        this.lossCard = lossCard;
        this.areaList = areaList;
        this.backlist = backlist;
        this.hotelTransactions = hotelTransactions;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public Integer getUnlockTimes() {
        return unlockTimes;
    }

    public void setUnlockTimes(Integer unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public String getAreaList() {
        return areaList;
    }

    public void setAreaList(String areaList) {
        this.areaList = areaList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Timestamp getLockTime() {
        return lockTime;
    }

    public void setLockTime(Timestamp lockTime) {
        this.lockTime = lockTime;
    }

    public Integer getLossCard() {
        return lossCard;
    }

    public void setLossCard(Integer lossCard) {
        this.lossCard = lossCard;
    }

    public String getBacklist() {
        return backlist;
    }

    public void setBacklist(String backlist) {
        this.backlist = backlist;
    }

    /**
     * Returns the stored set itself, so additions or removals through it change this lock's
     * transactions.
     */
    public Set<HotelTransaction> getHotelTransactions() {
        return hotelTransactions;
    }

    public void setHotelTransactions(Set<HotelTransaction> hotelTransactions) {
        this.hotelTransactions = hotelTransactions;
    }
}
