/*
 * Serializable holder for a user's account data: coupons, wallet balance, voice-game pack, caption
 * membership, a distance record and points. The voiceGame and member fields start as new objects,
 * while coupon and distance stay null until a setter replaces them. VipEntity reads its derived
 * values from these getters.
 */
package com.renralio.voicebook.entity.user.account;

import com.renralio.voicebook.entity.user.account.coupon.CouponEntity;
import com.renralio.voicebook.entity.user.account.distance.NewDistanceBean;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;

import java.io.Serializable;

public class AccountEntity implements Serializable{

    /**
     * 优惠券
     */

    private CouponEntity coupon;
    /**
     * 钱包余额
     */
    private int fee;
    /**
     * 语训卡包
     */
    private VoiceGameEntity voiceGame = new VoiceGameEntity();
    /**
     * 字幕会员
     */
    private MemberEntity member = new MemberEntity();

    /**
     * Null until setDistance is called.
     */
    private NewDistanceBean distance;


    /**
     * 成长值
     */
    private int point;



    public CouponEntity getCoupon() {
        return coupon;
    }

    public int getFee() {
        return fee;
    }

    public MemberEntity getMember() {
        return member;
    }

    public NewDistanceBean getDistance() {
        return distance;
    }

    public int getPoint() {
        return point;
    }

    public VoiceGameEntity getVoiceGame() {
        return voiceGame;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public void setDistance(NewDistanceBean distance) {
        this.distance = distance;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setVoiceGame(VoiceGameEntity voiceGame) {
        this.voiceGame = voiceGame;
    }

    /**
     * Prints only fee, voiceGame and member. Coupon, distance and point are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "AccountEntity{" +
               "fee=" + fee +
               ", voiceGame=" + voiceGame +
               ", member=" + member +
               '}';
    }
}
