/*
 * User profile bean with identity, contact and profile fields, privacy flags, timestamps and VIP
 * status. It also carries runtime state (online flag, live location, traces and fences) that is
 * marked transient, so Java serialisation skips it. Equality and hashing use only the id.
 * buildDisplayName picks the first non-empty value among nick, name and phone, and Friend
 * overrides it to put an alias first.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import android.location.Location;

import com.zalrelin.telocate.lib.pojo.BaseBean;

import java.util.Date;
import java.util.List;

import me.jzn.core.exceptions.UnableToRunHereException;

public class User extends BaseBean {


    private static final long serialVersionUID = 1L;

    /**
     * Bit masks for the two privacy flags: MASK_LOCPRIVATE is 1 and MASK_AVOIDDISTURB is 2, so a
     * value with both bits set is 3.
     */
    public static final int MASK_LOCPRIVATE = 0x01;
    public static final int MASK_AVOIDDISTURB = 0x01<<1;

    protected Long id;//    	PK
    protected String name;//    	姓名
    protected String nick;//    	昵称
    protected String email;//    	邮箱
    protected String phone;//    	联系人 	电话
    protected Integer sex;//    	sex
    protected Date birth;//    	生日
    protected String signature;//    	个性签名
    protected String address;//    	地址
    protected String avatarUri;//    	头像地址
    protected String photoUri;//    	照片地址
    protected Boolean locPrivate;//私密保护
    protected Boolean avoidDisturb;//免打扰
    protected Date createDate;
    protected Date modifyDate;

    /**
     * Transient state is dropped by Java serialisation. A deserialised User therefore has isOnline
     * false and location, traces and fences null.
     */
    protected transient boolean isOnline;//是否在线
    protected transient Location location;//实时位置
    protected transient List<HttpTrace> traces;//历史行为轨迹
    /**
     * Unlike its neighbours, vipStatus is not transient, so it does go through Java serialisation.
     */
    protected List<VipStatus> vipStatus;//会员状态
    protected transient List<Fence> fences;//围栏列表

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setAvoidDisturb(Boolean avoidDisturb) {
        this.avoidDisturb = avoidDisturb;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFences(List<Fence> fences) {
        this.fences = fences;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocPrivate(Boolean locPrivate) {
        this.locPrivate = locPrivate;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTraces(List<HttpTrace> traces) {
        this.traces = traces;
    }

    public void setVipStatus(List<VipStatus> vipStatus) {
        this.vipStatus = vipStatus;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSex() {
        return sex;
    }

    public Date getBirth() {
        return birth;
    }

    public String getSignature() {
        return signature;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public Boolean getLocPrivate() {
        return locPrivate;
    }

    public Boolean getAvoidDisturb() {
        return avoidDisturb;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public List<VipStatus> getVipStatus() {
        return vipStatus;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public Location getLocation() {
        return location;
    }

    public List<HttpTrace> getTraces() {
        return traces;
    }

    public List<Fence> getFences() {
        return fences;
    }

    /**
     * Throws NullPointerException when this id is null and o is a User. Two Users with equal ids
     * are equal even if every other field differs, and a Friend can equal a User with the same id.
     */
    @Override//id判断
    public boolean equals(Object o) {
        if(o instanceof User){
            return id.equals(((User) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals by id. A null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    // 依次取昵称、姓名、电话中第一个非空值
    public String buildDisplayName() {
        // Empty strings are skipped as well as nulls, so with nick "" and name "Tom" the result is
        // "Tom".
        for (String name : new String[]{nick, name, phone}) {
            if (name != null && name.length() > 0){
                return name;
            }
        }
        // Reached only when nick, name and phone are all null or empty.
        throw new UnableToRunHereException("must have phone");
    }
}
