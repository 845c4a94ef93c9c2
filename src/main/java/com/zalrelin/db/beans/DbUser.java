/*
 * Room entity for the user table, with one row per user keyed by id. Every column is a boxed or
 * reference type, so an unknown value stays null instead of becoming 0 or false. birth is stored
 * through MyDatabase's DateConverter. friend_status is the column DbUserDao filters on to tell
 * friends from strangers.
 */
package com.zalrelin.db.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 用户表: the server's users cached locally (friends and users met through friend requests).
 */
@Entity(tableName = "user")
public class DbUser {
    /**
     * Matches the id in DbUserDao's load, updateFriendStatus and delete. Because BaseDao.insert
     * aborts on a duplicate key, inserting an id that is already stored throws instead of
     * replacing the row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private Long id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "nick")
    private String nick;
    @ColumnInfo(name = "email")
    private String email;
    @ColumnInfo(name = "phone")
    private String phone;
    @ColumnInfo(name = "sex")
    private Integer sex;
    /**
     * Stored as epoch milliseconds through MyDatabase.DateConverter; null stays null.
     */
    @ColumnInfo(name = "birth")
    private Date birth;
    @ColumnInfo(name = "signature")
    private String signature;
    @ColumnInfo(name = "address")
    private String address;
    @ColumnInfo(name = "avatar_uri")
    private String avatarUri;
    @ColumnInfo(name = "photo_uri")
    private String photoUri;
    /**
     * A nullable Boolean, so a row can hold no setting at all; Room keeps it in an integer column.
     */
    @ColumnInfo(name = "loc_private")
    private Boolean locPrivate;
    @ColumnInfo(name = "avoid_disturb")
    private Boolean avoidDisturb;
    @ColumnInfo(name = "vip_status")
    private String vipStatus; // VIP状态, VipStatus列表的json
    /**
     * 0 until set, so a row written from a plain User reads back as no relation.
     */
    @ColumnInfo(name = "friend_status")
    private Integer friendStatus = 0;
    @ColumnInfo(name = "alias")
    private String alias;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * Returns the boxed value, so using a null result directly in a condition throws
     * NullPointerException.
     */
    public Boolean isLocPrivate() {
        return locPrivate;
    }

    public void setLocPrivate(Boolean locPrivate) {
        this.locPrivate = locPrivate;
    }

    public Boolean isAvoidDisturb() {
        return avoidDisturb;
    }

    public void setAvoidDisturb(Boolean avoidDisturb) {
        this.avoidDisturb = avoidDisturb;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * A new object returns 0 until setFriendStatus is called. A row read back returns whatever was
     * stored, including null if null was saved.
     */
    public Integer getFriendStatus() {
        return friendStatus;
    }

    /**
     * Passing null stores SQL NULL, which deleteStrangers in DbUserDao counts as a stranger and
     * deletes.
     */
    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
